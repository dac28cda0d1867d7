/*
 * Reads one customer's records over a JDBC Connection owned by the caller and maps them into
 * aemo.asexml types (person names, phone numbers, home address, concession card, movement type,
 * business name) or small DTOs, and writes one status column. Each public method opens its own
 * statement in try-with-resources, and most read only the first row; getCustomerAdditionalInfo
 * maps every row. The private populate helpers take a ResultSet already moved onto a row, and read
 * fixed column names, so each caller's select list must contain those columns. On SQLException
 * most methods log and return null or false, so callers cannot tell a missing row from a failed
 * query.
 */
package com.dranorex.market.db;

import aemo.asexml.Address;
import aemo.asexml.AustralianAddress;
import aemo.asexml.AustralianPhoneNumber;
import aemo.asexml.AustralianStateOrTerritory;
import aemo.asexml.AustralianTelephoneServiceType;
import aemo.asexml.BusinessName;
import aemo.asexml.ConcessionCard;
import aemo.asexml.CustomerData;
import aemo.asexml.CustomerDetail;
import aemo.asexml.MovementType;
import aemo.asexml.PersonName;
import aemo.asexml.PersonNameType;
import aemo.asexml.RebateType;

import com.dranorex.global.util.DbUtil;
import com.dranorex.market.dto.CustomerAdditiaonalDto;
import com.dranorex.market.dto.CustomerDetailsDto;
import com.dranorex.market.xml.utils.XMLZipUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Keeps no per-instance state; only the static logger is shared, so one instance can serve any
 * number of calls and connections.
 */
public class CustomerDAO {

    private static Logger logger = Logger.getLogger(CustomerDAO.class);

    /**
     * Returns true as soon as execute completes without an exception; the updated row count is not
     * checked, so a custno with no row still gives true. Committing depends on the connection's
     * auto-commit setting.
     */
    public boolean updateCustomerStatus(Connection dbCon, int custno, String status) {
        boolean isOK = false;
        try (CallableStatement cs = dbCon.prepareCall("update customer set status = ? where custno= ?")) {
            cs.setString(1, status);
            cs.setInt(2, custno);
            cs.execute();
            isOK = true;
        } catch (SQLException e) {
            logger.error("Exception:", e);
        }
        return isOK;
    }

    /**
     * Gives null both when no customer row matches and when the query fails. A NULL groupno comes
     * back as 0, because ResultSet.getInt maps SQL NULL to 0.
     */
    public static Integer getGroupNoByCustNo(Connection dbCon, int custno) {
        String sql = "SELECT groupno FROM customer WHERE custno = " + custno;
        try (CallableStatement cs = dbCon.prepareCall(sql)) {
            ResultSet rs = cs.executeQuery();
            if (!rs.next()) {
                return null;
            }
            return rs.getInt("GROUPNO");
        } catch (SQLException e) {
            logger.error("Exception:", e);
            return null;
        }
    }

    /**
     * Returns null when no customer row matches, and otherwise a list that can be empty when the
     * phone, mobile and fax columns are all blank.
     */
    public List<AustralianPhoneNumber> getPhoneNumbers(Connection dbCon, int custno) {
        String sql = "SELECT c.custno,contact_phone,contact_ah_phone,contact_mobile,contact_fax "
                + "FROM customer c  "
                + "WHERE c.custno = ? ";
        try (CallableStatement cs = dbCon.prepareCall(sql)) {
            cs.setInt(1, custno);
            ResultSet rs = cs.executeQuery();
            if (!rs.next()) {
                return null;
            }
            return populatePhoneNumber(rs);
        } catch (SQLException e) {
            logger.error("Exception:", e);
            return null;
        }
    }

