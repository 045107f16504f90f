package com.draroria.webservices.oe.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java de DynamicBase complex type.
 * <p>
 * <p>O seguinte fragmento do esquema especifica o conteúdo contido desta classe.
 * <p>
 * <pre>
 * &lt;complexType name="DynamicBase">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DynamicBase")
public class DynamicBase {


}
