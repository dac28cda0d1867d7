/*
 * Wraps one customer's market data (the JAXB CustomerData, LifeSupportData and
 * AmendMeterRouteDetails) together with local customer and group numbers, category, service id, an
 * optional service instance and details, and a list of additional-contact rows. Three convert
 * methods flatten service details, customer data and life support data into case-insensitive maps
 * of field name to value, each built fresh per call. The contact methods look up the first
 * additional-contact row of a given type and turn it into a JAXB person name, email list or phone
 * numbers. getPriority, getCustomerAddress and convertCustomerDataToFieldValueMap read
 * customerData, so setCustomerData must be called first.
 */
package com.dranorex.market.dto;

import aemo.asexml.Address;
import aemo.asexml.AmendMeterRouteDetails;
import aemo.asexml.AustralianAddress;
import aemo.asexml.AustralianPhoneNumber;
import aemo.asexml.AustralianStateOrTerritory;
import aemo.asexml.AustralianTelephoneServiceType;
import aemo.asexml.BusinessName;
import aemo.asexml.CustomerData;
import aemo.asexml.LifeSupportData;
import aemo.asexml.NMI;
import aemo.asexml.PersonName;
import aemo.asexml.PersonNameType;

import com.dranorex.market.type.AEMOMessagePriority;
import com.dranorex.market.xml.utils.XMLMgrUitls;
import com.dranorex.market.xml.utils.XMLZipUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBElement;

import org.apache.commons.lang.StringUtils;

public class CustomerDetailsDto {

    private int custno;
    private int groupno;

    private String category;

    /**
     * This is what convertServiceDetailsToFieldValueMap writes under serviceId; the customer map
     * instead takes serviceId from customerData's NMI.
     */
    private String serviceId;


    private CustomerData customerData;
    private LifeSupportData lifeSupportData;
    private AmendMeterRouteDetails amendMeterRouteDetails;
    private String initialtransactionId;

    /**
     * Maps the customer data's movement type: UPDATE gives MEDIUM, RECONCILIATION gives LOW, and
     * any other type also gives MEDIUM. Switching on a null movement type throws
     * NullPointerException, so the type must be set.
     */
    public AEMOMessagePriority getPriority() {
        AEMOMessagePriority priority = null;

        switch (customerData.getMovementType()) {
        case UPDATE:
            priority = AEMOMessagePriority.MEDIUM;
            break;
        case RECONCILIATION:
            priority = AEMOMessagePriority.LOW;
            break;
        default:
            priority = AEMOMessagePriority.MEDIUM;
            break;
        }

        return priority;
    }
    
    private MarketServiceInstanceDto instance;
    private MarketServiceDetailsDto details;
    /**
     * Starts empty and has no setter; getCaDtos returns this same list, so callers fill it by
     * adding to what it returns, and the contact lookups below read it.
     */
    private List<CustomerAdditiaonalDto> caDtos = new ArrayList<>();

    /**
     * Follows customer detail, postal address and Australian address without null checks, so each
     * must be present; the result is null only when the Australian address has no unstructured
     * part.
     */
    public String getCustomerAddress() {
        return getUnstructuredAddressLine(customerData.getCustomerDetail().getPostalAddress().getAustralianAddress());
    }

    public String getInitialtransactionId() {
        return initialtransactionId;
    }

