/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityStandingData
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Electricity NMI standing data (travels as xsi:type="ase:ElectricityStandingData"). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityStandingData")
public class ElectricityStandingData extends NMIStandingData {

    @XmlElement(name = "MasterData")
    protected ElectricityMasterStandingData masterData;

    @XmlElement(name = "RoleAssignments")
    protected RoleAssignments roleAssignments;

    @XmlElement(name = "DataStreams")
    protected ElectricityDataStreams dataStreams;

    @XmlElement(name = "MeterRegister")
    protected ElectricityMeters meterRegister;

    public ElectricityMasterStandingData getMasterData() { return masterData; }
    public void setMasterData(ElectricityMasterStandingData value) { this.masterData = value; }

    public RoleAssignments getRoleAssignments() { return roleAssignments; }
    public void setRoleAssignments(RoleAssignments value) { this.roleAssignments = value; }

    public ElectricityDataStreams getDataStreams() { return dataStreams; }
    public void setDataStreams(ElectricityDataStreams value) { this.dataStreams = value; }

    public ElectricityMeters getMeterRegister() { return meterRegister; }
    public void setMeterRegister(ElectricityMeters value) { this.meterRegister = value; }
}
