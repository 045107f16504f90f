/*
 * Answers an HTTP request with a pretty-printed JSON object holding shutdownCompleted set to true,
 * then asks the server to shut down.
 */
package com.draroria.legal.swagger.handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.networknt.config.Config;
import com.networknt.server.Server;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Java Web Start Engine, HTTP path event controller
 *
 * This object implements the web server shutdown.
 */

public class ShutdownGetHandler
	implements HttpHandler
{
	public static Logger logger = Logger.getLogger(ShutdownGetHandler.class.getName());
	
	public static Config config = Config.getInstance();
    /**
     * Taken from the shared configuration once, when the class loads, and reused by every request.
     */
    public static ObjectMapper mapper = config.getMapper();

    public ShutdownGetHandler() { }

    @Override
    public void handleRequest(HttpServerExchange exchange)
    	throws Exception
    {
        Map<String, Object> responseBody = new HashMap<>();
        responseBody.put("shutdownCompleted", true );

        exchange.getResponseSender().send(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(responseBody));

        // Runs only after the reply has been passed to the response sender, so the body is queued
        // before shutdown begins.
        Server.shutdown();
    }
}
