package com.draroria.webservices.oe.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java de anonymous Complex Type.
 * <p>
 * <p>O seguinte fragmento do esquema especifica o conteúdo contido desta classe.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="http_url" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="http_session_id" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="file_path" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="file_object" type="{http://www.draroria.com/webservices/oe/types}File"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "httpUrl",
    "httpSessionId",
    "filePath",
    "fileObject"
})
@XmlRootElement(name = "uploadPCT")
public class UploadPCT {

    /**
     * Obtem o valor da propriedade httpUrl.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHttpUrl() {
        return httpUrl;
    }

    /**
     * Define o valor da propriedade httpUrl.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHttpUrl(String value) {
        this.httpUrl = value;
    }

    /**
     * Obtem o valor da propriedade httpSessionId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHttpSessionId() {
        return httpSessionId;
    }

    /**
     * Define o valor da propriedade httpSessionId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHttpSessionId(String value) {
        this.httpSessionId = value;
    }

    /**
     * Obtem o valor da propriedade filePath.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * Define o valor da propriedade filePath.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFilePath(String value) {
        this.filePath = value;
    }

    /**
     * Obtem o valor da propriedade fileObject.
     * 
     * @return
     *     possible object is
     *     {@link File }
     *     
     */
    public File getFileObject() {
        return fileObject;
    }

    /**
     * Define o valor da propriedade fileObject.
     * 
     * @param value
     *     allowed object is
     *     {@link File }
     *     
     */
    public void setFileObject(File value) {
        // Holds the given File by reference, so later changes to it show up when this object is
        // marshalled.
        this.fileObject = value;
    }

    // JAXB binds these fields directly, not through the accessors, so checks put into a setter are
    // skipped when a message is read. propOrder names these Java fields and fixes the element
    // order: http_url, http_session_id, file_path, file_object.
    @XmlElement(name = "http_url", required = true)
    protected String httpUrl;
    // required=true only affects the generated schema. Without schema validation, a missing
    // element leaves the field null.
    @XmlElement(name = "http_session_id", required = true)
    protected String httpSessionId;
    @XmlElement(name = "file_path", required = true)
    protected String filePath;
    // file_object is a nested File element whose own children are all optional, so a present
    // file_object may still carry no content.
    @XmlElement(name = "file_object", required = true)
    protected File fileObject;

}
