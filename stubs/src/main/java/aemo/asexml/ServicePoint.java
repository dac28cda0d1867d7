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
 * Place where a service order is carried out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServicePoint")
public class ServicePoint {

    @XmlElement(name = "Address")
    protected Address address;
    @XmlElement(name = "AccessDetails")
    protected String accessDetails;
    @XmlElement(name = "MelwayGridReference")
    protected String melwayGridReference;
    @XmlElement(name = "MeterPosition")
    protected GasMeterPosition meterPosition;

    public void setAddress(Address value) { this.address = value; }
    public void setAccessDetails(String value) { this.accessDetails = value; }
    public void setMelwayGridReference(String value) { this.melwayGridReference = value; }
    public void setMeterPosition(GasMeterPosition value) { this.meterPosition = value; }
}
