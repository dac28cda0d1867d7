/*
 * Holds one participant's reference data, built in a single constructor call that passes the
 * shared reference columns to REFBaseDto and stores the rest. There are only getters, so changing
 * a value means building a new instance.
 */
package com.dranorex.market.dto;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Reference row of a market participant (tbl_MS_REF_PARTICIPANT). Read-only: every field is
 * fixed by the constructor.
 */
public class ParticipantDto extends REFBaseDto {
    private String participantID;
    private String name;
    private String shortName;
    private String phoneArea;
    private String contact_Phone;
    private String address1;
    private String address2;
    private String address3;
    private String city;
    private String state;
    private String postCode;
    private String country;
    private String contact_Mobile;
    private String deregistrationCode;

    /**
     * Arguments are positional: the six shared reference values come first, then participant id
     * through deregistration code, then added_by and date_added last, unlike NetworkTariffCodeDto,
     * which puts its own fields first. Sixteen String parameters run side by side, from rowStatus
     * through added_by, so swapping two of them still compiles and silently misfiles the data.
     */
    public ParticipantDto(Integer sequenceNumber, Date fromDate, Date toDate, Timestamp maintenanceDate, Timestamp creationDate, String rowStatus,
            String participantID, String name, String shortName, String phoneArea, String contact_Phone, String address1, String address2,
            String address3, String city, String state, String postCode, String country, String contact_Mobile, String deregistrationCode,
            String added_by, Timestamp date_added) {
        super(sequenceNumber, fromDate, toDate, maintenanceDate, creationDate, rowStatus, added_by, date_added);
        // No argument is null-checked; a null passed in is stored and later returned by its getter
        // as null.
        this.participantID = participantID;
        this.name = name;
        this.shortName = shortName;
        this.phoneArea = phoneArea;
        this.contact_Phone = contact_Phone;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.city = city;
        this.state = state;
        this.postCode = postCode;
        this.country = country;
        this.contact_Mobile = contact_Mobile;
        this.deregistrationCode = deregistrationCode;
    }

    public String getParticipantID() {
        return participantID;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getPhoneArea() {
        return phoneArea;
    }

    public String getContact_Phone() {
        return contact_Phone;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCountry() {
        return country;
    }

    public String getContact_Mobile() {
        return contact_Mobile;
    }

    public String getDeregistrationCode() {
        return deregistrationCode;
    }
}
