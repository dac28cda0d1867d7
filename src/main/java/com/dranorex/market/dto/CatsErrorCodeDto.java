/*
 * Carries one code and its description, plus the sequence number, from and to dates, maintenance
 * and creation timestamps, row status and added-by details forwarded to REFBaseDto; this class
 * offers getters only.
 */
package com.dranorex.market.dto;

import java.sql.Date;
import java.sql.Timestamp;

public class CatsErrorCodeDto extends REFBaseDto{
    
    private String code;
    
    private String description;

    public CatsErrorCodeDto(Integer sequenceNumber, Date fromDate, Date toDate, Timestamp maintenanceDate, Timestamp creationDate, String rowStatus, String code, String description, String added_by, Timestamp date_added) {
        super(sequenceNumber, fromDate, toDate, maintenanceDate, creationDate, rowStatus,added_by,date_added);
        this.code = code;
        this.description = description;
       
    }
    
    @Override
    public String toString() {
        // The base class text follows the description directly, with no separator added here.
        return "CatsErrorCodeDto{" + "code=" + code + ", description=" + description + super.toString() + '}';
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    
}
