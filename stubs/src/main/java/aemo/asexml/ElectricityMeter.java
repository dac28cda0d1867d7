/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityMeter
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Meter of an NMI (standing data element Meter). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityMeter")
public class ElectricityMeter {

    @XmlElementRef(name = "SerialNumber", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> serialNumber;

    @XmlElementRef(name = "NextScheduledReadDate", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<XMLGregorianCalendar> nextScheduledReadDate;

    @XmlElementRef(name = "Location", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> location;

    @XmlElementRef(name = "Hazard", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> hazard;

    @XmlElementRef(name = "InstallationTypeCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> installationTypeCode;

    @XmlElementRef(name = "Route", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> route;

    @XmlElementRef(name = "AdditionalSiteInformation", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> additionalSiteInformation;

    @XmlElementRef(name = "Manufacturer", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> manufacturer;

    @XmlElementRef(name = "Model", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> model;

    @XmlElementRef(name = "ReadTypeCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> readTypeCode;

    @XmlElementRef(name = "MeasurementType", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> measurementType;

    @XmlElementRef(name = "Constant", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> constant;

    @XmlElementRef(name = "Point", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> point;

    @XmlElementRef(name = "TransformerRatio", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> transformerRatio;

    @XmlElement(name = "Status")
    protected MeterStatus status;

    @XmlElement(name = "Use")
    protected String use;

    @XmlElement(name = "AssetManagementPlan")
    protected String assetManagementPlan;

    @XmlElement(name = "CalibrationTables")
    protected String calibrationTables;

    @XmlElement(name = "CommunicationsEquipmentType")
    protected String communicationsEquipmentType;

    @XmlElement(name = "CommunicationsProtocol")
    protected String communicationsProtocol;

    @XmlElement(name = "CustomerFundedMeter")
    protected String customerFundedMeter;

    @XmlElement(name = "DataConversion")
    protected String dataConversion;

    @XmlElement(name = "DataValidations")
    protected String dataValidations;

    @XmlElement(name = "DisplayType")
    protected String displayType;

    @XmlElement(name = "EstimationInstructions")
    protected String estimationInstructions;

    @XmlElement(name = "KeyCode")
    protected String keyCode;

    @XmlElementRef(name = "LastTestDate", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<XMLGregorianCalendar> lastTestDate;

    @XmlElementRef(name = "NextTestDate", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<XMLGregorianCalendar> nextTestDate;

    @XmlElement(name = "Password")
    protected String password;

    @XmlElement(name = "Program")
    protected String program;

    @XmlElement(name = "RemotePhoneNumber")
    protected String remotePhoneNumber;

    @XmlElement(name = "TestCalibrationProgram")
    protected String testCalibrationProgram;

    @XmlElement(name = "TestPerformedBy")
    protected String testPerformedBy;

    @XmlElement(name = "TestResultAccuracy")
    protected String testResultAccuracy;

    @XmlElement(name = "TestResultNotes")
    protected String testResultNotes;

    @XmlElement(name = "TransformerLocation")
    protected String transformerLocation;

    @XmlElement(name = "TransformerType")
    protected String transformerType;

    @XmlElement(name = "UserAccessRights")
    protected String userAccessRights;

    @XmlElement(name = "FromDate")
    protected XMLGregorianCalendar fromDate;

    @XmlElement(name = "ToDate")
    protected XMLGregorianCalendar toDate;

    @XmlElementRef(name = "RegisterConfiguration", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<ElectricityMeterRegisterConfiguration> registerConfiguration;

    public JAXBElement<String> getSerialNumber() { return serialNumber; }
    public void setSerialNumber(JAXBElement<String> value) { this.serialNumber = value; }

    /**
     * Unlike a JAXB-generated binding class, which has a setter for each single-valued property,
     * this stub has setters only for SerialNumber and RegisterConfiguration, so every other field
     * of a meter can be filled only by JAXB field access during unmarshalling, not by code that
     * builds a meter.
     */
    public JAXBElement<XMLGregorianCalendar> getNextScheduledReadDate() { return nextScheduledReadDate; }

    public JAXBElement<String> getLocation() { return location; }

    public JAXBElement<String> getHazard() { return hazard; }

    public JAXBElement<String> getInstallationTypeCode() { return installationTypeCode; }

    public JAXBElement<String> getRoute() { return route; }

    public JAXBElement<String> getAdditionalSiteInformation() { return additionalSiteInformation; }

    public JAXBElement<String> getManufacturer() { return manufacturer; }

    public JAXBElement<String> getModel() { return model; }

    public JAXBElement<String> getReadTypeCode() { return readTypeCode; }

    public JAXBElement<String> getMeasurementType() { return measurementType; }

    public JAXBElement<String> getConstant() { return constant; }

    public JAXBElement<String> getPoint() { return point; }

    public JAXBElement<String> getTransformerRatio() { return transformerRatio; }

    public MeterStatus getStatus() { return status; }

    public String getUse() { return use; }

    public String getAssetManagementPlan() { return assetManagementPlan; }

    public String getCalibrationTables() { return calibrationTables; }

    public String getCommunicationsEquipmentType() { return communicationsEquipmentType; }

    public String getCommunicationsProtocol() { return communicationsProtocol; }

    public String getCustomerFundedMeter() { return customerFundedMeter; }

    public String getDataConversion() { return dataConversion; }

    public String getDataValidations() { return dataValidations; }

    public String getDisplayType() { return displayType; }

    public String getEstimationInstructions() { return estimationInstructions; }

    public String getKeyCode() { return keyCode; }

    public JAXBElement<XMLGregorianCalendar> getLastTestDate() { return lastTestDate; }

    public JAXBElement<XMLGregorianCalendar> getNextTestDate() { return nextTestDate; }

    public String getPassword() { return password; }

    public String getProgram() { return program; }

    public String getRemotePhoneNumber() { return remotePhoneNumber; }

    public String getTestCalibrationProgram() { return testCalibrationProgram; }

    public String getTestPerformedBy() { return testPerformedBy; }

    public String getTestResultAccuracy() { return testResultAccuracy; }

    public String getTestResultNotes() { return testResultNotes; }

    public String getTransformerLocation() { return transformerLocation; }

    public String getTransformerType() { return transformerType; }

    public String getUserAccessRights() { return userAccessRights; }

    public XMLGregorianCalendar getFromDate() { return fromDate; }

    public XMLGregorianCalendar getToDate() { return toDate; }

    public JAXBElement<ElectricityMeterRegisterConfiguration> getRegisterConfiguration() { return registerConfiguration; }
    public void setRegisterConfiguration(JAXBElement<ElectricityMeterRegisterConfiguration> value) { this.registerConfiguration = value; }
}
