/*
 * Holds the nine contact fields of one additional customer contact as plain strings; each setter
 * stores the caller's value as given and each getter hands it back, with no trimming, defaults or
 * checks, so every field is null until set.
 */
package com.dranorex.market.dto;

/**
 * Additional contact details of a customer (customer_additional_me). The class name keeps the
 * spelling callers use.
 */
public class CustomerAdditiaonalDto {
    /**
     * Unlike subclasses of FieldSizeRestrictedDTO, nothing here cuts a value to a column width, so
     * a caller must keep each string short enough for its column before setting it.
     */
    private String contact_type;
    private String contact_sal;
    private String contact_firstname;
    private String contact_surname;
    private String contact_phone;
    private String contact_ah_phone;
    private String contact_mobile;
    private String contact_fax;
    private String contact_email;

    /**
     * Leaves every field null, so values come only through the setters, in any order.
     */
    public CustomerAdditiaonalDto() {
    }

    /**
     * This class defines no equals and lies outside java.*, so ObjectsCompareUtil compares two
     * instances getter by getter; a changed type gives the line "Previous Contact_type old : New
     * Contact_type new".
     */
    public String getContact_type() {
        return contact_type;
    }

    public void setContact_type(String contact_type) {
        this.contact_type = contact_type;
    }

    public String getContact_sal() {
        return contact_sal;
    }

    public void setContact_sal(String contact_sal) {
        this.contact_sal = contact_sal;
    }

    public String getContact_firstname() {
        return contact_firstname;
    }

    public void setContact_firstname(String contact_firstname) {
        this.contact_firstname = contact_firstname;
    }

    public String getContact_surname() {
        return contact_surname;
    }

    public void setContact_surname(String contact_surname) {
        this.contact_surname = contact_surname;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public void setContact_ah_phone(String contact_ah_phone) {
        this.contact_ah_phone = contact_ah_phone;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }

    public String getContact_fax() {
        return contact_fax;
    }

    public void setContact_fax(String contact_fax) {
        this.contact_fax = contact_fax;
    }

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }
}
