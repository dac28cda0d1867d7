/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.CustomerData
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Customer details of one NMI. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerData")
public class CustomerData {

    @XmlElement(name = "NMI")
    protected NMI nmi;

    @XmlElement(name = "MovementType")
    protected MovementType movementType;

    @XmlElement(name = "CustomerDetail")
    protected CustomerDetail customerDetail;

    @XmlElement(name = "SensitiveLoad")
    protected SensitiveLoadType sensitiveLoad;

    @XmlElement(name = "ConcessionCard")
    protected ConcessionCard concessionCard;

    @XmlElement(name = "LastModifiedDateTime")
    protected XMLGregorianCalendar lastModifiedDateTime;

    public NMI getNMI() { return nmi; }
    public void setNMI(NMI value) { this.nmi = value; }

    public MovementType getMovementType() { return movementType; }
    public void setMovementType(MovementType value) { this.movementType = value; }

    public CustomerDetail getCustomerDetail() { return customerDetail; }
    public void setCustomerDetail(CustomerDetail value) { this.customerDetail = value; }

    public SensitiveLoadType getSensitiveLoad() { return sensitiveLoad; }
    public void setSensitiveLoad(SensitiveLoadType value) { this.sensitiveLoad = value; }

    public ConcessionCard getConcessionCard() { return concessionCard; }
    public void setConcessionCard(ConcessionCard value) { this.concessionCard = value; }

    public XMLGregorianCalendar getLastModifiedDateTime() { return lastModifiedDateTime; }
    public void setLastModifiedDateTime(XMLGregorianCalendar value) { this.lastModifiedDateTime = value; }
}
