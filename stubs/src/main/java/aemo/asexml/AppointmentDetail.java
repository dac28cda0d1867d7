/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.AppointmentDetail
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Service order appointment. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AppointmentDetail")
public class AppointmentDetail {

    @XmlElement(name = "Preferred")
    protected AppointmentDateTime preferred;

    @XmlElement(name = "Reference")
    protected String reference;

    @XmlElement(name = "ScheduledDate")
    protected XMLGregorianCalendar scheduledDate;

    public void setPreferred(AppointmentDateTime value) { this.preferred = value; }

    public void setReference(String value) { this.reference = value; }

    public XMLGregorianCalendar getScheduledDate() { return scheduledDate; }
    public void setScheduledDate(XMLGregorianCalendar value) { this.scheduledDate = value; }
}
