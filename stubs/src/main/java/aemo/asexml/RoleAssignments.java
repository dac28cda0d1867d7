/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Role assignments of an NMI.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RoleAssignments")
public class RoleAssignments {

    @XmlElement(name = "RoleAssignment")
    protected List<RoleAssignment> roleAssignment;

    public List<RoleAssignment> getRoleAssignment() { if (roleAssignment == null) { roleAssignment = new ArrayList<RoleAssignment>(); } return roleAssignment; }
}
