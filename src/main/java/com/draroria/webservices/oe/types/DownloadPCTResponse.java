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
 *         &lt;element name="result" type="{http://www.draroria.com/webservices/oe/types}File"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "result"
})
@XmlRootElement(name = "downloadPCTResponse")
public class DownloadPCTResponse {

    /**
     * Obtem o valor da propriedade result.
     * 
     * @return
     *     possible object is
     *     {@link File }
     *     
     */
    public File getResult() {
        return result;
    }

    /**
     * Define o valor da propriedade result.
     * 
     * @param value
     *     allowed object is
     *     {@link File }
     *     
     */
    public void setResult(File value) {
        // Stores the reference as given. The File is not copied.
        this.result = value;
    }

    // With no name given, the element is called result after the field and sits in the package
    // namespace. A null result is left out when marshalling, even though it is marked required.
    @XmlElement(required = true)
    protected File result;

}
