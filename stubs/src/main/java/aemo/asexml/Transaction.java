/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * One transaction: attributes transactionID, transactionDate and initiatingTransactionID, and one payload element
 * named like its class. AddTransactionHelper finds the setters by reflection ("set" + payload class name,
 * exact parameter class), so every payload keeps a setter here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Transaction")
public class Transaction {

    @XmlAttribute(name = "transactionID")
    protected String transactionID;
    @XmlAttribute(name = "transactionDate")
    protected XMLGregorianCalendar transactionDate;
    @XmlAttribute(name = "initiatingTransactionID")
    protected String initiatingTransactionID;
    @XmlElement(name = "CATSNotification")
    protected CATSNotification catsNotification;
    @XmlElement(name = "CATSChangeRequest")
    protected CATSChangeRequest catsChangeRequest;
    @XmlElement(name = "CATSChangeResponse")
    protected CATSChangeResponse catsChangeResponse;
    @XmlElement(name = "CATSObjectionRequest")
    protected CATSObjectionRequest catsObjectionRequest;
    @XmlElement(name = "CATSObjectionResponse")
    protected CATSObjectionResponse catsObjectionResponse;
    @XmlElement(name = "CATSObjectionWithdrawal")
    protected CATSObjectionWithdrawal catsObjectionWithdrawal;
    @XmlElement(name = "CATSChangeWithdrawal")
    protected CATSChangeWithdrawal catsChangeWithdrawal;
    @XmlElement(name = "NMIStandingDataRequest")
    protected NMIStandingDataRequest nmiStandingDataRequest;
    @XmlElement(name = "NMIStandingDataResponse")
    protected NMIStandingDataResponse nmiStandingDataResponse;
    @XmlElement(name = "ReplicationNotification")
    protected ReplicationNotification replicationNotification;
    @XmlElement(name = "ReportResponse")
    protected ReportResponse reportResponse;
    @XmlElement(name = "CustomerDetailsRequest")
    protected CustomerDetailsRequest customerDetailsRequest;
    @XmlElement(name = "CustomerDetailsNotification")
    protected CustomerDetailsNotification customerDetailsNotification;
    @XmlElement(name = "LifeSupportRequest")
    protected LifeSupportRequest lifeSupportRequest;
    @XmlElement(name = "LifeSupportNotification")
    protected LifeSupportNotification lifeSupportNotification;
    @XmlElement(name = "SiteAccessRequest")
    protected SiteAccessRequest siteAccessRequest;
    @XmlElement(name = "AmendMeterRouteDetails")
    protected AmendMeterRouteDetails amendMeterRouteDetails;
    @XmlElement(name = "ServiceOrderRequest")
    protected ServiceOrderRequest serviceOrderRequest;
    @XmlElement(name = "ServiceOrderResponse")
    protected ServiceOrderResponse serviceOrderResponse;
    @XmlElement(name = "NotifiedParty")
    protected NotifiedParty notifiedParty;
    @XmlElement(name = "OneWayNotification")
    protected OneWayNotification oneWayNotification;
    @XmlElement(name = "MeterDataNotification")
    protected MeterDataNotification meterDataNotification;
    @XmlElement(name = "MeterDataVerifyRequest")
    protected MeterDataVerifyRequest meterDataVerifyRequest;
    @XmlElement(name = "MeterDataMissingNotification")
    protected MeterDataMissingNotification meterDataMissingNotification;
    @XmlElement(name = "MeterFaultAndIssueNotification")
    protected MeterFaultAndIssueNotification meterFaultAndIssueNotification;

