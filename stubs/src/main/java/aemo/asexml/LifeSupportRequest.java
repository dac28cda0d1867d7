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
 * Life support request payload.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LifeSupportRequest")
public class LifeSupportRequest {

    @XmlElement(name = "NMI")
    protected NMI nmi;

    public NMI getNMI() { return nmi; }
}
