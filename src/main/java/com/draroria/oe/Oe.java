/*
 * Builds JAX-WS client proxies for the "oe" SOAP service whose two operations are declared by
 * OePortType. The static block resolves a default WSDL location once, when the class loads. Each
 * constructor takes either that default or a caller-supplied WSDL URL and service QName,
 * optionally with WebServiceFeatures. Callers build an Oe first and then call getOePortType to
 * obtain the proxy that carries the operations, as TSApplet does with a WSDL URL derived from its
 * document base.
 */
package com.draroria.oe;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "oe", 
                  wsdlLocation = "http://localhost/wsme/oe/api.wsdl",
                  targetNamespace = "http://www.draroria.com/oe") 
public class Oe extends Service {

    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://www.draroria.com/oe", "oe");
    public final static QName OePortType = new QName("http://www.draroria.com/oe", "oe_PortType");
    static {
        // If the literal cannot be parsed, url stays null and the catch only logs, so
        // WSDL_LOCATION becomes null instead of class loading failing.
        URL url = null;
        try {
            url = new URL("http://localhost/wsme/oe/api.wsdl");
        } catch (MalformedURLException e) {
            Logger.getLogger(Oe.class.getName())
                .log(Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "http://localhost/wsme/oe/api.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public Oe(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public Oe(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public Oe() {
        super(WSDL_LOCATION, SERVICE);
    }
    
    public Oe(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    /**
     * Unlike the three-argument overload, this one always pairs the given location with the
     * default SERVICE name.
     */
    public Oe(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public Oe(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }




    /**
     *
     * @return
     *     returns OePortType
     */
    @WebEndpoint(name = "oe_PortType")
    public OePortType getOePortType() {
        // The first OePortType here resolves to the QName field, not the interface;
        // OePortType.class names the interface, so the proxy is bound to the oe_PortType port.
        return super.getPort(OePortType, OePortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns OePortType
     */
    @WebEndpoint(name = "oe_PortType")
    public OePortType getOePortType(WebServiceFeature... features) {
        return super.getPort(OePortType, OePortType.class, features);
    }

}
