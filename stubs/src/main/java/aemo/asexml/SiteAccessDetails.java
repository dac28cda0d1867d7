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
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Access details and hazards of a site.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SiteAccessDetails")
public class SiteAccessDetails {

    @XmlElement(name = "NMI")
    protected NMI nmi;
    @XmlElement(name = "AccessDetail")
    protected String accessDetail;
    @XmlElement(name = "Hazard")
    protected List<SiteHazard> hazard;
    @XmlElement(name = "LastModifiedDateTime")
    protected XMLGregorianCalendar lastModifiedDateTime;

    public NMI getNMI() { return nmi; }
    public void setNMI(NMI value) { this.nmi = value; }
    public void setAccessDetail(String value) { this.accessDetail = value; }
    public List<SiteHazard> getHazard() { if (hazard == null) { hazard = new ArrayList<SiteHazard>(); } return hazard; }
    public void setLastModifiedDateTime(XMLGregorianCalendar value) { this.lastModifiedDateTime = value; }
}
