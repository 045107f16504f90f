/**
 * Binds the JAXB types of this package to one XML namespace and requires their local elements to
 * be namespace-qualified.
 */
@XmlSchema(namespace = "http://www.draroria.com/webservices/oe/types", elementFormDefault = XmlNsForm.QUALIFIED)
package com.draroria.webservices.oe.types;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
