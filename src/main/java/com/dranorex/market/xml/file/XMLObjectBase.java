package com.dranorex.market.xml.file;

import aemo.asexml.Event;
import aemo.asexml.EventCode;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class XMLObjectBase<T> {

    private static final Logger logger = Logger.getLogger(XMLObjectConverter.class);

    /**
     * Convert XMLfile in string format to the corresponding Java Object
     * 
     * @param clazz
     *            JAXB class derived from the schema file
     * @param xml
     *            XML message in string format
     * @return Java Object corresponding to the XML content
     * @throws XML_UNMARSHALLED_ERROR
     */
    @SuppressWarnings("unchecked")
    protected T xmlConvertToObject(Class clazz, String xml) throws XML_UNMARSHALLED_ERROR {

	try {

	    // Rewrites each listed schema version namespace to the current version name, so namespaces such
	    // as "urn:aseXML:r35" match the JAXB classes bound to the current schema. replaceAll takes
	    // a regex, but these patterns contain no special characters.
	    xml = xml.replaceAll("urn:aseXML:r31", "urn:aseXML:" + XMLMgrBase.SCHEMA_VERSION_CURRENT.name().toLowerCase());
	    xml = xml.replaceAll("urn:aseXML:r35", "urn:aseXML:" + XMLMgrBase.SCHEMA_VERSION_CURRENT.name().toLowerCase());
	    xml = xml.replaceAll("urn:aseXML:r36", "urn:aseXML:" + XMLMgrBase.SCHEMA_VERSION_CURRENT.name().toLowerCase());
	    xml = xml.replaceAll("urn:aseXML:r37", "urn:aseXML:" + XMLMgrBase.SCHEMA_VERSION_CURRENT.name().toLowerCase());
	    xml = xml.replaceAll("urn:aseXML:r38", "urn:aseXML:" + XMLMgrBase.SCHEMA_VERSION_CURRENT.name().toLowerCase());

	    // A new context is built on every call. The result is returned cast to T without any check
	    // against clazz.
	    JAXBContext context = JAXBContext.newInstance(clazz);
	    Unmarshaller unmarshaller = context.createUnmarshaller();

	    // parser that does not resolve external entities or DTDs
	    SAXParserFactory parserFactory = SAXParserFactory.newInstance();
	    // JAXB matches elements by namespace URI, so the parser must report namespaces. Without
	    // this, no element binds.
	    parserFactory.setNamespaceAware(true);
	    // A parser that does not recognise one of these features throws a SAXException subclass.
	    // That is reported as XML_UNMARSHALLED_ERROR below.
	    parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();

	    // The root is expected to come back wrapped in a JAXBElement. Any other result fails the
	    // cast with a ClassCastException, which is not caught here.
	    JAXBElement element = (JAXBElement) unmarshaller.unmarshal(new SAXSource(xmlReader, new InputSource(new StringReader(xml))));

	    return (T) element.getValue();

	} catch (JAXBException ex) {
	    logger.error("Exception: xml String cannot be unmarshalled properly " + ex);

	    throw new XML_UNMARSHALLED_ERROR();

	} catch (ParserConfigurationException | SAXException ex) {
	    logger.error("Exception: xml String cannot be unmarshalled properly " + ex);

	    throw new XML_UNMARSHALLED_ERROR();
	}
    }

    /**
     * Reads the first Code and Explanation by plain string search, not JAXB. Returns null when the
     * text has no "ase:Event" or when any step throws. For example, <Code
     * description="Bad">123</Code> gives code 123 and description "Bad".
     */
    protected Event xmlConvertToEvent(String xml) {

	Event retEvent = null;

	try {

	    if (xml.contains("ase:Event")) {

		String codeElement = xml.substring(xml.indexOf("<Code"), xml.indexOf(">", xml.indexOf("<Code")) + 1);
		String code = xml.substring(xml.indexOf(">", xml.indexOf("<Code")) + 1, xml.indexOf("</Code>"));
		// Takes the text from just after the quote following description= up to one character
		// before '>', which drops the closing quote.
		String desc = codeElement.substring(codeElement.indexOf("\"", codeElement.indexOf("description=")) + 1, codeElement.indexOf(">", codeElement.indexOf("<Code")) - 1);

		// The end index is the '>' of "</Explanation>" and is excluded, so the slice ends in
		// "</Explanation". The next two lines strip both tag fragments.
		String expl = xml.substring(xml.indexOf("<Explanation>"), xml.indexOf(">", xml.indexOf("</Explanation>")));

		expl = expl.replace("<Explanation>", "");
		expl = expl.replace("</Explanation", "");

		retEvent = new Event();
		EventCode eventCode = new EventCode();
		// The code must parse as a long. A non-numeric value throws, is logged, and gives null.
		eventCode.setValue(BigInteger.valueOf(Long.parseLong(code)));
		eventCode.setDescription(desc);
		retEvent.setCode(eventCode);
		retEvent.setExplanation(expl);
	    }

	} catch (Exception ex) {
	    logger.error("Exception: xml String cannot be unmarshalled properly " + ex);

	}

	return retEvent;
    }

    /**
     * Convert Java Object to the XML format
     * 
     * @param object
     *            Java Object
     * @param localPart
     *            Name of the root tag
     * @param schemaLocation
     *            Schema location used for validating the XML message
     * @param prefixMapNameSpaceUri
     *            NameSpaceUri mapping
     * @return XML message in string format
     */
    protected String objectConvertToXML(T object, String localPart, final String schemaLocation, final Map<String, String> prefixMapNameSpaceUri) {

	try {
	    JAXBContext context = JAXBContext.newInstance(object.getClass());

	    // The root element is placed in the XMLSchema-instance namespace, so it is written with an
	    // "xsi:" prefix. Callers strip that prefix afterwards.
	    QName qName = new QName("http://www.w3.org/2001/XMLSchema-instance", localPart);
	    JAXBElement<T> jaxbElement = new JAXBElement<T>(qName, (Class<T>) object.getClass(), object);

	    Marshaller jaxbMarshaller = context.createMarshaller();

	    // This is a JAXB reference-implementation property. Each namespace found in the map gets
	    // its mapped prefix, and any other namespace keeps JAXB's suggested prefix.
	    jaxbMarshaller.setProperty("com.sun.xml.bind.namespacePrefixMapper", new NamespacePrefixMapper() {
		@Override
		public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix) {
		    for (Map.Entry<String, String> entry : prefixMapNameSpaceUri.entrySet()) {
			if (namespaceUri.equals(entry.getKey())) {
			    return entry.getValue();
			}
		    }

		    return suggestion;
		}

		@Override
		public String[] getPreDeclaredNamespaceUris() {
		    return new String[] { "http://www.w3.org/2001/XMLSchema-instance" };
		}
	    });

	    jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

	    jaxbMarshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION, schemaLocation);
	    // No XML declaration is written, so the output starts at the root element, which lets
	    // callers cut fragments out of it.
	    jaxbMarshaller.setProperty("com.sun.xml.bind.xmlDeclaration", Boolean.FALSE);
	    StringWriter out = new StringWriter();
	    jaxbMarshaller.marshal(jaxbElement, out);

	    return out.toString();

	} catch (JAXBException ex) {
	    logger.error("Exception: xml String cannot be marshalled properly " + ex);

	    // Returns null when marshalling fails.
	    return null;

	}
    }

}
