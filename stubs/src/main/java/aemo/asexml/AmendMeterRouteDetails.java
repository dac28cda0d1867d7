/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.AmendMeterRouteDetails
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** SITE transaction payload: amended site access details. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AmendMeterRouteDetails")
public class AmendMeterRouteDetails {

    @XmlElement(name = "AmendSiteAccessDetails")
    protected SiteAccessDetails amendSiteAccessDetails;

    public SiteAccessDetails getAmendSiteAccessDetails() { return amendSiteAccessDetails; }
    public void setAmendSiteAccessDetails(SiteAccessDetails value) { this.amendSiteAccessDetails = value; }
}
