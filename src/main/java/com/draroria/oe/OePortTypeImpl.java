/*
 * Maps the oe SOAP operations onto the local file system. downloadPCT returns a file's name,
 * guessed type and bytes, and uploadPCT writes received bytes next to that file under the client's
 * name. The methods share no state, and httpUrl and httpSessionId are only printed. The signing
 * applet calls download, then upload with the same filePath.
 */
package com.draroria.oe;

import com.draroria.webservices.oe.types.File;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Logger;

import javax.jws.WebService;

/**
 * Implements OePortType over the files of this machine: file_path names a file, relative to the
 * server's working directory or absolute.
 */
@WebService(serviceName = "oe", 
            portName = "oe_PortType", 
            targetNamespace = "http://www.draroria.com/oe", 
            endpointInterface = "com.draroria.oe.OePortType")
                      
public class OePortTypeImpl implements OePortType {

    private static final Logger LOG = Logger.getLogger(OePortTypeImpl.class.getName());

    public java.lang.String uploadPCT(java.lang.String httpUrl,java.lang.String httpSessionId,java.lang.String filePath,File fileObject) { 
        LOG.info("Executing operation uploadPCT");
        System.out.println(httpUrl);
        System.out.println(httpSessionId);
        System.out.println(filePath);
        System.out.println(fileObject);
        // the file goes beside file_path, under file_object's filename
        try {
            // For example, "docs/atto.pdf" with filename "atto.pdf.p7m" writes
            // "docs/atto.pdf.p7m", replacing any existing file.
            Files.write(Paths.get(filePath).resolveSibling(fileObject.getFilename()), fileObject.getContent());
        } catch (IOException ex) {
            ex.printStackTrace();
            // Failure is returned as text, not thrown; the applet treats any reply but "OK" as
            // ERROR_2.
            return "ERROR: " + ex.getMessage();
        }
        return "OK";
    }

    public File downloadPCT(java.lang.String httpUrl,java.lang.String httpSessionId,java.lang.String filePath) { 
        LOG.info("Executing operation downloadPCT");
        System.out.println(httpUrl);
        System.out.println(httpSessionId);
        System.out.println(filePath);
        try {
            Path path = Paths.get(filePath);
            File _return = new File();
            _return.setFilename(path.getFileName().toString());
            // no content when there is no such file
            if (Files.isRegularFile(path)) {
                // Unknown extensions yield a null type.
                _return.setContenttype(URLConnection.guessContentTypeFromName(_return.getFilename()));
                _return.setContent(Files.readAllBytes(path));
            }
            return _return;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Wrapping as unchecked lets JAX-WS report the error to the client as a SOAP fault.
            throw new RuntimeException(ex);
        }
    }

}
