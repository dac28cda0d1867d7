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

    public YesNo getCoOrdinationRequired() { return coOrdinationRequired; }
    public void setCoOrdinationRequired(YesNo value) { this.coOrdinationRequired = value; }

    public Boolean isCustomerConsultationRequired() { return customerConsultationRequired; }
    public void setCustomerConsultationRequired(Boolean value) { this.customerConsultationRequired = value; }

    public InstallationType getInstallationType() { return installationType; }
    public void setInstallationType(InstallationType value) { this.installationType = value; }

    public String getSupplyPhase() { return supplyPhase; }
    public void setSupplyPhase(String value) { this.supplyPhase = value; }

    public String getMeteringType() { return meteringType; }
    public void setMeteringType(String value) { this.meteringType = value; }

    public BigInteger getAverageDailyLoad() { return averageDailyLoad; }
    public void setAverageDailyLoad(BigInteger value) { this.averageDailyLoad = value; }

    public CustomerType getCustomerType() { return customerType; }
    public void setCustomerType(CustomerType value) { this.customerType = value; }

    public ServiceTimeType getServiceTime() { return serviceTime; }
    public void setServiceTime(ServiceTimeType value) { this.serviceTime = value; }

    public Boolean isConfirmedDeEnergisation() { return confirmedDeEnergisation; }
    public void setConfirmedDeEnergisation(Boolean value) { this.confirmedDeEnergisation = value; }

    public DeEnergisationReason getDeEnergisationReason() { return deEnergisationReason; }
    public void setDeEnergisationReason(DeEnergisationReason value) { this.deEnergisationReason = value; }

    public YesNo getLifeSupport() { return lifeSupport; }
    public void setLifeSupport(YesNo value) { this.lifeSupport = value; }

    public License getLicense() { return license; }
    public void setLicense(License value) { this.license = value; }

    public SpecialComments getSpecialInstructions() { return specialInstructions; }
    public void setSpecialInstructions(SpecialComments value) { this.specialInstructions = value; }
}
