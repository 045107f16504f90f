package com.draroria.legal.swagger.model;

/**
 * A document to sign or signed: the signer's fiscal code, the file name and the content
 * (base64 in JSON).
 */
public class Document {

    private String cf;
    private String name;
    private byte[] data;

    public String getCf() {
        return cf;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
