package com.draroria.oe;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.Executors;

import javax.xml.ws.Endpoint;

/**
 * Publishes OePortTypeImpl: the service at <base>/wsme/oe/api and its WSDL at
 * <base>/wsme/oe/api.wsdl, where TSApplet reads it.
 */
public class OePortType_OePortType_Server {

    protected OePortType_OePortType_Server(String base) throws java.lang.Exception {
        System.out.println("Starting Server");
        URL url = new URL(base);
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort() < 0 ? url.getDefaultPort() : url.getPort()), 0);
        String address = url.getProtocol() + "://" + url.getAuthority() + "/wsme/oe/api";
        Object implementor = new OePortTypeImpl();
        Endpoint.create(implementor).publish(server.createContext("/wsme/oe/api"));
        // the WSDL that the endpoint generates, its soap:address the live endpoint
        server.createContext("/wsme/oe/api.wsdl", exchange -> {
            try (InputStream wsdl = new URL(address + "?wsdl").openStream(); OutputStream out = exchange.getResponseBody()) {
                byte[] content = wsdl.readAllBytes();
                exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
                exchange.sendResponseHeaders(200, content.length);
                out.write(content);
            }
        });
        // the WSDL handler calls the endpoint of this same server
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("WSDL at " + address + ".wsdl");
    }

    /**
     * Optional args[0]: the base URL, e.g. http://localhost:8090 (default http://localhost).
     */
    public static void main(String args[]) throws java.lang.Exception {
        new OePortType_OePortType_Server(args.length > 0 ? args[0] : "http://localhost");
        System.out.println("Server ready...");
    }
}
