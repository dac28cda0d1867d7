/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.CATSChangeRequest
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** CATS transaction payload: change request. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CATSChangeRequest")
public class CATSChangeRequest {

    @XmlElement(name = "ChangeReasonCode")
    protected String changeReasonCode;

    @XmlElement(name = "ProposedDate")
    protected XMLGregorianCalendar proposedDate;

    @XmlElement(name = "MeterReadTypeCode")
    protected String meterReadTypeCode;

    @XmlElement(name = "NMIStandingData")
    protected NMIStandingData nmiStandingData;

    public String getChangeReasonCode() { return changeReasonCode; }
    public void setChangeReasonCode(String value) { this.changeReasonCode = value; }

    public XMLGregorianCalendar getProposedDate() { return proposedDate; }
    public void setProposedDate(XMLGregorianCalendar value) { this.proposedDate = value; }

    public String getMeterReadTypeCode() { return meterReadTypeCode; }
    public void setMeterReadTypeCode(String value) { this.meterReadTypeCode = value; }

    public NMIStandingData getNMIStandingData() { return nmiStandingData; }
    public void setNMIStandingData(NMIStandingData value) { this.nmiStandingData = value; }
}
