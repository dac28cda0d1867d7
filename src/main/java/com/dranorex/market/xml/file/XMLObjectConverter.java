/*
 * Converts between aseXML text and the JAXB Envelope model, both for whole messages and for single
 * transaction or acknowledgement fragments. To parse a fragment, it wraps the text in a made-up
 * root with an empty Header and a Transactions or Acknowledgements wrapper, lets the base class
 * unmarshal it, and takes the first child. To write a fragment, it puts the object alone into a
 * new Envelope, marshals it through the base class, and cuts the text from the child's opening tag
 * up to the wrapper's closing tag. The static constants hold the prefixes, schema location and
 * tags that both directions share.
 */
package com.dranorex.market.xml.file;

import aemo.asexml.Acknowledgements;
import aemo.asexml.Envelope;
import aemo.asexml.MessageAcknowledgement;
import aemo.asexml.Transaction;
import aemo.asexml.TransactionAcknowledgement;
import aemo.asexml.Transactions;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class XMLObjectConverter extends XMLObjectBase<Envelope> {

    private static final Logger logger = Logger.getLogger(XMLObjectConverter.class);

    private static final String START_HEADER_TAG = "<Header>";
    private static final String END_HEADER_TAG = "</Header>";

    /**
     * The trailing space is whitespace inside element content, so it does not change the parsed
     * wrapper.
     */
    public static final String START_TRANSACTIONS_TAG = "<Transactions> ";
    public static final String END_TRANSACTIONS_TAG = "</Transactions>";
    /**
     * Tried first because a transaction element with attributes opens as "<Transaction " rather
     * than "<Transaction>"; neither form matches "<Transactions>", whose next character is "s".
     */
    private static final String START_TRANSACTION_TAG1 = "<Transaction ";
    private static final String START_TRANSACTION_TAG2 = "<Transaction>";

    public static final String START_ACKNOWLEDGEMENTS_TAG = "<Acknowledgements> ";
    public static final String END_ACKNOWLEDGEMENTS_TAG = "</Acknowledgements>";
    private static final String START_MESSAGEACKNOWLEDGEMENT_TAG = "<MessageAcknowledgement ";
    /**
     * Despite the name, this holds the opening tag without attributes and is the fallback for the
     * tag above.
     */
    private static final String END_MESSAGEACKNOWLEDGEMENT_TAG = "<MessageAcknowledgement>";
    private static final String START_TRANSACTIONACKNOWLEDGEMENT_TAG = "<TransactionAcknowledgement ";
    private static final String END_TRANSACTIONACKNOWLEDGEMENT_TAG = "<TransactionAcknowledgement>";

    private static final String PREFIX_SCHEMA2001 = "xsi";
    private static final String PREFIX_SCHEMAAEMO = "ase";

    public static final String LOCALPART = "ase:aseXML";

    public static final String SCHEMA_VERSION = XMLMgrBase.getCurrentVersion().toString().toLowerCase();

    public static final String SCHEMA_AEMO = "urn:aseXML:" + SCHEMA_VERSION;
    /**
     * Namespace URI to prefix; the base class's prefix mapper returns the mapped prefix and falls
     * back to JAXB's suggestion for URIs not listed here.
     */
    public static final Map<String, String> PREFIXMAPNAMESPACEURI = new HashMap<String, String>() {
	{
	    put("http://www.w3.org/2001/XMLSchema-instance", PREFIX_SCHEMA2001);
	    put(SCHEMA_AEMO, PREFIX_SCHEMAAEMO);
	}
    };

    /**
     * Space-separated pair of the namespace and its .xsd URL, the format that schemaLocation
     * expects; the version string goes into both the folder and the file name.
     */
    public static final String SCHEMALOCATION = SCHEMA_AEMO + " " + "http://www.nemmco.com.au/aseXML/schemas/" + SCHEMA_VERSION + "/aseXML_" + SCHEMA_VERSION + ".xsd";

    public static final String XMLHEADER = "?xml version=\"1.0\"";
    /**
     * Opening root tag that declares the xsi and ase prefixes, so wrapped fragments can use
     * ase-qualified names.
     */
    public static final String MESSAGE_TOP = "<" + LOCALPART + " xsi:schemalocation=\"" + SCHEMALOCATION + "\" xmlns:" + PREFIX_SCHEMA2001 + "=\"" + "http://www.w3.org/2001/XMLSchema-instance" + "\" xmlns:" + PREFIX_SCHEMAAEMO + "=\"" + SCHEMA_AEMO + "\">";
    public static final String MESSAGE_BOTTOM = "</" + LOCALPART + ">";

    public Transaction xmlConvertTransaction(String xmlOfTransaction) throws XML_UNMARSHALLED_ERROR {
	Transaction transaction = null;

	Envelope envelope = null;

	// Returns null for null, empty or whitespace-only input, before any wrapping.
	if (StringUtils.isBlank(xmlOfTransaction)) {
	    return null;
	}

	xmlOfTransaction = MESSAGE_TOP + START_HEADER_TAG + END_HEADER_TAG + START_TRANSACTIONS_TAG + xmlOfTransaction + END_TRANSACTIONS_TAG + MESSAGE_BOTTOM;
	envelope = super.xmlConvertToObject(Envelope.class, xmlOfTransaction);
	// Null is returned when parsing yields no transactions; if the fragment holds several, only
	// the first is kept.
	if (envelope != null && envelope.getTransactions() != null && envelope.getTransactions().getTransaction().size() > 0) {
	    transaction = envelope.getTransactions().getTransaction().get(0);
	}

	return transaction;
    }

    public TransactionAcknowledgement xmlConvertTransactionAcknowledgement(String xmlOfTransactionAcknowledgement) throws XML_UNMARSHALLED_ERROR {
	Envelope envelope = null;

	// There is no blank check and no emptiness check here: the input must produce at least one
	// TransactionAcknowledgement, or the get(0) below cannot succeed.
	xmlOfTransactionAcknowledgement = MESSAGE_TOP + START_HEADER_TAG + END_HEADER_TAG + START_ACKNOWLEDGEMENTS_TAG + xmlOfTransactionAcknowledgement + END_ACKNOWLEDGEMENTS_TAG + MESSAGE_BOTTOM;
	envelope = super.xmlConvertToObject(Envelope.class, xmlOfTransactionAcknowledgement);

	return envelope.getAcknowledgements().getTransactionAcknowledgement().get(0);
    }

    public String envelopeConvertXml(Envelope envelopeObject) {
	String strxml = super.objectConvertToXML(envelopeObject, LOCALPART, SCHEMALOCATION, PREFIXMAPNAMESPACEURI);
	// The base class puts the root QName in the XMLSchema-instance namespace, which is mapped to
	// "xsi", so the root comes out as "xsi:ase:aseXML". This strips that extra prefix from both
	// the opening and the closing tag.
	strxml = strxml.replace("xsi:" + LOCALPART, LOCALPART);
	strxml = strxml.replace("/xsi:" + LOCALPART, "/" + LOCALPART);

	return strxml;
    }

    public Envelope XmlConvertEnvelope(String envelopeXML) throws XML_UNMARSHALLED_ERROR {
	return super.xmlConvertToObject(Envelope.class, envelopeXML);
    }

    public String transactionConvertXml(Transaction transactionObject) {

	int posEndTransactionTag = 0;
	Transactions transactions = new Transactions();
	Envelope envelope = new Envelope();

	transactions.getTransaction().add(transactionObject);

	envelope.setTransactions(transactions);
	// The root name and schema location are empty because only the inner Transaction text is kept.
	String strxml = objectConvertToXML(envelope, "", "", PREFIXMAPNAMESPACEURI);

	int posTransactionTag1 = strxml.indexOf(START_TRANSACTION_TAG1);

	if (posTransactionTag1 == -1) {
	    posTransactionTag1 = strxml.indexOf(START_TRANSACTION_TAG2);
	}
	posEndTransactionTag = strxml.indexOf(END_TRANSACTIONS_TAG);
	// The slice ends just before "</Transactions>", so it may carry the trailing indentation from
	// the formatted output.
	strxml = strxml.substring(posTransactionTag1, posEndTransactionTag);
	return strxml;
    }

    public String messageAcknowledgementConvertXml(MessageAcknowledgement messageAcknowledgementObject) {
	int posEndMessageAcknowledgementTag = 0;
	Acknowledgements acknowledgements = new Acknowledgements();
	Envelope envelope = new Envelope();

	acknowledgements.getMessageAcknowledgement().add(messageAcknowledgementObject);
	envelope.setAcknowledgements(acknowledgements);
	String strxml = super.objectConvertToXML(envelope, "", "", PREFIXMAPNAMESPACEURI);

	int posMessageAcknowledgementTag1 = strxml.indexOf(START_MESSAGEACKNOWLEDGEMENT_TAG);
	if (posMessageAcknowledgementTag1 == -1) {
	    posMessageAcknowledgementTag1 = strxml.indexOf(END_MESSAGEACKNOWLEDGEMENT_TAG);
	}
	posEndMessageAcknowledgementTag = strxml.indexOf(END_ACKNOWLEDGEMENTS_TAG);
	// Because the start position falls back in the same way, a message acknowledgement is found
	// whether or not it has attributes.
	strxml = strxml.substring(posMessageAcknowledgementTag1, posEndMessageAcknowledgementTag);
	return strxml;
    }

    public String transactionAcknowledgementConvertXml(TransactionAcknowledgement transactionAcknowledgementObject) {
	int posEndTransactionAcknowledgementTag = 0;
	Acknowledgements acknowledgements = new Acknowledgements();
	Envelope envelope = new Envelope();

	acknowledgements.getTransactionAcknowledgement().add(transactionAcknowledgementObject);
	envelope.setAcknowledgements(acknowledgements);
	String strxml = super.objectConvertToXML(envelope, "", "", PREFIXMAPNAMESPACEURI);

	int posTransactionAcknowledgementTag1 = strxml.indexOf(START_TRANSACTIONACKNOWLEDGEMENT_TAG);
	if (posTransactionAcknowledgementTag1 == -1) {
	    posTransactionAcknowledgementTag1 = strxml.indexOf(END_TRANSACTIONACKNOWLEDGEMENT_TAG);
	}
	posEndTransactionAcknowledgementTag = strxml.indexOf(END_ACKNOWLEDGEMENTS_TAG);

	// The slice runs from the acknowledgement's opening tag to just before "</Acknowledgements>",
	// which drops the wrapper and the envelope around it.
	strxml = strxml.substring(posTransactionAcknowledgementTag1, posEndTransactionAcknowledgementTag);

	return strxml;
    }

}
