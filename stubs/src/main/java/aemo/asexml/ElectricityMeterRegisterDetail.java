/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityMeterRegisterDetail
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** One meter register (standing data element Register). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityMeterRegisterDetail")
public class ElectricityMeterRegisterDetail {

    @XmlElement(name = "RegisterID")
    protected String registerID;

    @XmlElementRef(name = "NetworkTariffCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> networkTariffCode;

    @XmlElement(name = "NetworkAdditionalInformation")
    protected String networkAdditionalInformation;

    @XmlElementRef(name = "UnitOfMeasure", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> unitOfMeasure;

    @XmlElementRef(name = "TimeOfDay", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> timeOfDay;

    @XmlElementRef(name = "Multiplier", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<BigDecimal> multiplier;

    @XmlElementRef(name = "DialFormat", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<BigDecimal> dialFormat;

    @XmlElementRef(name = "Suffix", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> suffix;

    @XmlElementRef(name = "ControlledLoad", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> controlledLoad;

    @XmlElementRef(name = "ConsumptionType", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<ConsumptionType> consumptionType;

    @XmlElementRef(name = "Demand1", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<BigInteger> demand1;

    @XmlElementRef(name = "Demand2", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<BigInteger> demand2;

    @XmlElementRef(name = "Status", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<MeterStatus> status;

    @XmlElement(name = "DirectionIndicator")
    protected String directionIndicator;

    @XmlElement(name = "HighLowConsumption")
    protected String highLowConsumption;

    @XmlElement(name = "PreviousReading")
    protected String previousReading;

    @XmlElement(name = "FromDate")
    protected XMLGregorianCalendar fromDate;

    @XmlElement(name = "ToDate")
    protected XMLGregorianCalendar toDate;

    public String getRegisterID() { return registerID; }
    public void setRegisterID(String value) { this.registerID = value; }

    public JAXBElement<String> getNetworkTariffCode() { return networkTariffCode; }
    public void setNetworkTariffCode(JAXBElement<String> value) { this.networkTariffCode = value; }

    /**
     * Unlike a JAXB-generated binding class, which has a setter for each single-valued property,
     * this stub has setters only for RegisterID, NetworkTariffCode and Suffix, so the other
     * register fields can be filled only by JAXB field access during unmarshalling.
     */
    public String getNetworkAdditionalInformation() { return networkAdditionalInformation; }

    public JAXBElement<String> getUnitOfMeasure() { return unitOfMeasure; }

    public JAXBElement<String> getTimeOfDay() { return timeOfDay; }

    public JAXBElement<BigDecimal> getMultiplier() { return multiplier; }

    public JAXBElement<BigDecimal> getDialFormat() { return dialFormat; }

    public JAXBElement<String> getSuffix() { return suffix; }
    public void setSuffix(JAXBElement<String> value) { this.suffix = value; }

    public JAXBElement<String> getControlledLoad() { return controlledLoad; }

    public JAXBElement<ConsumptionType> getConsumptionType() { return consumptionType; }

    public JAXBElement<BigInteger> getDemand1() { return demand1; }

    public JAXBElement<BigInteger> getDemand2() { return demand2; }

    public JAXBElement<MeterStatus> getStatus() { return status; }

    public String getDirectionIndicator() { return directionIndicator; }

    public String getHighLowConsumption() { return highLowConsumption; }

    public String getPreviousReading() { return previousReading; }

    public XMLGregorianCalendar getFromDate() { return fromDate; }

    public XMLGregorianCalendar getToDate() { return toDate; }
}
