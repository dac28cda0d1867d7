package com.dranorex.market.dto;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Reference row of a role held by a market participant (tbl_MS_REF_PARTICIPANTROLE). Read-only:
 * every field is fixed by the constructor.
 */
public class ParticipantRoleDto extends REFBaseDto {
    private String participantID;
    private String role;

    public ParticipantRoleDto(Integer sequenceNumber, Date fromDate, Date toDate, Timestamp maintenanceDate, Timestamp creationDate, String rowStatus,
            String participantID, String role, String added_by, Timestamp date_added) {
        super(sequenceNumber, fromDate, toDate, maintenanceDate, creationDate, rowStatus, added_by, date_added);
        this.participantID = participantID;
        this.role = role;
    }

    public String getParticipantID() {
        return participantID;
    }

    public String getRole() {
        return role;
    }
}
