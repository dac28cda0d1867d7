/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityMeterRegisterConfiguration
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Registers of a meter (standing data element RegisterConfiguration). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityMeterRegisterConfiguration")
public class ElectricityMeterRegisterConfiguration {

    @XmlElement(name = "Register")
    protected List<ElectricityMeterRegisterDetail> register;

    /** Live list: changes to the returned list change this object. */
    public List<ElectricityMeterRegisterDetail> getRegister() {
        if (register == null) {
            register = new ArrayList<ElectricityMeterRegisterDetail>();
        }
        return register;
    }
}
