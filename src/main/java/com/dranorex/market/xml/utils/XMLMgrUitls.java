/*
 * Static helpers for XML message handling: building XMLGregorianCalendar values for fixed low and
 * high bounds, for a given date, time or the present moment; null-safe unwrapping of JAXBElement
 * values; NMI checksums through LUHN10; converting between XML text and Transaction or
 * acknowledgement objects; and schema validation that ignores errors on two transaction
 * attributes. Most date builders clear the timezone so the values carry no offset, and a datatype
 * factory failure gives null instead of an exception. Calls share no state except the logger.
 */
package com.dranorex.market.xml.utils;

import aemo.asexml.NMI;
import aemo.asexml.Transaction;
import aemo.asexml.TransactionAcknowledgement;
import aemo.asexml.TransactionStatus;

import com.capgemini.nemmco.b2bb.utb.ValidationModule;
import com.capgemini.nemmco.b2bb.utils.EventObject;
import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.market.xml.aemo.InvalidXMLException;
import com.dranorex.market.xml.file.XMLMgrBase;
import com.dranorex.market.xml.file.XMLObjectConverter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class XMLMgrUitls {
	
	private static Logger logger = Logger.getLogger(XMLMgrUitls.class);

	/**
	 * The month is zero-based, as in GregorianCalendar, so 11 means December. The result keeps the
	 * calendar's time fields, which are all zero for this constructor.
	 */
	public static XMLGregorianCalendar getXMLGregorianCalendarReplicationTableDate(int year,int month,int day) {
		try {
			GregorianCalendar gregorianCalendar = new GregorianCalendar(year, month, day);
			DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
			XMLGregorianCalendar lowDate = datatypeFactory
					.newXMLGregorianCalendar(gregorianCalendar);
			
			// Clearing the zone leaves a local date-time with no offset in the serialized value.
			lowDate.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
			
			return lowDate;
		} catch (DatatypeConfigurationException e) {

			// Callers get null, not an exception, when no DatatypeFactory implementation can be
			// loaded.
			return null;
		}
	}
	
	public static XMLGregorianCalendar getXMLGregorianCalendarReplicationTableLowDate() {
		try {
			// Month 0 is January, because GregorianCalendar months start at zero.
			GregorianCalendar gregorianCalendar = new GregorianCalendar(2001, 0, 1);
			DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
			XMLGregorianCalendar lowDate = datatypeFactory
					.newXMLGregorianCalendar(gregorianCalendar);
			
			lowDate.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
			
			return lowDate;
		} catch (DatatypeConfigurationException e) {

			return null;
		}
	}

	public static XMLGregorianCalendar getXMLGregorianCalendarReplicationTableHighDate() {
		try {
			// inclusive
			GregorianCalendar gregorianCalendar = new GregorianCalendar(9999,
					11, 31);
			// Month 11 above is December, so this upper bound is the last day of its year.
			DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
			XMLGregorianCalendar highDate = datatypeFactory
					.newXMLGregorianCalendar(gregorianCalendar);
			
			highDate.setTimezone(DatatypeConstants.FIELD_UNDEFINED);

			return highDate;
		} catch (DatatypeConfigurationException e) {

			return null;
		}
	}
	/* (Gracefully take date and return convertible).
	 * @return XMLGregorianCalendar
	 */
	public static XMLGregorianCalendar getXMLDateFromDate(Date in) {
		
		GregorianCalendar gc = new GregorianCalendar();
		
		if(in == null){
			return null;
		}
		// The fields are read in the JVM default time zone, so the resulting day depends on that
		// zone.
		gc.setTime(in);
		
		// Only year, month and day are passed on, so the time of day is dropped and the result is
		// midnight.
		XMLGregorianCalendar xCal =getXMLGregorianCalendarReplicationTableDate(gc.get(Calendar.YEAR),gc.get(Calendar.MONTH),gc.get(Calendar.DAY_OF_MONTH));
		if (xCal!=null){
			xCal.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
		}
		return xCal;
	}

	/* (Gracefully take date object and return convertible TIME object).
	 * @return XMLGregorianCalendar
	 */
	public static XMLGregorianCalendar getXMLTimeFromDate(Date in) {
		
		if(in == null){
			return null;
		}
		
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(in);
		
		XMLGregorianCalendar xCal = null;
		try {
			// Only hour, minute and second are set. Date fields stay undefined, and the fourth
			// argument leaves the timezone undefined.
			xCal = DatatypeFactory.newInstance()
					.newXMLGregorianCalendarTime(gc.get(Calendar.HOUR_OF_DAY),gc.get(Calendar.MINUTE),gc.get(Calendar.SECOND),DatatypeConstants.FIELD_UNDEFINED);
			
			//dont zone it.
			System.out.println(xCal.toString());
		} catch (Exception e) {
			// Any failure is logged and null is returned.
			logger.error("Could not get XML Gregorian Time", e);
		} 
		
		return xCal;
	}
	public static XMLGregorianCalendar getXMLGregorianCalendarNow() {
		try {
			GregorianCalendar gregorianCalendar = new GregorianCalendar();
			DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
			// Unlike the other builders, this keeps the default zone's offset.
			return datatypeFactory
					.newXMLGregorianCalendar(gregorianCalendar);
		} catch (DatatypeConfigurationException e) {

			return null;
		}
	}

/**
 * LUHN10 upper-cases each character and doubles every second character code from the right,
 * starting with the rightmost. It sums the decimal digits of each code and returns (10 - sum % 10)
 * % 10. For "5", the code 53 doubled is 106, whose digits sum to 7, giving 3.
 */
public static int getNmiChecksum(String nmi){
	LUHN10 luhn10 = new LUHN10();
	
	return luhn10.parseNMIChecksum(nmi);
	};
	
public static NMI getNMI(String value){
		
		NMI nmi=new NMI();
		nmi.setValue(value);
		// A null value fails with NullPointerException inside the checksum.
		nmi.setChecksum(getNmiChecksum(value));
		return nmi;
	};
	
			
public static Transaction toTransaction(String xmlString) {
	
	Transaction t=new Transaction();
	// If conversion throws, the error is logged and null is returned.
	try {
		XMLObjectConverter xob=new XMLObjectConverter();
		// This replaces the empty Transaction created above, so a successful conversion returns
		// the converter's object.
		t=xob.xmlConvertTransaction(xmlString);
	}catch (Exception ex)
		{
		XMLMgrUitls.logger.error("Exception: xml String cannot be unmarshalled properly",ex);
		return null;
		}
	return t;
}

/**
 * The value is parsed by DateTimeGLobalUtil with the given pattern.
 */
public static Date getMaxDate(){
	return DateTimeGLobalUtil.toDate("9999-12-31","yyyy-MM-dd", null);	
}
public static String getXMLValueString(JAXBElement<String> str){
	// A nil element that is present still returns its own value, which may be null.
	return str==null?null:str.getValue();
		}

public static Integer getXMLValueInteger(JAXBElement<Integer> integer){
	return integer==null?null:integer.getValue();
		}

public static BigInteger getXMLValueBigInteger(JAXBElement<BigInteger> bigInteger){
	return bigInteger==null?null:bigInteger.getValue();
}

public static BigDecimal getXMLValueBigDecimal(JAXBElement<BigDecimal> bigDecimal){
	return bigDecimal==null?null:bigDecimal.getValue();
		}

public static XMLGregorianCalendar getXMLValueXMLGregorianCalendar(JAXBElement< XMLGregorianCalendar> xmlGregorianCalendar){
	return xmlGregorianCalendar==null?null:xmlGregorianCalendar.getValue();
}

public static Date convertXMLGregorianCalendarToDate (JAXBElement< XMLGregorianCalendar> xmlGregorianCalendar){
	
	// The JAXB wrapper is unwrapped first, so a null element or value gives null.
	return XMLMgrUitls.convertXMLGregorianCalendarToDate(getXMLValueXMLGregorianCalendar(xmlGregorianCalendar));
	
}

public static Date convertXMLGregorianCalendarToDate (XMLGregorianCalendar cal){
	
	if (null == cal)
		return null;

	// A calendar with an undefined timezone is read in the JVM default zone.
	return cal.toGregorianCalendar().getTime();
	
}

public static boolean isMaxDate(XMLGregorianCalendar cal){
	if (cal == null){
		return false;
	}
	// This compares exact epoch milliseconds against a fixed constant, so a different time of day
	// or offset gives false.
	return cal.toGregorianCalendar().getTimeInMillis()==Long.valueOf("253402178400000").longValue();
}

	/**
	 * Get the XML for a TransactionAcknowledgment
	 * @param initiatingTransactionId
	 * @param receiptId - only set if not blank.
	 * @return XML representation of Transaction Acknowledgment object
	 */
	public static String getTransactionAcknowledgementXML(String initiatingTransactionId, String receiptId, TransactionStatus transactionStatus){
		TransactionAcknowledgement transactionAcknowledgement = new TransactionAcknowledgement();
		transactionAcknowledgement.setInitiatingTransactionID(initiatingTransactionId);
		// The receipt date is the current moment, including the local offset.
		transactionAcknowledgement.setReceiptDate(XMLMgrUitls.getXMLGregorianCalendarNow());
		// A null, empty or whitespace-only receipt ID leaves the field unset.
		if (StringUtils.isNotBlank(receiptId))
			transactionAcknowledgement.setReceiptID(receiptId);
		transactionAcknowledgement.setStatus(transactionStatus);
		XMLObjectConverter xmlObjectConverter = new XMLObjectConverter();
		return xmlObjectConverter.transactionAcknowledgementConvertXml(transactionAcknowledgement);
	}

	/**
	 * Get the XML for a TransactionAcknowledgment
	 * @param initiatingTransactionId
	 * @return XML representation of Transaction Acknowledgment object
	 */
	public static String getTransactionAcknowledgementXML(String initiatingTransactionId, TransactionStatus transactionStatus){
		// Passing null means the receipt ID is never set by this overload.
		return getTransactionAcknowledgementXML(initiatingTransactionId, null, transactionStatus);
	}




	/**
	 * To return serious XML validation errors from transaction XML payload. Ignoring minor validation errors.
	 * @param enumerationsFilename full enumerations.xsd file path
	 * @param xmlString the xml payload to validate
	 * @throws InvalidXMLException
	 */
	public static void validateB2BTransactionXMLPayload(String enumerationsFilename, String xmlString) throws InvalidXMLException {

		// A blank path falls back to a default location under the directory named for the current
		// schema version.
		if (StringUtils.isBlank(enumerationsFilename))
			enumerationsFilename = "\\\\192.168.173.220\\clients\\aemo\\asexml\\schema\\"+XMLMgrBase.SCHEMA_VERSION_CURRENT.name()+"\\Enumerations.xsd";

		// The file must exist before a ValidationModule is built from it.
		if (!Files.exists(Paths.get(enumerationsFilename))){
			throw new InvalidXMLException("Schema enumerations file not exists. ("+enumerationsFilename+")");
		}
		ValidationModule validationModule = new ValidationModule(enumerationsFilename);
		// If validation fails but the error list is null or empty, the method returns without
		// throwing.
		if (!validationModule.validateTransactionXML(xmlString)){
			if (validationModule.getErrorList()!=null && !validationModule.getErrorList().isEmpty()){
				List<EventObject> filteredEvents = new ArrayList<EventObject>();
				for (EventObject event:validationModule.getErrorList()){
					// Matching is case-insensitive on the event context, so errors about the
					// transaction ID and date attributes are never reported.
					if ("Transaction/@transactionID".equalsIgnoreCase(event.getContext()))
						continue;
					if ("Transaction/@transactionDate".equalsIgnoreCase(event.getContext()))
						continue;
					filteredEvents.add(event);
				}
				// The exception is thrown only if at least one error remains after filtering. It
				// carries the filtered list, not the full one.
				if (!filteredEvents.isEmpty())
					throw new InvalidXMLException(filteredEvents);
			}
		}
	}
}
