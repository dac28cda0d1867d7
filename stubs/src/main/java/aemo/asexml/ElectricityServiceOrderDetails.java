/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityServiceOrderDetails
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Electricity service order request data (travels as the xsi:type of the request data). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityServiceOrderDetails")
public class ElectricityServiceOrderDetails extends ServiceOrderRequestData {

    @XmlElement(name = "CoOrdinationRequired")
    protected YesNo coOrdinationRequired;

    @XmlElement(name = "CustomerConsultationRequired")
    protected Boolean customerConsultationRequired;

    @XmlElement(name = "InstallationType")
    protected InstallationType installationType;

    @XmlElement(name = "SupplyPhase")
    protected String supplyPhase;

    @XmlElement(name = "MeteringType")
    protected String meteringType;

    @XmlElement(name = "AverageDailyLoad")
    protected BigInteger averageDailyLoad;

    @XmlElement(name = "CustomerType")
    protected CustomerType customerType;

    @XmlElement(name = "ServiceTime")
    protected ServiceTimeType serviceTime;

    @XmlElement(name = "ConfirmedDeEnergisation")
    protected Boolean confirmedDeEnergisation;

    @XmlElement(name = "DeEnergisationReason")
    protected DeEnergisationReason deEnergisationReason;

    @XmlElement(name = "LifeSupport")
    protected YesNo lifeSupport;

    @XmlElement(name = "License")
    protected License license;

    @XmlElement(name = "SpecialInstructions")
    protected SpecialComments specialInstructions;

    /**
     * Setters only: xjc output also adds a getter for each property, with an is-prefixed one for
     * the Boolean fields, but here no value that is set can be read back through a method.
     */
    public void setCoOrdinationRequired(YesNo value) { this.coOrdinationRequired = value; }

    public void setCustomerConsultationRequired(Boolean value) { this.customerConsultationRequired = value; }

    public void setInstallationType(InstallationType value) { this.installationType = value; }

    public void setSupplyPhase(String value) { this.supplyPhase = value; }

    public void setMeteringType(String value) { this.meteringType = value; }

    public void setAverageDailyLoad(BigInteger value) { this.averageDailyLoad = value; }

    public void setCustomerType(CustomerType value) { this.customerType = value; }

    public void setServiceTime(ServiceTimeType value) { this.serviceTime = value; }

    public void setConfirmedDeEnergisation(Boolean value) { this.confirmedDeEnergisation = value; }

    public void setDeEnergisationReason(DeEnergisationReason value) { this.deEnergisationReason = value; }

    public void setLifeSupport(YesNo value) { this.lifeSupport = value; }

    public void setLicense(License value) { this.license = value; }

    public void setSpecialInstructions(SpecialComments value) { this.specialInstructions = value; }
}
