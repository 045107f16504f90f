/*
 * Answers liveness probes with a fixed, pretty-printed JSON object whose isAlive field is true. It
 * reads no signing state, so a reply shows only that the HTTP server is handling requests.
 */
package com.draroria.legal.swagger.handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.networknt.config.Config;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class IsAliveGetHandler implements HttpHandler {

    public static Logger logger = Logger.getLogger(IsAliveGetHandler.class.getName());
    
    public static Config config = Config.getInstance();
    /**
     * A static mapper taken from the shared framework config and reused by every request.
     */
    public static ObjectMapper mapper = config.getMapper();
    
    @Override
    public void handleRequest(final HttpServerExchange exchange) throws Exception {
        // Create return object
        Map<String, Object> response_body = new HashMap<>();
        response_body.put("isAlive", true);
        // Send response
        exchange.getResponseSender().send(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(response_body));
    }
}