    /**
     * Returns null when no row matches; otherwise a DTO whose CustomerData always holds the detail
     * built from the contact name columns. That detail is itself null if populatePersonName hit an
     * SQLException.
     */
    public CustomerDetailsDto getCustomerDetailsDto(Connection dbCon, int custno) {
        String sql = "SELECT c.custno,c.custid_alt1,contact_sal,contact_firstname,contact_surname,c.category,c.date_modified,c.groupno "
                + "FROM customer c  "
                + "WHERE c.custno = ? ";
        try (CallableStatement cs = dbCon.prepareCall(sql)) {
            cs.setInt(1, custno);
            ResultSet rs = cs.executeQuery();
            if (!rs.next()) {
                return null;
            }
            CustomerDetailsDto dto = new CustomerDetailsDto();
            dto.setCustno(custno);
            dto.setGroupno(rs.getInt("groupno"));
            dto.setCategory(rs.getString("category"));

            // The name detail is built here before the category is examined, so every category,
            // including C and unknown values, ends up with a person name.
            CustomerDetail customerDetail = populatePersonName(rs);
            
            CustomerData customerData;
            // A NULL category becomes an empty string and upper-casing lets "r" match "R"; an
            // empty or unknown value reaches the default branch, which only logs.
            switch (StringUtils.defaultString(rs.getString("category")).toUpperCase()) {
                case "B":
                    customerDetail = populatePersonName(rs);
                    break;
                case "R":
                    customerDetail = populatePersonName(rs);
                    break;
                case "C":
                    break;
                default:
                    logger.error("Exception: category is out of range.");
            }

            // A new CustomerData is made on every call, so the returned DTO shares no objects with
            // earlier results.
            customerData = new CustomerData();

            customerData.setCustomerDetail(customerDetail);
            dto.setCustomerData(customerData);
            return dto;
        } catch (SQLException e) {
            logger.error("Exception:", e);
            return null;
        }
    }

