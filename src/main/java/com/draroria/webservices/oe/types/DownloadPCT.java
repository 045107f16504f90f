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
    "filePath"
})
@XmlRootElement(name = "downloadPCT")
public class DownloadPCT {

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
        // Accepts null. A null field is left out of the marshalled XML.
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

    // JAXB reads and writes these fields directly and never calls the accessors above, so logic
    // added to a setter does not run during unmarshalling. propOrder lists these Java field names,
    // so renaming a field must be matched there.
    @XmlElement(name = "http_url", required = true)
    protected String httpUrl;
    // required=true shapes the generated schema only. Without schema validation, a missing
    // http_session_id is not rejected and the field stays null.
    @XmlElement(name = "http_session_id", required = true)
    protected String httpSessionId;
    @XmlElement(name = "file_path", required = true)
    protected String filePath;

}
