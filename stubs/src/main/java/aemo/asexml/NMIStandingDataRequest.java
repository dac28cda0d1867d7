/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * NMI discovery (standing data) request payload.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NMIStandingDataRequest")
public class NMIStandingDataRequest {

    @XmlElement(name = "NMI")
    protected NMIWithChecksum nmi;
    @XmlElement(name = "Reason")
    protected String reason;

    public void setNMI(NMIWithChecksum value) { this.nmi = value; }
    public void setReason(String value) { this.reason = value; }
}
