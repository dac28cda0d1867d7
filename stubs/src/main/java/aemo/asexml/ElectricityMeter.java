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

    public JAXBElement<XMLGregorianCalendar> getNextScheduledReadDate() { return nextScheduledReadDate; }
    public void setNextScheduledReadDate(JAXBElement<XMLGregorianCalendar> value) { this.nextScheduledReadDate = value; }

    public JAXBElement<String> getLocation() { return location; }
    public void setLocation(JAXBElement<String> value) { this.location = value; }

    public JAXBElement<String> getHazard() { return hazard; }
    public void setHazard(JAXBElement<String> value) { this.hazard = value; }

    public JAXBElement<String> getInstallationTypeCode() { return installationTypeCode; }
    public void setInstallationTypeCode(JAXBElement<String> value) { this.installationTypeCode = value; }

    public JAXBElement<String> getRoute() { return route; }
    public void setRoute(JAXBElement<String> value) { this.route = value; }

    public JAXBElement<String> getAdditionalSiteInformation() { return additionalSiteInformation; }
    public void setAdditionalSiteInformation(JAXBElement<String> value) { this.additionalSiteInformation = value; }

    public JAXBElement<String> getManufacturer() { return manufacturer; }
    public void setManufacturer(JAXBElement<String> value) { this.manufacturer = value; }

    public JAXBElement<String> getModel() { return model; }
    public void setModel(JAXBElement<String> value) { this.model = value; }

    public JAXBElement<String> getReadTypeCode() { return readTypeCode; }
    public void setReadTypeCode(JAXBElement<String> value) { this.readTypeCode = value; }

    public JAXBElement<String> getMeasurementType() { return measurementType; }
    public void setMeasurementType(JAXBElement<String> value) { this.measurementType = value; }

    public JAXBElement<String> getConstant() { return constant; }
    public void setConstant(JAXBElement<String> value) { this.constant = value; }

    public JAXBElement<String> getPoint() { return point; }
    public void setPoint(JAXBElement<String> value) { this.point = value; }

    public JAXBElement<String> getTransformerRatio() { return transformerRatio; }
    public void setTransformerRatio(JAXBElement<String> value) { this.transformerRatio = value; }

    public MeterStatus getStatus() { return status; }
    public void setStatus(MeterStatus value) { this.status = value; }

    public String getUse() { return use; }
    public void setUse(String value) { this.use = value; }

    public String getAssetManagementPlan() { return assetManagementPlan; }
    public void setAssetManagementPlan(String value) { this.assetManagementPlan = value; }

    public String getCalibrationTables() { return calibrationTables; }
    public void setCalibrationTables(String value) { this.calibrationTables = value; }

    public String getCommunicationsEquipmentType() { return communicationsEquipmentType; }
    public void setCommunicationsEquipmentType(String value) { this.communicationsEquipmentType = value; }

    public String getCommunicationsProtocol() { return communicationsProtocol; }
    public void setCommunicationsProtocol(String value) { this.communicationsProtocol = value; }

    public String getCustomerFundedMeter() { return customerFundedMeter; }
    public void setCustomerFundedMeter(String value) { this.customerFundedMeter = value; }

    public String getDataConversion() { return dataConversion; }
    public void setDataConversion(String value) { this.dataConversion = value; }

    public String getDataValidations() { return dataValidations; }
    public void setDataValidations(String value) { this.dataValidations = value; }

    public String getDisplayType() { return displayType; }
    public void setDisplayType(String value) { this.displayType = value; }

    public String getEstimationInstructions() { return estimationInstructions; }
    public void setEstimationInstructions(String value) { this.estimationInstructions = value; }

    public String getKeyCode() { return keyCode; }
    public void setKeyCode(String value) { this.keyCode = value; }

    public JAXBElement<XMLGregorianCalendar> getLastTestDate() { return lastTestDate; }
    public void setLastTestDate(JAXBElement<XMLGregorianCalendar> value) { this.lastTestDate = value; }

    public JAXBElement<XMLGregorianCalendar> getNextTestDate() { return nextTestDate; }
    public void setNextTestDate(JAXBElement<XMLGregorianCalendar> value) { this.nextTestDate = value; }

    public String getPassword() { return password; }
    public void setPassword(String value) { this.password = value; }

    public String getProgram() { return program; }
    public void setProgram(String value) { this.program = value; }

    public String getRemotePhoneNumber() { return remotePhoneNumber; }
    public void setRemotePhoneNumber(String value) { this.remotePhoneNumber = value; }

    public String getTestCalibrationProgram() { return testCalibrationProgram; }
    public void setTestCalibrationProgram(String value) { this.testCalibrationProgram = value; }

    public String getTestPerformedBy() { return testPerformedBy; }
    public void setTestPerformedBy(String value) { this.testPerformedBy = value; }

    public String getTestResultAccuracy() { return testResultAccuracy; }
    public void setTestResultAccuracy(String value) { this.testResultAccuracy = value; }

    public String getTestResultNotes() { return testResultNotes; }
    public void setTestResultNotes(String value) { this.testResultNotes = value; }

    public String getTransformerLocation() { return transformerLocation; }
    public void setTransformerLocation(String value) { this.transformerLocation = value; }

    public String getTransformerType() { return transformerType; }
    public void setTransformerType(String value) { this.transformerType = value; }

    public String getUserAccessRights() { return userAccessRights; }
    public void setUserAccessRights(String value) { this.userAccessRights = value; }

    public XMLGregorianCalendar getFromDate() { return fromDate; }
    public void setFromDate(XMLGregorianCalendar value) { this.fromDate = value; }

    public XMLGregorianCalendar getToDate() { return toDate; }
    public void setToDate(XMLGregorianCalendar value) { this.toDate = value; }

    public JAXBElement<ElectricityMeterRegisterConfiguration> getRegisterConfiguration() { return registerConfiguration; }
    public void setRegisterConfiguration(JAXBElement<ElectricityMeterRegisterConfiguration> value) { this.registerConfiguration = value; }
}
