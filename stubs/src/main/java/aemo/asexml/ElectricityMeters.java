/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityMeters
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Meters of an NMI (standing data element MeterRegister). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityMeters")
public class ElectricityMeters {

    @XmlElement(name = "Meter")
    protected List<ElectricityMeter> meter;

    /** Live list: changes to the returned list change this object. */
    public List<ElectricityMeter> getMeter() {
        if (meter == null) {
            meter = new ArrayList<ElectricityMeter>();
        }
        return meter;
    }
}
