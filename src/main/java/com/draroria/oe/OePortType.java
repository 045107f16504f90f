/*
 * Declares the two SOAP operations of the oe_PortType port, from which JAX-WS builds proxies
 * through Oe.getOePortType. The annotations fix the wire format: each call is wrapped in a request
 * element in the types namespace, each parameter becomes an element named by its @WebParam, and
 * the reply is read from a "result" element. Both operations take the web application's base URL,
 * the HTTP session id and a file path. downloadPCT returns the file to be processed, and uploadPCT
 * sends a file back and returns a status string.
 */
package com.draroria.oe;

import com.draroria.webservices.oe.types.File;
import com.draroria.webservices.oe.types.ObjectFactory;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://www.draroria.com/oe", name = "oe_PortType")
@XmlSeeAlso({ObjectFactory.class})
public interface OePortType {

    // Renaming the Java parameters leaves the XML unchanged, but changing a @WebParam name changes
    // the element the server must read. TSApplet treats any returned string other than "OK" as an
    // upload failure (ERROR_2).
    @WebMethod(action = "uploadPCT")
    @RequestWrapper(localName = "uploadPCT", targetNamespace = "http://www.draroria.com/webservices/oe/types", className = "com.draroria.webservices.oe.types.UploadPCT")
    @ResponseWrapper(localName = "uploadPCTResponse", targetNamespace = "http://www.draroria.com/webservices/oe/types", className = "com.draroria.webservices.oe.types.UploadPCTResponse")
    @WebResult(name = "result", targetNamespace = "http://www.draroria.com/webservices/oe/types")
    public java.lang.String uploadPCT(
        @WebParam(name = "http_url", targetNamespace = "http://www.draroria.com/webservices/oe/types")
        java.lang.String httpUrl,
        @WebParam(name = "http_session_id", targetNamespace = "http://www.draroria.com/webservices/oe/types")
        java.lang.String httpSessionId,
        @WebParam(name = "file_path", targetNamespace = "http://www.draroria.com/webservices/oe/types")
        java.lang.String filePath,
        @WebParam(name = "file_object", targetNamespace = "http://www.draroria.com/webservices/oe/types")
        File fileObject
    );

    // TSApplet reports ERROR_1 when the returned File has null or zero-length content, and signs
    // that content otherwise.
    @WebMethod(action = "downloadPCT")
    @RequestWrapper(localName = "downloadPCT", targetNamespace = "http://www.draroria.com/webservices/oe/types", className = "com.draroria.webservices.oe.types.DownloadPCT")
    @ResponseWrapper(localName = "downloadPCTResponse", targetNamespace = "http://www.draroria.com/webservices/oe/types", className = "com.draroria.webservices.oe.types.DownloadPCTResponse")
    @WebResult(name = "result", targetNamespace = "http://www.draroria.com/webservices/oe/types")
    public File downloadPCT(
        @WebParam(name = "http_url", targetNamespace = "http://www.draroria.com/webservices/oe/types")
        java.lang.String httpUrl,
        @WebParam(name = "http_session_id", targetNamespace = "http://www.draroria.com/webservices/oe/types")
        java.lang.String httpSessionId,
        @WebParam(name = "file_path", targetNamespace = "http://www.draroria.com/webservices/oe/types")
        java.lang.String filePath
    );
}
