/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the replicated table rows held by a ReplicationBlock.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RowBase")
@XmlSeeAlso({
    ParticipantRow.class,
    ParticipantRolesRow.class,
    DistributionLossFactorCodeRow.class,
    TransmissionNodeIdentifierRow.class,
    CATSNetworkTariffCodeRow.class,
    ErrorCodeRow.class,
    ElectricityNMIMasterRow.class,
    ElectricityNMIRoleRow.class,
    ElectricityNMIDataStreamRow.class,
    ElectricityNMIMeterRow.class,
    ElectricityNMIMeterRegisterRow.class
})
public abstract class RowBase {
}
