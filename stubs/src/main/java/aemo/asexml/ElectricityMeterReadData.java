/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityMeterReadData
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** A meter reading of a verify request. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityMeterReadData")
public class ElectricityMeterReadData {

    @XmlElement(name = "ReadDate")
    protected XMLGregorianCalendar readDate;

    @XmlElement(name = "Read")
    protected String read;

    @XmlElement(name = "Consumption")
    protected BigDecimal consumption;

    public void setReadDate(XMLGregorianCalendar value) { this.readDate = value; }

    public void setRead(String value) { this.read = value; }

    public void setConsumption(BigDecimal value) { this.consumption = value; }
}
