package com.draroria.legal.swagger.handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.networknt.config.Config;
import com.draroria.legal.swagger.JWSStartupHookProvider;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Java Web Start Engine, HTTP path event controller
 *
 * This object implement the method to allow the release of cards and tokens
 * currently in use by the web servce.
 */

public class ResetGetHandler
	implements HttpHandler
{
	public static Logger logger = Logger.getLogger(ResetGetHandler.class.getName());
	
	public static Config config = Config.getInstance();
    public static ObjectMapper mapper = config.getMapper();

    public ResetGetHandler() { }

    @Override
    public void handleRequest(HttpServerExchange exchange)
    	throws Exception
    {
    	JWSStartupHookProvider.resetEnvelope();
    	JWSStartupHookProvider.resetCredential();

        Map<String, Object> responseBody = new HashMap<>();
        responseBody.put("resetCompleted", true );

        exchange.getResponseSender().send(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(responseBody));
    }
}
