/*
 * Describes one failed transaction for error recording: service id, customer number, the failing
 * XML, the error message, a remark, the name of the invoking class, UI and DB version strings and
 * the failure time. The three shorter constructors call the six-argument String constructor. It
 * sets service id, customer number and transaction name through their setters, so those pass
 * through the inherited constrict, and assigns the other fields directly.
 */
package com.dranorex.market.dto;

import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class TPErrorDto extends FieldSizeRestrictedDTO
{
	private static Logger logger = Logger.getLogger(TPErrorDto.class);

	public TPErrorDto()
	{
	}//constructor

	public TPErrorDto(String NMI, int customer, String failedTransactionXML,
		Throwable theError, Object invoker)
	{
		// The int customer becomes its decimal text, so 42 becomes "42", and the remark defaults
		// to "".
		this(NMI,""+ customer, failedTransactionXML,theError,"", invoker);
	}//constructor

	public TPErrorDto(String NMI, int customer, String failedTransactionXML,
		Throwable theError, String remark, Object invoker)
	{
		this(NMI,"" + customer, failedTransactionXML,theError, remark, invoker);
	}//constructor

	public TPErrorDto(String NMI, String customer, String failedTransactionXML,
		Throwable theError, Object invoker)
	{
		this(NMI, customer, failedTransactionXML, theError, "", invoker);
	}//constructor

	public TPErrorDto(String NMI, String customer, String failedTransactionXML,
		Throwable theError, String remark, Object invoker)
	{
		// theError and invoker must be non-null, since getMessage and getClass are called on them.
		this.setServiceID(NMI);
		this.setCustomerNumber(customer);
		this.xml = failedTransactionXML;
		this.errorMessage = theError.getMessage();
		this.remark = remark;
		this.setTransactionProcessingClassName(invoker);
	}//constructor

	/**
	 * Although declared after the constructors, these initializers run before any constructor
	 * body, so the values the constructor sets are not overwritten by these defaults.
	 */
	private Timestamp timeOfFailure = new Timestamp(System.currentTimeMillis());
	private String uiVersion = "headless";
	private String dbVersion = "unknown";
	private String serviceID = "";
	private String customerNumber = "";
	private String transactionName = "";
	private String xml = "";
	private String errorMessage = "";
	private String remark = "";

	public Timestamp getTimeOfFailure()
	{
		return timeOfFailure;
	}//meth getTimeOfFailure

	public void setTimeOfFailure(Timestamp timeOfFailure)
	{
		this.timeOfFailure = timeOfFailure;
	}//meth setTimeOfFailure

	public String getUiVersion()
	{
		return uiVersion;
	}//meth getUiVersion

	public void setUiVersion(String uiVersion)
	{
		// uiVersion and dbVersion pass through constrict with 30, serviceID with 20,
		// customerNumber with 10 and transactionName with 100; xml, errorMessage and remark are
		// stored as given.
		uiVersion = constrict(uiVersion,30);
		this.uiVersion = uiVersion;
	}//meth setUiVersion

	public String getDbVersion()
	{
		return dbVersion;
	}//meth getDbVersion

	public void setDbVersion(String dbVersion)
	{
		dbVersion = constrict(dbVersion,30);
		this.dbVersion = dbVersion;
	}//meth setDbVersion

	public String getServiceID()
	{
		return serviceID;
	}//meth getServiceID

	public void setServiceID(String serviceID)
	{
		this.serviceID = constrict(serviceID,20);
	}//meth setServiceID

	public String getCustomerNumber()
	{
		return customerNumber;
	}//meth getCustomerNumber

	public void setCustomerNumber(String customerNumber)
	{
		this.customerNumber = constrict(customerNumber,10);
	}//meth setCustomerNumber

	public String getXml()
	{
		return xml;
	}//meth getXml

	public void setXml(String xml)
	{
		this.xml = xml;
	}//meth setXml

	public String getErrorMessage()
	{
		return errorMessage;
	}//meth getErrorMessage

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}//meth setErrorMessage

	public String getRemark()
	{
		return remark;
	}//meth getRemark

	public void setRemark(String remark)
	{
		this.remark = remark;
	}//meth setRemark

	public String getTransactionName()
	{
		return transactionName;
	}//meth getTransactionName

	public void setTransactionName(String transactionName)
	{
		transactionName = constrict(transactionName,100);
		this.transactionName = transactionName;
	}//meth setTransactionName

	public void setTransactionProcessingClassName(Object o)
	{
		// Records only the simple class name of the invoker, so an instance of a class named
		// Loader in any package gives "Loader".
		this.setTransactionName(o.getClass().getSimpleName());
	}//meth setTransactionProcessingClassName

}//class TPErrorDto
