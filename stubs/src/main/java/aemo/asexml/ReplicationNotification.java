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
 * Replication notification payload.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplicationNotification")
public class ReplicationNotification {

    @XmlElement(name = "ReplicationBlock")
    protected List<ReplicationBlock> replicationBlock;

    public List<ReplicationBlock> getReplicationBlock() { if (replicationBlock == null) { replicationBlock = new ArrayList<ReplicationBlock>(); } return replicationBlock; }
}
