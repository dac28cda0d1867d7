/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.AppointmentDateTime
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Appointment date and time. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AppointmentDateTime")
public class AppointmentDateTime {

    @XmlElement(name = "Date")
    protected XMLGregorianCalendar date;

    @XmlElement(name = "Time")
    protected XMLGregorianCalendar time;

    public void setDate(XMLGregorianCalendar value) { this.date = value; }

    public void setTime(XMLGregorianCalendar value) { this.time = value; }
}
