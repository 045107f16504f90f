/*
 * Command-line program that calls each operation once. It starts from the default WSDL in
 * Oe.WSDL_LOCATION; a non-empty first argument replaces it, read as a local file when that file
 * exists and as a URL otherwise. It then builds the service and proxy, calls uploadPCT before
 * downloadPCT with fixed arguments, prints each result and exits.
 */
package com.draroria.oe;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;

public final class OePortType_OePortType_Client {

    private static final QName SERVICE_NAME = new QName("http://www.draroria.com/oe", "oe");

    private OePortType_OePortType_Client() {
    }

    public static void main(String args[]) throws java.lang.Exception {
        URL wsdlURL = Oe.WSDL_LOCATION;
        // With no argument, or an empty one, the default location is kept.
        if (args.length > 0 && args[0] != null && !"".equals(args[0])) { 
            File wsdlFile = new File(args[0]);
            try {
                if (wsdlFile.exists()) {
                    wsdlURL = wsdlFile.toURI().toURL();
                } else {
                    wsdlURL = new URL(args[0]);
                }
            } catch (MalformedURLException e) {
                // A malformed argument is thrown before the assignment, so wsdlURL keeps the
                // default location.
                e.printStackTrace();
            }
        }
      
        // SERVICE_NAME holds the same QName as Oe.SERVICE.
        Oe ss = new Oe(wsdlURL, SERVICE_NAME);
        OePortType port = ss.getOePortType();  
        
        {
        System.out.println("Invoking uploadPCT...");
        java.lang.String _uploadPCT_httpUrl = "_uploadPCT_httpUrl1493824055";
        java.lang.String _uploadPCT_httpSessionId = "_uploadPCT_httpSessionId1594749087";
        java.lang.String _uploadPCT_filePath = "_uploadPCT_filePath2010196936";
        com.draroria.webservices.oe.types.File _uploadPCT_fileObject = new com.draroria.webservices.oe.types.File();
        _uploadPCT_fileObject.setFilename("Filename-1751024730");
        _uploadPCT_fileObject.setContenttype("Contenttype597271812");
        // The uploaded file carries zero bytes of content.
        byte[] _uploadPCT_fileObjectContent = new byte[0];
        _uploadPCT_fileObject.setContent(_uploadPCT_fileObjectContent);
        java.lang.String _uploadPCT__return = port.uploadPCT(_uploadPCT_httpUrl, _uploadPCT_httpSessionId, _uploadPCT_filePath, _uploadPCT_fileObject);
        System.out.println("uploadPCT.result=" + _uploadPCT__return);


        }
        {
        System.out.println("Invoking downloadPCT...");
        java.lang.String _downloadPCT_httpUrl = "_downloadPCT_httpUrl1499409777";
        java.lang.String _downloadPCT_httpSessionId = "_downloadPCT_httpSessionId-1662960049";
        java.lang.String _downloadPCT_filePath = "_downloadPCT_filePath-144309646";
        com.draroria.webservices.oe.types.File _downloadPCT__return = port.downloadPCT(_downloadPCT_httpUrl, _downloadPCT_httpSessionId, _downloadPCT_filePath);
        // The returned File is printed through its toString.
        System.out.println("downloadPCT.result=" + _downloadPCT__return);


        }

        // Reached only if both calls return; main declares Exception, so a failing first call ends
        // the program before downloadPCT runs.
        System.exit(0);
    }

}
