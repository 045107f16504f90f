package com.draroria.oe;

import com.draroria.webservices.oe.types.File;

import java.util.logging.Logger;

import javax.jws.WebService;

/**
 * Implements OePortType by logging its arguments and returning fixed values.
 */
@WebService(serviceName = "oe", 
            portName = "oe_PortType", 
            targetNamespace = "http://www.draroria.com/oe", 
            wsdlLocation = "http://localhost/wsme/oe/api.wsdl",
            endpointInterface = "com.draroria.oe.OePortType")
                      
public class OePortTypeImpl implements OePortType {

    private static final Logger LOG = Logger.getLogger(OePortTypeImpl.class.getName());

    public java.lang.String uploadPCT(java.lang.String httpUrl,java.lang.String httpSessionId,java.lang.String filePath,File fileObject) { 
        LOG.info("Executing operation uploadPCT");
        System.out.println(httpUrl);
        System.out.println(httpSessionId);
        System.out.println(filePath);
        System.out.println(fileObject);
        // Any value other than "OK" makes TSApplet stop with ERROR_2.
        java.lang.String _return = "_return656663012";
        return _return;
    }

    public File downloadPCT(java.lang.String httpUrl,java.lang.String httpSessionId,java.lang.String filePath) { 
        LOG.info("Executing operation downloadPCT");
        System.out.println(httpUrl);
        System.out.println(httpSessionId);
        System.out.println(filePath);
        try {
            File _return = new File();
            _return.setFilename("Filename632043623");
            _return.setContenttype("Contenttype589517955");
            // Empty content makes TSApplet stop with ERROR_1 on the first document.
            byte[] _returnContent = new byte[0] ;
            _return.setContent(_returnContent);
            return _return;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

}
