/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Date period whose end may be open.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenPeriod")
public class OpenPeriod {

    @XmlElement(name = "BeginDate")
    protected XMLGregorianCalendar beginDate;
    @XmlElement(name = "EndDate")
    protected XMLGregorianCalendar endDate;

    public void setBeginDate(XMLGregorianCalendar value) { this.beginDate = value; }
    public void setEndDate(XMLGregorianCalendar value) { this.endDate = value; }
}
