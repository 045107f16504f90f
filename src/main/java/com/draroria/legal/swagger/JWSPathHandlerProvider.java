/*
 * Builds the server's HTTP routing table, sending GET /isAlive to the liveness handler and POST
 * /signDocument to the signing handler.
 */
package com.draroria.legal.swagger;

import com.networknt.server.HandlerProvider;
import com.draroria.legal.swagger.handler.IsAliveGetHandler;
import com.draroria.legal.swagger.handler.SignDocumentPostHandler;

import io.undertow.Handlers;
import io.undertow.server.HttpHandler;
import io.undertow.util.Methods;

public class JWSPathHandlerProvider implements HandlerProvider {

    @Override
    public HttpHandler getHandler() {
        // One handler instance per route is created here and then serves every request on that
        // route.
        return Handlers.routing()
            .add(Methods.GET, "/isAlive", new IsAliveGetHandler())
            .add(Methods.POST, "/signDocument", new SignDocumentPostHandler());
    }
}
