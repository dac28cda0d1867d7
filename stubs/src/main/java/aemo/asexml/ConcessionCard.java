/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ConcessionCard
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Customer concession card. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConcessionCard")
public class ConcessionCard {

    @XmlElement(name = "Number")
    protected String number;

    @XmlElement(name = "RebateType")
    protected RebateType rebateType;

    @XmlElement(name = "FromDate")
    protected XMLGregorianCalendar fromDate;

    @XmlElement(name = "ToDate")
    protected XMLGregorianCalendar toDate;

    public String getNumber() { return number; }
    public void setNumber(String value) { this.number = value; }

    /**
     * Rebate type and the dates have no getters here, unlike xjc output, which gives every
     * property one.
     */
    public void setRebateType(RebateType value) { this.rebateType = value; }

    public void setFromDate(XMLGregorianCalendar value) { this.fromDate = value; }

    public void setToDate(XMLGregorianCalendar value) { this.toDate = value; }
}
