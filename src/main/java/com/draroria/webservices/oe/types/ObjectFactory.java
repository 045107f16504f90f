package com.draroria.webservices.oe.types;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.draroria.webservices.oe.types
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups.
 * Factory methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Cria uma nova instancia de {@link DownloadPCTResponse }
     */
    public DownloadPCTResponse createDownloadPCTResponse() {
        // JAXB uses this @XmlRegistry class to find the bound types when a context is built from
        // this package name. A new type needs a factory method here to be found that way.
        return new DownloadPCTResponse();
    }

    /**
     * Cria uma nova instancia de {@link File }
     */
    public File createFile() {
        return new File();
    }

    /**
     * Cria uma nova instancia de {@link DownloadPCT }
     */
    public DownloadPCT createDownloadPCT() {
        return new DownloadPCT();
    }

    /**
     * Cria uma nova instancia de {@link UploadPCT }
     */
    public UploadPCT createUploadPCT() {
        return new UploadPCT();
    }

    /**
     * Cria uma nova instancia de {@link UploadPCTResponse }
     */
    public UploadPCTResponse createUploadPCTResponse() {
        return new UploadPCTResponse();
    }

    /**
     * Cria uma nova instancia de {@link DynamicBase }
     */
    public DynamicBase createDynamicBase() {
        // DynamicBase has no fields, so this returns an empty instance.
        return new DynamicBase();
    }

}
