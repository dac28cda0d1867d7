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

    public BigInteger getSequenceNumber() { return sequenceNumber; }
    public void setSequenceNumber(BigInteger value) { this.sequenceNumber = value; }

    public XMLGregorianCalendar getFromDate() { return fromDate; }
    public void setFromDate(XMLGregorianCalendar value) { this.fromDate = value; }

    public XMLGregorianCalendar getToDate() { return toDate; }
    public void setToDate(XMLGregorianCalendar value) { this.toDate = value; }

    public XMLGregorianCalendar getMaintenanceDate() { return maintenanceDate; }
    public void setMaintenanceDate(XMLGregorianCalendar value) { this.maintenanceDate = value; }

    public XMLGregorianCalendar getCreationDate() { return creationDate; }
    public void setCreationDate(XMLGregorianCalendar value) { this.creationDate = value; }

    public RowStatus getRowStatus() { return rowStatus; }
    public void setRowStatus(RowStatus value) { this.rowStatus = value; }

    public String getNMI() { return nmi; }
    public void setNMI(String value) { this.nmi = value; }

    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String value) { this.serialNumber = value; }

    public String getRegisterID() { return registerID; }
    public void setRegisterID(String value) { this.registerID = value; }

    public JAXBElement<String> getNetworkTariffCode() { return networkTariffCode; }
    public void setNetworkTariffCode(JAXBElement<String> value) { this.networkTariffCode = value; }

    public JAXBElement<String> getUnitOfMeasure() { return unitOfMeasure; }
    public void setUnitOfMeasure(JAXBElement<String> value) { this.unitOfMeasure = value; }

    public JAXBElement<String> getTimeOfDay() { return timeOfDay; }
    public void setTimeOfDay(JAXBElement<String> value) { this.timeOfDay = value; }

    public JAXBElement<BigDecimal> getMultiplier() { return multiplier; }
    public void setMultiplier(JAXBElement<BigDecimal> value) { this.multiplier = value; }

    public JAXBElement<BigDecimal> getDialFormat() { return dialFormat; }
    public void setDialFormat(JAXBElement<BigDecimal> value) { this.dialFormat = value; }

    public JAXBElement<String> getSuffix() { return suffix; }
    public void setSuffix(JAXBElement<String> value) { this.suffix = value; }

    public JAXBElement<String> getControlledLoad() { return controlledLoad; }
    public void setControlledLoad(JAXBElement<String> value) { this.controlledLoad = value; }

    public JAXBElement<ConsumptionType> getConsumptionType() { return consumptionType; }
    public void setConsumptionType(JAXBElement<ConsumptionType> value) { this.consumptionType = value; }

    public JAXBElement<BigInteger> getDemand1() { return demand1; }
    public void setDemand1(JAXBElement<BigInteger> value) { this.demand1 = value; }

    public JAXBElement<BigInteger> getDemand2() { return demand2; }
    public void setDemand2(JAXBElement<BigInteger> value) { this.demand2 = value; }

    public JAXBElement<MeterStatus> getStatus() { return status; }
    public void setStatus(JAXBElement<MeterStatus> value) { this.status = value; }
}