    public void setInitialtransactionId(String initialtransactionId) {
        this.initialtransactionId = initialtransactionId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setCustomerData(CustomerData customerData) {
        this.customerData = customerData;
    }

    public LifeSupportData getLifeSupportData() {
        return lifeSupportData;
    }

    public void setLifeSupportData(LifeSupportData lifeSupportData) {
        this.lifeSupportData = lifeSupportData;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCustno() {
        return custno;
    }

    public void setCustno(int custno) {
        this.custno = custno;
    }

    public int getGroupno() {
        return groupno;
    }

    public void setGroupno(int groupno) {
        this.groupno = groupno;
    }

    public CustomerData getCustomerData() {
        return customerData;
    }

    public AmendMeterRouteDetails getAmendMeterRouteDetails() {
        return amendMeterRouteDetails;
    }

    public void setAmendMeterRouteDetails(AmendMeterRouteDetails amendMeterRouteDetails) {
        this.amendMeterRouteDetails = amendMeterRouteDetails;
    }

    /**
     * Builds the NMI from the argument through XMLMgrUitls; this object's own serviceId is not
     * used.
     */
    public NMI getNMI(String serviceId) {
        return XMLMgrUitls.getNMI(serviceId);
    }
    
    public MarketServiceInstanceDto getInstance() {
        return instance;
    }

    public void setInstance(MarketServiceInstanceDto instance) {
        this.instance = instance;
    }

    public MarketServiceDetailsDto getDetails() {
        return details;
    }

    public void setDetails(MarketServiceDetailsDto details) {
        this.details = details;
    }

    /**
     * Returns an empty map when details is null; otherwise every key below is present, even with a
     * null value. The checksum comes from customerData's NMI and serviceId from this object, not
     * from details, so both must be set as well.
     */
    public Map<String, Object> convertServiceDetailsToFieldValueMap() {
        // Keys compare ignoring case, so a lookup of dpid finds the DPID entry, and putting a key
        // that differs only in case replaces the earlier one.
        Map<String, Object> fields = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
        if (null != details) {
            fields.put("service_row_id", String.valueOf(details.getService_row_id()));
            fields.put("serviceId", serviceId);
            fields.put("checkSum", String.valueOf(customerData.getNMI().getChecksum()));
            fields.put("DLFCode", getDetails().getDLF_Code());
            fields.put("TNICode", getDetails().getTNI_code());
            fields.put("serviceClassification", getDetails().getServiceClassificationCode());
            fields.put("serviceStatus", getDetails().getStatus());
            fields.put("jurisdictionCode", getDetails().getJurisdictionCode());
            fields.put("DPID", getDetails().getDeliveryPointIdentifier());
            fields.put("addressLine1", getDetails().getUnstructuredAddress());
            fields.put("childName", getDetails().getChildEmbeddedNetwork_id());
            fields.put("flatNumber", getDetails().getFlatOrUnitNumber());
            fields.put("flatType", getDetails().getFlatOrUnitType());
            fields.put("floorNumber", getDetails().getFloorOrLevelNumber());
            fields.put("floorType", getDetails().getFloorOrLevelType());
            fields.put("houseNumber", String.valueOf(getDetails().getHouseNumber()));
            fields.put("houseNBRSuffix", getDetails().getHouseNumberSuffix());
            fields.put("locationDesc", getDetails().getLocationDescriptor());
            fields.put("lotNumber", getDetails().getLotNumber());
            fields.put("streetName", getDetails().getStreetName());
            fields.put("streetSuffix", getDetails().getStreetSuffix());
            fields.put("streetType", getDetails().getStreetType());
            fields.put("suburbOrPlaceOrLocality", getDetails().getSuburbOrPlaceOrLocality());
            fields.put("stateOrTerritory", getDetails().getStateOrTerritory());
            fields.put("postCode", getDetails().getPostCode());
            fields.put("customerThresholdCode", getDetails().getCustomerClassThresholdCode());
            fields.put("feederClass", getDetails().getFeederClass());
            fields.put("buildingName", getDetails().getBuildingOrProperty());
            fields.put("parentName", getDetails().getParentEmbeddedNetwork_id());
        }
        return fields;
    }

    /**
     * Category C reads the first contact name, so the contact list must hold at least one entry;
     * any other category reads the person name. category must be non-null, since equalsIgnoreCase
     * is called on it.
     */
    public Map<String, Object> convertCustomerDataToFieldValueMap() {
        Map<String, Object> fields = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

        fields.put("custNo", String.valueOf(getCustno()));
        fields.put("groupNo", String.valueOf(getGroupno()));

        if (category.equalsIgnoreCase("C")) {
            fields.put("givenName", customerData.getCustomerDetail().getContactName().get(0).getGivenName());
            fields.put("familyName", customerData.getCustomerDetail().getContactName().get(0).getFamilyName());
        } else {
            fields.put("givenName", customerData.getCustomerDetail().getPersonName().getGivenName());
            fields.put("familyName", customerData.getCustomerDetail().getPersonName().getFamilyName());
        }

        // Company is added only when a business name exists; otherwise the key is absent rather
        // than null.
        BusinessName businessName = customerData.getCustomerDetail().getBusinessName();

        if (null != businessName) {
            fields.put("company", businessName.getValue());
        }

        // Seeding address with null keeps the key present even when there is no postal or
        // Australian address; the branch below replaces it with the joined unstructured lines.
        fields.put("address", null);

        if (null != customerData.getCustomerDetail()) {

            Address address = customerData.getCustomerDetail().getPostalAddress();
            if (null != address) {
                AustralianAddress australiaAddress = address.getAustralianAddress();
                if (null != australiaAddress) {
                    fields.put("address", getUnstructuredAddressLine(australiaAddress));
                    JAXBElement<Integer> dpid = australiaAddress.getDeliveryPointIdentifier();
                    if (null != dpid) {
                        fields.put("dpid", dpid.getValue());
                    }
                    fields.put("postCode", australiaAddress.getPostCode());
                    AustralianStateOrTerritory state = australiaAddress.getStateOrTerritory();
                    if (null != state) {
                        fields.put("state", state.toString());
                    }
                    JAXBElement<String> locality = australiaAddress.getSuburbOrPlaceOrLocality();
                    if (null != locality) {
                        fields.put("locality", locality.getValue());
                    }
                }
            }

        }

        // findAny takes one fixed-voice number if several exist, and the fix key is omitted when
        // none does; the mobile lookup below works the same way.
        Optional<AustralianPhoneNumber> fix = customerData.getCustomerDetail().getPhoneNumber().stream().filter(s -> s.getServiceType() == AustralianTelephoneServiceType.FIXED_VOICE).findAny();
        if (fix.isPresent()) {
            fields.put("fix", fix.get().getNumber());
        }

        Optional<AustralianPhoneNumber> mobile = customerData.getCustomerDetail().getPhoneNumber().stream().filter(s -> s.getServiceType() == AustralianTelephoneServiceType.MOBILE_VOICE).findAny();
        if (mobile.isPresent()) {
            fields.put("mobile", mobile.get().getNumber());
        }
        // Each of these four keys is always written, holding null when the source element is
        // missing; sensitive load is stored as its enum value() text, and movement type and
        // last-modified time as toString() text.
        fields.put("serviceId", null == customerData.getNMI() ? null : customerData.getNMI().getValue());
        fields.put("sensitiveLoad", null == customerData.getSensitiveLoad() ? null : customerData.getSensitiveLoad().value());
        fields.put("movementType", null == customerData.getMovementType() ? null : customerData.getMovementType().toString());
        fields.put("lastModifiedDateTime", null == customerData.getLastModifiedDateTime() ? null : customerData.getLastModifiedDateTime().toString());

        // Unlike the four keys above, concessionCard is left out entirely when there is no card,
        // so callers must tell a missing key from a null value.
        if (null != customerData.getConcessionCard()) {
            fields.put("concessionCard", customerData.getConcessionCard().getNumber());
        }

        return fields;
    }

    /**
     * Returns an empty map when there is no life support data or its NMI is missing or blank;
     * StringUtils.isBlank treats null, empty and whitespace-only values alike, so an NMI of "  "
     * also yields an empty map.
     */
    public Map<String, Object> convertLifeSupportDataToFieldValueMap() {
        Map<String, Object> fields = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

        if (lifeSupportData == null) {
            return fields;
        }
        if (null == lifeSupportData.getNMI() || StringUtils.isBlank(lifeSupportData.getNMI().getValue())) {
            return fields;
        }

        fields.put("custNo", String.valueOf(getCustno()));
        fields.put("groupNo", String.valueOf(getGroupno()));

        // Without a management contact, only custNo, groupNo, updateReason and the life support
        // fields are written; with one, its first contact name is required, as in the customer
        // map.
        if (null != lifeSupportData.getManagementContactDetail()) {
            fields.put("givenName", lifeSupportData.getManagementContactDetail().getContactName().get(0).getGivenName());
            fields.put("familyName", lifeSupportData.getManagementContactDetail().getContactName().get(0).getFamilyName());

            BusinessName businessName = lifeSupportData.getManagementContactDetail().getBusinessName();

            if (null != businessName) {
                fields.put("company", businessName.getValue());
            }

            // This address, like dpid, postCode, state and locality below, comes from the
            // management contact.
            fields.put("address", null);

            // The address block mirrors the customer map: address stays null and dpid, postCode,
            // state and locality stay absent unless an Australian address exists.
            Address address = lifeSupportData.getManagementContactDetail().getPostalAddress();
            if (null != address) {
                AustralianAddress australiaAddress = address.getAustralianAddress();
                if (null != australiaAddress) {
                    fields.put("address", getUnstructuredAddressLine(australiaAddress));
                    JAXBElement<Integer> dpid = australiaAddress.getDeliveryPointIdentifier();
                    if (null != dpid) {
                        fields.put("dpid", dpid.getValue());
                    }
                    fields.put("postCode", australiaAddress.getPostCode());
                    AustralianStateOrTerritory state = australiaAddress.getStateOrTerritory();
                    if (null != state) {
                        fields.put("state", state.toString());
                    }
                    JAXBElement<String> locality = australiaAddress.getSuburbOrPlaceOrLocality();
                    if (null != locality) {
                        fields.put("locality", locality.getValue());
                    }
                }
            }

            Optional<AustralianPhoneNumber> fix = lifeSupportData.getManagementContactDetail().getPhoneNumber().stream().filter(s -> s.getServiceType() == AustralianTelephoneServiceType.FIXED_VOICE).findAny();
            if (fix.isPresent()) {
                fields.put("fix", fix.get().getNumber());
            }

            Optional<AustralianPhoneNumber> mobile = lifeSupportData.getManagementContactDetail().getPhoneNumber().stream().filter(s -> s.getServiceType() == AustralianTelephoneServiceType.MOBILE_VOICE).findAny();
            if (mobile.isPresent()) {
                fields.put("mobile", mobile.get().getNumber());
            }
        }

        // updateReason is always present, null when no reason is given.
        fields.put("updateReason", null == lifeSupportData.getReason() ? null : lifeSupportData.getReason().value());

        if (null != lifeSupportData) {
            fields.put("serviceId", null == lifeSupportData.getNMI() ? null : lifeSupportData.getNMI().getValue());
            // Equipment, registration owner and status are dereferenced without checks, so all
            // three must be present in the life support data.
            fields.put("lifeSupportEquipment", lifeSupportData.getEquipment().value());
            fields.put("lifeSupportRegistrationOwner", lifeSupportData.getRegistrationOwner().value());
            fields.put("lifeSupportStatus", lifeSupportData.getStatus().value());
            // Date required is stored as the value XMLZipUtils converts it to, or null when
            // absent.
            fields.put("lifeSupportDateRequired", null == lifeSupportData.getDateRequired() ? null : XMLZipUtils.convertXMLGregorianCalendarToDate(lifeSupportData.getDateRequired()));
            // Special note lines are concatenated with no separator, so lines "Oxygen" and
            // "concentrator" become "Oxygenconcentrator".
            fields.put("lifeSupportSpecialNotes", null == lifeSupportData.getSpecialNotes() ? null : lifeSupportData.getSpecialNotes().getCommentLine().stream().collect(Collectors.joining()));
            // Last-modified time must be present; it is stored as the text of the converted value,
            // unlike date required, which keeps the converted object.
            fields.put("lifeSupportLastModifiedDateTime", XMLZipUtils.convertXMLGregorianCalendarToTimeStamp(lifeSupportData.getLastModifiedDateTime()).toString());
        }
        return fields;
    }
    
    public List<CustomerAdditiaonalDto> getCaDtos() {
        return caDtos;
    }

    /**
     * Concatenates the unstructured address lines with no separator, so "Unit 4" and "12 High St"
     * give "Unit 412 High St"; returns null when the address has no unstructured part. The
     * argument itself must be non-null.
     */
    private static String getUnstructuredAddressLine(AustralianAddress australiaAddress) {
        AustralianAddress.UnstructuredAddress ua = australiaAddress.getUnstructuredAddress();
        return null == ua ? null : ua.getAddressLine().stream().collect(Collectors.joining());
    }
    
    /**
     * Takes the first row whose contact type equals contactType exactly, case included, and builds
     * a PRF person name with its surname, one given name and one title. Returns null when the list
     * is empty or no row matches; rows checked before a match must have a non-null contact type.
     */
    public PersonName getContactPerson(String contactType)
    {
        if(!caDtos.isEmpty())
        {
            Optional<CustomerAdditiaonalDto> cadto = caDtos.stream().filter(s -> s.getContact_type().equals(contactType)).findFirst();
            if(cadto.isPresent())
            {
                PersonName person = new PersonName();
                person.setNameType(PersonNameType.PRF);
                person.setFamilyName(cadto.get().getContact_surname());
                person.getGivenName().add(cadto.get().getContact_firstname());
                person.getNameTitle().add(cadto.get().getContact_sal());                
                return person;
            }
        }
        
        return null;
    }


    /**
     * Uses the same first-match rule as getContactPerson and returns a one-element list holding
     * that row's email as stored, even when blank; null when nothing matches.
     */
    public List<String> getEmailAddress(String contactType) {
        if(!caDtos.isEmpty())
        {
            Optional<CustomerAdditiaonalDto> cadto = caDtos.stream().filter(s -> s.getContact_type().equals(contactType)).findFirst();
            if(cadto.isPresent())
            {
                
                List<String> emails = new ArrayList<String>();
                emails.add(cadto.get().getContact_email());
                return emails;
            }
        }
        return null;
    }

    /**
     * Uses the same first-match rule; for each non-blank fixed, mobile and fax value, in that
     * order, the first two characters become the prefix and the rest the number, so "0398765432"
     * gives prefix "03" and number "98765432". A non-blank value shorter than two characters
     * throws StringIndexOutOfBoundsException. A matching row with all three blank yields an empty
     * list; no match yields null.
     */
    public List<AustralianPhoneNumber> getContactPhone(String contactType)    {
        
        if(!caDtos.isEmpty())
        {
            List<AustralianPhoneNumber> phones = new ArrayList<AustralianPhoneNumber>();
            Optional<CustomerAdditiaonalDto> cadto = caDtos.stream().filter(s -> s.getContact_type().equals(contactType)).findFirst();
            if(cadto.isPresent())
            {
                if(!StringUtils.isBlank(cadto.get().getContact_phone()))
                {
                    AustralianPhoneNumber at_phone = new AustralianPhoneNumber();
                    at_phone.setNumber(cadto.get().getContact_phone().substring(2));
                    at_phone.setPrefix(cadto.get().getContact_phone().substring(0,2));
                    at_phone.setServiceType(AustralianTelephoneServiceType.FIXED_VOICE);
                    phones.add(at_phone);
                }
                
                if(!StringUtils.isBlank(cadto.get().getContact_mobile()))
                {
                    AustralianPhoneNumber mobile = new AustralianPhoneNumber();
                    mobile.setNumber(cadto.get().getContact_mobile().substring(2));
                    mobile.setPrefix(cadto.get().getContact_mobile().substring(0,2));
                    mobile.setServiceType(AustralianTelephoneServiceType.MOBILE_VOICE);
                    phones.add(mobile);
                }
                
                if(!StringUtils.isBlank(cadto.get().getContact_fax()))
                {
                    AustralianPhoneNumber fax = new AustralianPhoneNumber();
                    fax.setNumber(cadto.get().getContact_fax().substring(2));
                    fax.setPrefix(cadto.get().getContact_fax().substring(0,2));
                    fax.setServiceType(AustralianTelephoneServiceType.FAX);
                    phones.add(fax);
                }
                
                return phones;
            }
        }
        return null;
    }
}
