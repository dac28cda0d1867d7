/*
 * Read-only base for reference-data rows. The constructor takes the sequence number, validity
 * dates, maintenance and creation timestamps, row status, and who added the row and when, and the
 * class offers getters but no setters. Subclasses pass these shared columns up through super and
 * add their own fields.
 */
package com.dranorex.market.dto;

import java.sql.Date;
import java.sql.Timestamp;

public class REFBaseDto extends FieldSizeRestrictedDTO {
    private int sequenceNumber;
    private java.sql.Date fromDate;
    private java.sql.Date toDate;
    private Timestamp maintenanceDate;
    private Timestamp creationDate;
    private String rowStatus;
    private String added_by;
    private Timestamp date_added;

    /**
     * The RowStatus argument is stored in rowStatus. A null sequenceNumber is stored as 0; other
     * nulls are stored as given.
     */
    public REFBaseDto(Integer sequenceNumber, java.sql.Date fromDate, java.sql.Date toDate, Timestamp maintenanceDate, Timestamp creationDate, String RowStatus, String added_by, Timestamp date_added) {
        // Unboxing a null Integer straight into the int field would throw NullPointerException,
        // hence the conditional.
        this.sequenceNumber = sequenceNumber == null ? 0 : sequenceNumber;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.maintenanceDate = maintenanceDate;
        this.creationDate = creationDate;
        this.rowStatus = RowStatus;
        this.added_by = added_by;
        this.date_added = date_added;
    }

    @Override
    public String toString() {
        // The label reads REFDto rather than the class name; TransmissionNodeIdentifierDto appends
        // this text right after its own closing brace.
        return "REFDto{" +
                "sequenceNumber=" + sequenceNumber +
                ", fromDate=" + fromDate +
                ", toDate=" + toDate +
                ", maintenanceDate=" + maintenanceDate +
                ", creationDate=" + creationDate +
                ", rowStatus=" + rowStatus +
                ", added_by=" + added_by +
                ", date_added=" + date_added +
                '}';
    }

    public String getAdded_by() {
        return added_by;
    }

    public Timestamp getDate_added() {
        return date_added;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public Timestamp getMaintenanceDate() {
        return maintenanceDate;
    }

    public Timestamp getCreationDate() {
        return creationDate;
    }

    public String getRowStatus() {
        return rowStatus;
    }
}
