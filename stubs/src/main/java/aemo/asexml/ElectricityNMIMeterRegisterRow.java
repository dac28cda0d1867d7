/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityNMIMeterRegisterRow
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

/** Replication row of the ElectricityNMIRegisterConfiguration table. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityNMIMeterRegisterRow")
public class ElectricityNMIMeterRegisterRow extends RowBase {

    /**
     * sequenceNumber has no getter in this stub, unlike xjc-generated classes, which expose every
     * single-valued property.
     */
    @XmlElement(name = "SequenceNumber")
    protected BigInteger sequenceNumber;

    @XmlElement(name = "FromDate")
    protected XMLGregorianCalendar fromDate;

    @XmlElement(name = "ToDate")
    protected XMLGregorianCalendar toDate;

    @XmlElement(name = "MaintenanceDate")
    protected XMLGregorianCalendar maintenanceDate;

    @XmlElement(name = "CreationDate")
    protected XMLGregorianCalendar creationDate;

    @XmlElement(name = "RowStatus")
    protected RowStatus rowStatus;

    @XmlElement(name = "NMI")
    protected String nmi;

    @XmlElement(name = "SerialNumber")
    protected String serialNumber;

    @XmlElement(name = "RegisterID")
    protected String registerID;

    @XmlElementRef(name = "NetworkTariffCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> networkTariffCode;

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

    /**
     * Only getters are given. An xjc-generated class also has a setter for each property, so
     * outside JAXB unmarshalling only code in this package or a subclass can set these fields.
     */
    public XMLGregorianCalendar getFromDate() { return fromDate; }

    public XMLGregorianCalendar getToDate() { return toDate; }

    public XMLGregorianCalendar getMaintenanceDate() { return maintenanceDate; }

    public XMLGregorianCalendar getCreationDate() { return creationDate; }

    public RowStatus getRowStatus() { return rowStatus; }

    public String getNMI() { return nmi; }

    public String getSerialNumber() { return serialNumber; }

    public String getRegisterID() { return registerID; }

    public JAXBElement<String> getNetworkTariffCode() { return networkTariffCode; }

    public JAXBElement<String> getUnitOfMeasure() { return unitOfMeasure; }

    public JAXBElement<String> getTimeOfDay() { return timeOfDay; }

    public JAXBElement<BigDecimal> getMultiplier() { return multiplier; }

    public JAXBElement<BigDecimal> getDialFormat() { return dialFormat; }

    public JAXBElement<String> getSuffix() { return suffix; }

    public JAXBElement<String> getControlledLoad() { return controlledLoad; }

    public JAXBElement<ConsumptionType> getConsumptionType() { return consumptionType; }

    public JAXBElement<BigInteger> getDemand1() { return demand1; }

    public JAXBElement<BigInteger> getDemand2() { return demand2; }

    public JAXBElement<MeterStatus> getStatus() { return status; }
}