    /**
     * Every contact row is mapped. The list is empty when there is no row or the query fails, and
     * it is never null.
     */
    public List<CustomerAdditiaonalDto> getCustomerAdditionalInfo(Connection dbCon,int custNo){
        List<CustomerAdditiaonalDto> customerAdditionalDtos = new ArrayList<>();

        String sql = "SELECT "
                + "contact_phone, "
                + "contact_ah_phone, "
                + "contact_mobile, "
                + "contact_fax, "
                + "contact_email, "
                + "contact_type, "
                + "contact_sal, "
                + "contact_firstname, "
                + "contact_surname "
                + "FROM customer_additional_me "
                + "WHERE custno = ?";
        try (CallableStatement cs = dbCon.prepareCall(sql)) {
            cs.setInt(1, custNo);
            ResultSet rs = cs.executeQuery();
            // Each row becomes its own DTO, in the order the database returns them, so a customer
            // with three contacts gives three entries.
            while(rs.next()){
                CustomerAdditiaonalDto customerAdditiaonalDto = new CustomerAdditiaonalDto();
                customerAdditiaonalDto.setContact_ah_phone(DbUtil.getString(rs,"contact_ah_phone"));
                customerAdditiaonalDto.setContact_email(DbUtil.getString(rs,"contact_email"));
                customerAdditiaonalDto.setContact_fax(DbUtil.getString(rs,"contact_fax"));
                customerAdditiaonalDto.setContact_firstname(DbUtil.getString(rs,"contact_firstname"));
                customerAdditiaonalDto.setContact_mobile(DbUtil.getString(rs,"contact_mobile"));
                customerAdditiaonalDto.setContact_phone(DbUtil.getString(rs,"contact_phone"));
                customerAdditiaonalDto.setContact_sal(DbUtil.getString(rs,"contact_sal"));
                customerAdditiaonalDto.setContact_surname(DbUtil.getString(rs,"contact_surname"));
                customerAdditiaonalDto.setContact_type(DbUtil.getString(rs,"contact_type"));
                customerAdditionalDtos.add(customerAdditiaonalDto);
            }

        } catch (SQLException ex) {
            // Failures go to java.util.logging at SEVERE; any rows mapped before the failure stay
            // in the returned list.
            java.util.logging.Logger.getLogger(CustomerDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
        return customerAdditionalDtos;
    }

    /**
     * Returns null when no customer row matches, and otherwise a movement type decided from the
     * joined electricity row.
     */
    public MovementType getMovementType(Connection dbCon, int custno) {
        // The LEFT OUTER JOIN keeps the customer row even when no customer_electricity_ext row
        // exists, so such a customer still gets a movement type.
        String sql = "SELECT c.custno,cust_type,ce.custTypeEl "
                + "FROM customer c  "
                + "LEFT OUTER JOIN customer_electricity_ext ce on (c.custno = ce.custno) "
                + "WHERE c.custno = ? ";
        try (CallableStatement cs = dbCon.prepareCall(sql)) {
            cs.setInt(1, custno);
            ResultSet rs = cs.executeQuery();
            if (!rs.next()) {
                return null;
            }
            return populateMovementType(rs);
        } catch (SQLException e) {
            logger.error("Exception:", e);
            return null;
        }
    }

    /**
     * Returns null when the customer has no home address row; only the first row is mapped when
     * several exist.
     */
    public Address getCustomerHomeAddress(Connection dbCon, int custno) {
        String sql = "SELECT ca.h_address,ca.h_address2,ca.h_suburb,ca.h_state,ca.postcode,ca.h_country,ca.custno "
                + "FROM customer_home_address_details ca "
                + "WHERE custno = " + custno;
        try (CallableStatement cs = dbCon.prepareCall(sql)) {
            ResultSet rs = cs.executeQuery();
            if (!rs.next()) {
                return null;
            }
            return populateCustomerHomeAddress(rs);
        } catch (SQLException e) {
            logger.error("Exception:", e);
            return null;
        }
    }

    /**
     * Needs h_address, h_address2, h_suburb, h_state, postcode and custno in the select list.
     */
    private Address populateCustomerHomeAddress(ResultSet rs) throws SQLException {
        Address address = new Address();

        AustralianAddress australiaAddress = new AustralianAddress();
        AustralianAddress.UnstructuredAddress unStructuredAddress = new AustralianAddress.UnstructuredAddress();
        // Both address lines are added even when null or blank, so the unstructured address always
        // carries exactly two entries.
        unStructuredAddress.getAddressLine().add(rs.getString("h_address"));
        unStructuredAddress.getAddressLine().add(rs.getString("h_address2"));
        australiaAddress.setUnstructuredAddress(unStructuredAddress);
        australiaAddress.setPostCode(rs.getString("postcode"));

        String surburb = rs.getString("h_suburb");
        if (!StringUtils.isBlank(surburb)) {
            // The suburb is wrapped in a JAXBElement with an empty namespace, and is set only when
            // not blank, so a blank suburb leaves the element unset.
            QName qName = new QName("", "SuburbOrPlaceOrLocality");
            JAXBElement<String> suburbOrPlaceOrLocality = new JAXBElement<>(qName, String.class, surburb);
            australiaAddress.setSuburbOrPlaceOrLocality(suburbOrPlaceOrLocality);
        }

        // A blank state becomes null and anything else is upper-cased, so "vic" is looked up as
        // "VIC".
        String state = StringUtils.isBlank(rs.getString("h_state")) ? null : rs.getString("h_state").toUpperCase();
        if (!StringUtils.isBlank(state)) {
            try {
                // A value outside the enum makes fromValue throw; the error is logged with the
                // custno and the state stays unset, while the rest of the address is still
                // returned.
                australiaAddress.setStateOrTerritory(AustralianStateOrTerritory.fromValue(state));
            } catch (Exception e) {
                logger.error(rs.getInt("custno") + " home address, state set error." + e);
            }
        }
        address.setAustralianAddress(australiaAddress);
        return address;
    }

    /**
     * Returns null when the customer has no concession card row; with several cards only the first
     * returned row is used.
     */
    public ConcessionCard getConcesstionCard(Connection dbCon, int custno) {
        String sql = "select * from concession_cards where custno = ? ";
        try (CallableStatement cs = dbCon.prepareCall(sql)) {
            cs.setInt(1, custno);
            ResultSet rs = cs.executeQuery();
            if (!rs.next()) {
                return null;
            }
            ConcessionCard concessionCard = new ConcessionCard();
            // The card number is read as text, keeping leading zeros and letters; a NULL column
            // leaves it unset.
            concessionCard.setNumber(rs.getString("card_no"));

            RebateType rebateType;
            // 1 maps to HEALTH_CARE_CARD and 2 to PENSION_CARD; any other code, including a NULL
            // column that getInt reads as 0, leaves the rebate type null.
            switch (rs.getInt("card_type")) {
                case 1:
                    rebateType = RebateType.HEALTH_CARE_CARD;
                    break;
                case 2:
                    rebateType = RebateType.PENSION_CARD;
                    break;
                default:
                    rebateType = null;
                    break;
            }
            
            concessionCard.setRebateType(rebateType);
            concessionCard.setFromDate(XMLZipUtils.convertDateToXMLGregorianCalendar(rs.getDate("card_start_date")));
            concessionCard.setToDate(XMLZipUtils.convertDateToXMLGregorianCalendar(rs.getDate("card_expiry_date")));
            return concessionCard;
        } catch (SQLException e) {
            logger.error("Exception:", e);
            return null;
        }
    }

    /**
     * Needs contact_firstname, contact_surname and contact_sal on the current row, and adds the
     * title and given name even when they are null. The name type ends as PRF. Returns null on
     * SQLException.
     */
    private CustomerDetail populatePersonName(ResultSet rs) {
        try {
            String personName = rs.getString("contact_firstname");

            PersonName person = new PersonName();
            person.setNameType(null);
            person.setFamilyName(rs.getString("contact_surname"));
            person.getNameTitle().add(rs.getString("contact_sal"));
            person.getGivenName().add(personName);
            person.setNameType(PersonNameType.PRF);

            CustomerDetail customerDetail = new CustomerDetail();
            customerDetail.setPersonName(person);

            return customerDetail;
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(CustomerDAO.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Reads contact_phone, contact_mobile and contact_fax and adds one entry per non-blank value,
     * in that order, as fixed voice, mobile and fax. Each value is split after two characters, so
     * "0398765432" gives prefix "03" and number "98765432", and any non-blank value must be at
     * least two characters long. Returns null on SQLException.
     */
    private List<AustralianPhoneNumber> populatePhoneNumber(ResultSet rs) {
        List<AustralianPhoneNumber> listNumber = new ArrayList<>();
        try {
            String phoneNumber = rs.getString("contact_phone");
            if (!StringUtils.isBlank(phoneNumber)) {
                AustralianPhoneNumber phone = new AustralianPhoneNumber();
                phone.setPrefix(phoneNumber.substring(0, 2));
                phone.setNumber(phoneNumber.substring(2));
                phone.setServiceType(AustralianTelephoneServiceType.FIXED_VOICE);
                listNumber.add(phone);
            }

            String mobileNumber = rs.getString("contact_mobile");
            if (!StringUtils.isBlank(mobileNumber)) {
                AustralianPhoneNumber mobile = new AustralianPhoneNumber();
                mobile.setPrefix(mobileNumber.substring(0, 2));
                mobile.setNumber(mobileNumber.substring(2));
                mobile.setServiceType(AustralianTelephoneServiceType.MOBILE_VOICE);
                listNumber.add(mobile);
            }

            String faxNumber = rs.getString("contact_fax");
            if (!StringUtils.isBlank(faxNumber)) {
                AustralianPhoneNumber fax = new AustralianPhoneNumber();
                fax.setPrefix(faxNumber.substring(0, 2));
                fax.setNumber(faxNumber.substring(2));
                fax.setServiceType(AustralianTelephoneServiceType.FAX);
                listNumber.add(fax);
            }
            return listNumber;
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(CustomerDAO.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    private MovementType populateMovementType(ResultSet rs) {
        try {
            // custTypeEl comes from an outer join and may be null
            String custTypeEl = rs.getString("custTypeEl");
            // Calling equalsIgnoreCase on the literal lets a null value compare false and fall
            // through to UPDATE; "vacant" in any letter case gives SITE_VACANT.
            if ("VACANT".equalsIgnoreCase(custTypeEl)) {
                return MovementType.SITE_VACANT;
            } else {
                return MovementType.UPDATE;
            }
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(CustomerDAO.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Prefers date_modified and falls back to date_added when it is NULL; gives null when both are
     * NULL, when no row matches, or when the query fails.
     */
    public Timestamp getLastModifiedDateTime_CustomerDetail(Connection con, int custno) {
        String sql = "SELECT date_added, date_modified FROM customer WHERE custno = " + custno;
        try (CallableStatement cs = con.prepareCall(sql)) {
            ResultSet rs = cs.executeQuery();
            if (!rs.next()) {
                return null;
            }
            Timestamp date = rs.getTimestamp("date_modified");
            if (null != date) {
                return date;
            }
            return rs.getTimestamp("date_added");
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(CustomerDAO.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * The DTO must already hold a CustomerData with a CustomerDetail, as getCustomerDetailsDto
     * builds. Only the first contact of type ACCH is used; its name and phone numbers are appended
     * to the existing lists, so calling twice adds them twice. The same DTO is returned whether or
     * not a row was found or the query failed.
     */
    public CustomerDetailsDto getContactNameForBusinessCustomer(Connection con, CustomerDetailsDto customerDetailsDto) {
        String sql = "SELECT contact_sal, "
                + "contact_firstname, "
                + "contact_surname, "
                + "contact_phone, "
                + "contact_ah_phone, "
                + "contact_mobile, "
                + "contact_fax, "
                + "contact_email FROM customer_additional_me WHERE custno = " + customerDetailsDto.getCustno() + " AND contact_type = 'ACCH'";
        try (CallableStatement cs = con.prepareCall(sql)) {
            ResultSet rs = cs.executeQuery();
            if (rs.next()) {
                String sal = rs.getString("contact_sal");
                String givenName = rs.getString("contact_firstname");
                String familyName = rs.getString("contact_surname");

                // Unlike populatePersonName, this contact name gets no name type, and its title
                // and given name are added even when null.
                PersonName person = new PersonName();
                person.getNameTitle().add(sal);
                person.getGivenName().add(givenName);
                person.setFamilyName(familyName);

                // This select includes the contact_phone, contact_mobile and contact_fax columns
                // that populatePhoneNumber reads from the same row.
                List<AustralianPhoneNumber> phoneNumbers = populatePhoneNumber(rs);
                customerDetailsDto.getCustomerData().getCustomerDetail().getContactName().add(person);
                customerDetailsDto.getCustomerData().getCustomerDetail().getPhoneNumber().addAll(phoneNumbers);

            }
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(CustomerDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
        return customerDetailsDto;
    }

    /**
     * Returns null when no row matches category C for this custno, when the company column is
     * blank, or when the query fails.
     */
    public BusinessName getBusinessName(Connection con, int custno) {
        String sql = "SELECT c.company FROM customer c WHERE c.category = 'C' AND c.custno = " + custno;
        try (CallableStatement cs = con.prepareCall(sql)) {
            ResultSet rs = cs.executeQuery();
            if (!rs.next()) {
                return null;
            }
            String company = rs.getString("company");
            if (StringUtils.isBlank(company)) {
                return null;
            }
            BusinessName businessName = new BusinessName();
            businessName.setValue(company);
            return businessName;
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(CustomerDAO.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
}