    public String getTransactionID() { return transactionID; }
    public void setTransactionID(String value) { this.transactionID = value; }
    public XMLGregorianCalendar getTransactionDate() { return transactionDate; }
    public void setTransactionDate(XMLGregorianCalendar value) { this.transactionDate = value; }
    public String getInitiatingTransactionID() { return initiatingTransactionID; }
    public void setInitiatingTransactionID(String value) { this.initiatingTransactionID = value; }
    public CATSNotification getCATSNotification() { return catsNotification; }
    public void setCATSNotification(CATSNotification value) { this.catsNotification = value; }
    /**
     * CATSChangeRequest, CATSObjectionRequest, CATSObjectionWithdrawal, CATSChangeWithdrawal,
     * NMIStandingDataRequest, MeterDataVerifyRequest and MeterDataMissingNotification have setters
     * but no getters in this stub, unlike the JAXB-generated class, which gives every property
     * both a getter and a setter.
     */
    public void setCATSChangeRequest(CATSChangeRequest value) { this.catsChangeRequest = value; }
    public CATSChangeResponse getCATSChangeResponse() { return catsChangeResponse; }
    public void setCATSChangeResponse(CATSChangeResponse value) { this.catsChangeResponse = value; }
    public void setCATSObjectionRequest(CATSObjectionRequest value) { this.catsObjectionRequest = value; }
    public CATSObjectionResponse getCATSObjectionResponse() { return catsObjectionResponse; }
    public void setCATSObjectionResponse(CATSObjectionResponse value) { this.catsObjectionResponse = value; }
    public void setCATSObjectionWithdrawal(CATSObjectionWithdrawal value) { this.catsObjectionWithdrawal = value; }
    public void setCATSChangeWithdrawal(CATSChangeWithdrawal value) { this.catsChangeWithdrawal = value; }
    public void setNMIStandingDataRequest(NMIStandingDataRequest value) { this.nmiStandingDataRequest = value; }
    public NMIStandingDataResponse getNMIStandingDataResponse() { return nmiStandingDataResponse; }
    public void setNMIStandingDataResponse(NMIStandingDataResponse value) { this.nmiStandingDataResponse = value; }
    public ReplicationNotification getReplicationNotification() { return replicationNotification; }
    public void setReplicationNotification(ReplicationNotification value) { this.replicationNotification = value; }
    public ReportResponse getReportResponse() { return reportResponse; }
    public void setReportResponse(ReportResponse value) { this.reportResponse = value; }
    public CustomerDetailsRequest getCustomerDetailsRequest() { return customerDetailsRequest; }
    public void setCustomerDetailsRequest(CustomerDetailsRequest value) { this.customerDetailsRequest = value; }
    public CustomerDetailsNotification getCustomerDetailsNotification() { return customerDetailsNotification; }
    public void setCustomerDetailsNotification(CustomerDetailsNotification value) { this.customerDetailsNotification = value; }
    public LifeSupportRequest getLifeSupportRequest() { return lifeSupportRequest; }
    public void setLifeSupportRequest(LifeSupportRequest value) { this.lifeSupportRequest = value; }
    public LifeSupportNotification getLifeSupportNotification() { return lifeSupportNotification; }
    public void setLifeSupportNotification(LifeSupportNotification value) { this.lifeSupportNotification = value; }
    public SiteAccessRequest getSiteAccessRequest() { return siteAccessRequest; }
    public void setSiteAccessRequest(SiteAccessRequest value) { this.siteAccessRequest = value; }
    public AmendMeterRouteDetails getAmendMeterRouteDetails() { return amendMeterRouteDetails; }
    public void setAmendMeterRouteDetails(AmendMeterRouteDetails value) { this.amendMeterRouteDetails = value; }
    public ServiceOrderRequest getServiceOrderRequest() { return serviceOrderRequest; }
    public void setServiceOrderRequest(ServiceOrderRequest value) { this.serviceOrderRequest = value; }
    public ServiceOrderResponse getServiceOrderResponse() { return serviceOrderResponse; }
    public void setServiceOrderResponse(ServiceOrderResponse value) { this.serviceOrderResponse = value; }
    public NotifiedParty getNotifiedParty() { return notifiedParty; }
    public void setNotifiedParty(NotifiedParty value) { this.notifiedParty = value; }
    public OneWayNotification getOneWayNotification() { return oneWayNotification; }
    public void setOneWayNotification(OneWayNotification value) { this.oneWayNotification = value; }
    public MeterDataNotification getMeterDataNotification() { return meterDataNotification; }
    public void setMeterDataNotification(MeterDataNotification value) { this.meterDataNotification = value; }
    public void setMeterDataVerifyRequest(MeterDataVerifyRequest value) { this.meterDataVerifyRequest = value; }
    public void setMeterDataMissingNotification(MeterDataMissingNotification value) { this.meterDataMissingNotification = value; }
    public MeterFaultAndIssueNotification getMeterFaultAndIssueNotification() { return meterFaultAndIssueNotification; }
    public void setMeterFaultAndIssueNotification(MeterFaultAndIssueNotification value) { this.meterFaultAndIssueNotification = value; }
}
