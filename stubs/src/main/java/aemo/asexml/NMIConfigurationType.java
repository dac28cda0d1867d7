/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * NMI configuration: the suffixes of its data streams.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NMIConfigurationType")
public class NMIConfigurationType {

    @XmlElement(name = "NMISuffix")
    protected List<String> nmiSuffix;

    public List<String> getNMISuffix() { if (nmiSuffix == null) { nmiSuffix = new ArrayList<String>(); } return nmiSuffix; }
}
