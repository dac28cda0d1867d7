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
 * Change data of a CATS change request notification.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChangeData")
public class ChangeData {

    @XmlElement(name = "NMIStandingData")
    protected NMIStandingData nmiStandingData;
    @XmlElement(name = "ChangeReasonCode")
    protected String changeReasonCode;
    @XmlElement(name = "ActualChangeDate")
    protected XMLGregorianCalendar actualChangeDate;
    @XmlElement(name = "ActualEndDate")
    protected XMLGregorianCalendar actualEndDate;

    public NMIStandingData getNMIStandingData() { return nmiStandingData; }
    public String getChangeReasonCode() { return changeReasonCode; }
    public XMLGregorianCalendar getActualChangeDate() { return actualChangeDate; }
    public XMLGregorianCalendar getActualEndDate() { return actualEndDate; }
}
