/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 *
 * One namespace for the package. Only the root element {urn:aseXML:r38}aseXML (declared in ObjectFactory)
 * and the type names (seen in xsi:type) are qualified; child elements are unqualified, e.g. <Header>,
 * <Transaction transactionID="...">. No @XmlNs prefixes: they would put namespace declarations on the
 * <Header> start tag that XMLMgrBase cuts out of the marshalled text.
 */
@XmlSchema(namespace = "urn:aseXML:r38")
package aemo.asexml;

import javax.xml.bind.annotation.XmlSchema;
