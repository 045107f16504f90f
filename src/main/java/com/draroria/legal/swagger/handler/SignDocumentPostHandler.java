/*
 * Signs a posted document with the envelope and credential held in static fields of the startup
 * hook. handleRequest takes the request body that was already parsed into a map and converts it to
 * a Document. It passes that Document to sign, which returns a new Document carrying the same cf,
 * the name with .p7m appended, and the signed bytes. If signing fails, the data field stays null,
 * and handleRequest turns that into status 500.
 */
package com.draroria.legal.swagger.handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elbedex.pknet.PKNetException;
import com.networknt.body.BodyHandler;
import com.networknt.config.Config;
import com.draroria.legal.swagger.JWSStartupHookProvider;
import com.draroria.legal.swagger.model.Document;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.log4j.Logger;

public class SignDocumentPostHandler implements HttpHandler {
                
    public static Logger logger = Logger.getLogger(SignDocumentPostHandler.class.getName());
    
    public static Config config = Config.getInstance();
    public static ObjectMapper mapper = config.getMapper();        
        
    @Override
    public void handleRequest(final HttpServerExchange exchange) throws Exception {
        // This expects an earlier body handler to have parsed the JSON body and stored it as a map
        // under this attachment key.
        Map<String, Object> request_body = (Map<String, Object>)exchange.getAttachment(BodyHandler.REQUEST_BODY);
        Document request_document = mapper.convertValue(request_body, Document.class);
        Document response_document = sign(request_document);
        // sign catches its own errors, so a null data field is the only sign of failure. The body
        // still holds the name and cf.
        if (response_document.getData() == null) {
            exchange.setStatusCode(500);
        }
        exchange.getResponseSender().send(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(response_document));
    }
    
    /**
     * The method is static and synchronized because each call re-initialises and then uses the
     * same static envelope and credential. Concurrent requests must not interleave between
     * initCredential and sign.
     */
    private static synchronized Document sign(Document parDocument) {
        logger.info("Starting signing document " + parDocument.getName());
        Document doc = new Document();
        doc.setCf(parDocument.getCf());
        // For example, "contract.pdf" becomes "contract.pdf.p7m".
        doc.setName(parDocument.getName() + ".p7m");
        try {
            JWSStartupHookProvider.initEnvelope();
            // The signing credential is selected by the request's cf value.
            JWSStartupHookProvider.initCredential(parDocument.getCf());
            ByteArrayInputStream bis = new ByteArrayInputStream(parDocument.getData());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();        
            JWSStartupHookProvider.envelope.sign(bis, JWSStartupHookProvider.credential, null, bos);
            doc.setData(bos.toByteArray());
            bos.close();
            bis.close();
            logger.info("Successfully signed document " + doc.getName());
        } catch (IOException | PKNetException e) {
            logger.error("Error signing document " + parDocument.getName(), e);
        }
        return doc;
    }
}
