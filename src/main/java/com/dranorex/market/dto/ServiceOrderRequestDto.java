/*
 * Holds the values of an electricity service order request and turns them on demand into
 * aemo.asexml objects for the header, service point, standing data, appointment and request
 * details. Callers set fields through the setters first; each builder then reads the current
 * values and creates a new top-level schema object per call. Setters that take a String for an
 * enum-typed field parse it with fromValue, and on bad input they either keep the previous value
 * or fall back to a default. The getters for the base customer, consultant, coordinator and
 * contractor create an empty aggregation when the field is null, so those getters never return
 * null. makeACopyWithNulls produces a shallow copy in which blank strings become null.
 */
package com.dranorex.market.dto;

import aemo.asexml.Address;
import aemo.asexml.AppointmentDateTime;
import aemo.asexml.AppointmentDetail;
import aemo.asexml.AustralianPhoneNumber;
import aemo.asexml.CustomerDetail;
import aemo.asexml.CustomerType;
import aemo.asexml.DeEnergisationReason;
import aemo.asexml.DocumentReferenceType;
import aemo.asexml.ElectricityMasterStandingData;
import aemo.asexml.ElectricityMeter;
import aemo.asexml.ElectricityMeterRegisterConfiguration;
import aemo.asexml.ElectricityMeterRegisterDetail;
import aemo.asexml.ElectricityMeters;
import aemo.asexml.ElectricityServiceOrderDetails;
import aemo.asexml.ElectricityServiceOrderType;
import aemo.asexml.ElectricityStandingData;
import aemo.asexml.GasMeterPosition;
import aemo.asexml.InstallationType;
import aemo.asexml.License;
import aemo.asexml.MethodSent;
import aemo.asexml.NMI;
import aemo.asexml.NMIStandingData;
import aemo.asexml.NotifiedParties;
import aemo.asexml.ObjectFactory;
import aemo.asexml.PartyIdentifier;
import aemo.asexml.RoleAssignment;
import aemo.asexml.RoleAssignments;
import aemo.asexml.SafetyCertificateType;
import aemo.asexml.ServiceOrderHeader;
import aemo.asexml.ServiceOrderRequestData;
import aemo.asexml.ServiceOrderSubType;
import aemo.asexml.ServicePoint;
import aemo.asexml.ServiceTimeType;
import aemo.asexml.SpecialComments;
import aemo.asexml.YesNo;

import com.dranorex.market.dto.serviceorders.SOContactablePersonAggregation;
import com.dranorex.market.dto.serviceorders.SOPersonBusinessAggregation;
import com.dranorex.market.xml.utils.LUHN10;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.math.BigInteger;
import java.sql.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

/**
 * Service Order Request DTO
 */
public class ServiceOrderRequestDto extends ServiceOrderDescriptionDTO
{
	private static Logger logger = Logger.getLogger(ServiceOrderRequestDto.class);

	/**
	 * Each aggregation field has a separate int ID field beside it; the two are set independently
	 * and nothing in this class keeps them in step.
	 */
	private SOContactablePersonAggregation initiatorContact;
	private int initiatorContactID;
	private SOContactablePersonAggregation recipientContact;
	private int recipientContactID;
	private String serviceProviderReference;
	private SOPersonBusinessAggregation baseCustomer;
	private int baseCustomerID;
	/**
	 * Copied straight into the request details by getRequestData.
	 */
	private boolean customerConsultationRequired;
	private SOPersonBusinessAggregation customerConsultant;
	private int customerConsultantID;
	private boolean contactCoordinationRequired;
	private SOPersonBusinessAggregation contactCoordinator;
	private int contactCoordinatorID;
	private boolean recAttendanceRequired;
	private SOPersonBusinessAggregation registeredElectricalContractor;
	private int registeredElectricalContractorID;
	private String melwayGridReference;
	private String accessDetails;
	private String specialInstructionsLineOne;
	private String specialInstructionsLineTwo;
	private String specialInstructionsLineThree;
	/**
	 * Enum-typed fields like this one can be set either directly or through a String overload that
	 * parses the value.
	 */
	private InstallationType installationType; 
	private BigInteger averageDailyLoad;
	private CustomerType customerType;
	private String supplyPhase;
	private boolean deenergisationConfirmed;
	private DeEnergisationReason deenergisationReason;
	private String safetyCertificateID;
	private MethodSent methodSent;
	private DocumentReferenceType safetyCertificateDocumentReference;
	private String formNumber;
	private String formReference;
	private boolean lifeSupport;
	private String appointmentReference;
	private java.sql.Date scheduledDate;
	private String notifiedPartyOne;
	private String notifiedPartyTwo;
	private String notifiedPartyThree;
	private String initiatingTransactionId;
	private ServiceTimeType serviceTimeType;
	/**
	 * Four role slots, each with a default role code and an empty party. getNMIStandingData looks
	 * only at role1Party to decide whether role assignments are sent, and when it does, it sends
	 * all four slots.
	 */
	private String role1role="RP";
	private String role1Party="";
	private String role2role="MDP";
	private String role2Party="";
	private String role3role="MPB";
	private String role3Party="";
	private String role4role="MPC";
	private String role4Party="";
	private String futureNMIStatus;
	/**
	 * Only when this is true does getRequestData attach the License it builds; otherwise it sets
	 * the licence to null.
	 */
	private boolean useLicence=false;
	private String meteringType;
	private String networkTariffCode;
	private String registeredElectricalContractorLicenseNumber;
	/**
	 * Stays at -100000 until setTransaction_row_id is called; makeACopyWithNulls copies it
	 * unchanged.
	 */
	private int transaction_row_id=-100000;
	
	
	

	/**
	 * Pairs the inherited NMI string with the checksum from getNMIChecksum, so the two always come
	 * from the same getNMI() value.
	 */
	private NMI getAEMONMI()
	{
		NMI theNMI=new NMI();
		theNMI.setValue(getNMI());
		theNMI.setChecksum(getNMIChecksum());
		return theNMI;
	}
	
	/**
	 * Recomputed from getNMI() through LUHN10.parseNMIChecksum on every call; the result is never
	 * stored.
	 */
	public int getNMIChecksum()
	{
		LUHN10 lu=new LUHN10();
		return lu.parseNMIChecksum(getNMI());
	}
	
	/**
	 * Builds the header from the NMI, order number, order type and optional provider reference. A
	 * missing NMI is logged as an error but does not stop the build.
	 */
	public ServiceOrderHeader getServiceOrderHeader()
	{
		ServiceOrderHeader header=new ServiceOrderHeader();

		// Blank means null or the empty string; a whitespace-only NMI still counts as present.
		if(getNMI()!=null && ! getNMI().equalsIgnoreCase(""))
		{
			header.setNMI(getAEMONMI());
		}
		else
		{
			
			// A null sub type or ALLOCATE_NMI suppresses the error log, because allocation
			// requests carry an address in place of an NMI.
			if(getServiceOrderSubType()!=null && getServiceOrderSubType()!=ServiceOrderSubType.ALLOCATE_NMI)
				logger.error("NMI is required for service order!");
		}

		// This branch runs after the NMI branch, so for ALLOCATE_NMI any NMI set above is cleared
		// again.
		if(getServiceOrderSubType()==ServiceOrderSubType.ALLOCATE_NMI)
		{
			/*
			 * Allocating a new NMI: no NMI is sent, the base customer's address is sent instead.
			 */
			header.setNMI(null); 
			
			// getBaseCustomer creates an empty aggregation if none is set. The returned address is
			// changed in place: its international and structured parts are cleared, and it must
			// have an Australian address or the next lines throw a NullPointerException.
			Address a=getBaseCustomer().getAEMOAddress();
			a.setInternationalAddress(null);
			a.getAustralianAddress().setStructuredAddress(null);
			header.setAddress(a);
		}

		
		// The order number and the work type are always set; the type comes from
		// getServiceOrderTypeBase.
		header.setServiceOrderNumber(getServiceOrderNumber());
		header.setServiceOrderType(getServiceOrderTypeBase());
		// The provider reference is sent only when it is non-null and non-empty.
		String x=this.getServiceProviderReference();
		if(x!=null && ! x.equalsIgnoreCase(""))
			header.setServiceProviderReference(x); // optional
		return header;

	}


	/**
	 * The address is the base customer's postal address. The meter position comes from
	 * getMeterPosition, which returns null, so a service point never carries one.
	 */
	public ServicePoint getServicePoint()
	{
		ServicePoint sp = new ServicePoint();
		sp.setAccessDetails(this.getAccessDetails());
		sp.setAddress( this.getBaseCustomerDetail().getPostalAddress() );
		sp.setMelwayGridReference( this.getMelwayGridReference() );
		sp.setMeterPosition(getMeterPosition());
		return sp;
	}

	// Builds standing data from the future NMI status, network tariff code and role assignments; null if none is set.
	public NMIStandingData getNMIStandingData()
	{
		// Only role1Party decides whether roles are present; the other three parties are not
		// checked.
		boolean hasRoles=getRole1Party()!=null && ! getRole1Party().equalsIgnoreCase("");
		boolean hasNMIstatus=getFutureNMIStatus()!=null && ! futureNMIStatus.equalsIgnoreCase("");
		// A network tariff code counts as soon as it is non-null, even when empty. With role1Party
		// "", futureNMIStatus null and networkTariffCode null, the method returns null.
		boolean hasStandingData=hasRoles||hasNMIstatus||getNetworkTariffCode()!=null;
		if(!hasStandingData)
			return null;
		ObjectFactory factory=new ObjectFactory();

		
		ElectricityStandingData nsd=new ElectricityStandingData();

		if(hasNMIstatus)
		{
			ElectricityMasterStandingData esmd=new ElectricityMasterStandingData();
			// The status is wrapped in a JAXBElement built directly with local name Status, not
			// through the ObjectFactory.
			JAXBElement<String> element = new JAXBElement<String>(new QName("","Status"), String.class, this.getFutureNMIStatus());
			esmd.setStatus(element);
			nsd.setMasterData(esmd);
		}
		
		// Builds one meter with one register configuration holding a single register detail that
		// carries the tariff code. Without a code the meter register is left unset.
		if(this.getNetworkTariffCode()!=null)
		{
			ElectricityMeters em=new ElectricityMeters();
			ElectricityMeter theMeter=new ElectricityMeter();
			ElectricityMeterRegisterConfiguration emrc=new ElectricityMeterRegisterConfiguration();
			
			// getRegister returns the configuration's own list, so adding the detail to it fills
			// emrc before emrc is wrapped below.
			List<ElectricityMeterRegisterDetail> detlist=emrc.getRegister();
			ElectricityMeterRegisterDetail registerDetail=new ElectricityMeterRegisterDetail();
			// set the network tariff code.
			JAXBElement<String> ntc=factory.createElectricityMeterRegisterDetailNetworkTariffCode(
					this.getNetworkTariffCode());
			registerDetail.setNetworkTariffCode(ntc);
			detlist.add(registerDetail);
			JAXBElement<ElectricityMeterRegisterConfiguration> registerConfiguration=factory.createElectricityMeterRegisterConfiguration(emrc);
			theMeter.setRegisterConfiguration(registerConfiguration);
			em.getMeter().add(theMeter);
			nsd.setMeterRegister(em);
		} else
			{
				System.err.println("\n\tNO network tariff on the dto\n");
			}

		
		if(hasRoles)
		{
			RoleAssignments roleAssignments=new RoleAssignments();
			// The assignment list belongs to roleAssignments, so entries added below are carried by the
			// assignments set on the standing data.
			List<RoleAssignment> ra=roleAssignments.getRoleAssignment();
			
			
		// The four assignments are added in slot order, 1 to 4. Each takes its role and party from
		// its slot, even when the party of slots 2 to 4 is empty or null.
		RoleAssignment ras=new RoleAssignment();
		ras.setRole(this.getRole1role());
		
		PartyIdentifier party=factory.createPartyIdentifier();
		party.setValue(this.getRole1Party());
		
		JAXBElement<PartyIdentifier> partyElement=factory.createRoleAssignmentParty(party);
		ras.setParty(partyElement);
		ra.add(ras);
		
		RoleAssignment ras1=new RoleAssignment();
		ras1.setRole(this.getRole2role());

		PartyIdentifier party1=factory.createPartyIdentifier();
		party1.setValue(this.getRole2Party());
		
		JAXBElement<PartyIdentifier> partyElement1=factory.createRoleAssignmentParty(party1);
		ras1.setParty(partyElement1);
		 
		ra.add(ras1);
		
		
		RoleAssignment ras2=new RoleAssignment();
		ras2.setRole(this.getRole3role());

		PartyIdentifier party2=factory.createPartyIdentifier();
		party2.setValue(this.getRole3Party());
		
		JAXBElement<PartyIdentifier> partyElement2=factory.createRoleAssignmentParty(party2);
		ras2.setParty(partyElement2);
		
		ra.add(ras2);
		
		
		RoleAssignment ras3=new RoleAssignment();
		ras3.setRole(this.getRole4role());

		PartyIdentifier party3=factory.createPartyIdentifier();
		party3.setValue(this.getRole4Party());
		
		JAXBElement<PartyIdentifier> partyElement3=factory.createRoleAssignmentParty(party3);
		ras3.setParty(partyElement3);
		
		ra.add(ras3);
		nsd.setRoleAssignments(roleAssignments);
		}
		return nsd;

	}

	/**
	 * The preferred date and time come from the inherited scheduled service time, and the
	 * scheduled date comes from the scheduledDate field.
	 */
	public AppointmentDetail getAppointmentDetail()
	{
		AppointmentDetail appdet=new AppointmentDetail();
		appdet.setPreferred(getPreferredAppointmentTime());
		appdet.setReference(getAppointmentReference());
		appdet.setScheduledDate(getScheduledDateCalendar());
		return appdet;
	}
	public AppointmentDetail getMinimisedAppointmentDetail()
	{
		AppointmentDetail appdet=new AppointmentDetail();
		if(getAppointmentReference()==null || getAppointmentReference().equalsIgnoreCase(""))
			appdet.setReference(null);
		if(getPreferredAppointmentTime()==null || getAppointmentReference()==null || getAppointmentReference().equalsIgnoreCase(""))
			appdet.setReference(null);
		if(getAppointmentReference()==null || getAppointmentReference().equalsIgnoreCase(""))
			appdet.setReference(null);
		return appdet;
	}

	/**
	 * The lazily created aggregation is stored in the field, so later calls and
	 * getContactCoordinator share the same object.
	 */
	public CustomerDetail getContactCoordinatorDetail()
	{
		if(contactCoordinator==null)
			contactCoordinator=new SOPersonBusinessAggregation();
		return contactCoordinator.getCustomerDetail();
	}
	/**
	 * Returns null when the aggregation reports isNonTrivial false, which includes the empty one
	 * created here when none was set.
	 */
	public CustomerDetail getMinimisedContactCoordinatorDetail()
	{
		if(contactCoordinator==null)
			contactCoordinator=new SOPersonBusinessAggregation();
		if(contactCoordinator.isNonTrivial())
			return contactCoordinator.getMinimisedCustomerDetail();
		return null;
	}
	public SOPersonBusinessAggregation getContactCoordinator()
	{
		if(contactCoordinator==null)
			contactCoordinator=new SOPersonBusinessAggregation();
		return contactCoordinator;
	}
	
	public void setContactCoordinator(SOPersonBusinessAggregation spba)
	{
		contactCoordinator=spba;
	}
	public CustomerDetail getCustomerConsultantDetail()
	{
		if(customerConsultant==null)
			customerConsultant=new SOPersonBusinessAggregation();
		return customerConsultant.getCustomerDetail();
	}

	public CustomerDetail getMinimisedCustomerConsultantDetail()
	{
		if(customerConsultant==null)
			customerConsultant=new SOPersonBusinessAggregation();
		if(customerConsultant.isNonTrivial())
			return customerConsultant.getMinimisedCustomerDetail();
		return null;
	}

	/**
	 * Reads the same field as getCustomerConsultantDetail, so the customer contact and the
	 * customer consultant are one object.
	 */
	public SOPersonBusinessAggregation getCustomerContact()
	{
		if(customerConsultant==null)
			customerConsultant=new SOPersonBusinessAggregation();
		return customerConsultant;
	}

	/**
	 * Replaces the consultant aggregation that the two consultant detail getters also use.
	 */
	public void setCustomerContact(SOPersonBusinessAggregation spba)
	{
		customerConsultant=spba;
	}

	/**
	 * Assembles the electricity order details from the flags, types, licence, metering type, life
	 * support and special instructions. The result is returned as ServiceOrderRequestData.
	 */
	public ServiceOrderRequestData getRequestData()
	{
		ElectricityServiceOrderDetails sord=new ElectricityServiceOrderDetails();
		sord.setCustomerConsultationRequired(isCustomerConsultationRequired());
		sord.setInstallationType(this.getInstallationType());
		// Supply phase is sent only when non-empty; average daily load, customer type and service
		// time are sent as they are, including null.
		if(getSupplyPhase()!=null && ! getSupplyPhase().equalsIgnoreCase(""))
			sord.setSupplyPhase(this.getSupplyPhase());
		sord.setAverageDailyLoad(this.getAverageDailyLoad());
		sord.setCustomerType(this.getCustomerType());
		sord.setServiceTime(getServiceTimeType());
		sord.setConfirmedDeEnergisation(isConfirmedDeEnergisation());
		
		// The License is always built, even when useLicence is false and it ends up discarded.
		License license=new License();
		license.setDocumentReference(getSafetyCertificateDocumentReference());
		license.setAttendanceRequired(this.getRECAttendanceRequired());
		// The getter creates the contractor aggregation when it is null. The loop below reads the
		// field directly and depends on that having happened first.
		license.setBusinessName(getRegisteredElectricalContractor().getBusinessName());
		license.setLicensee(getRegisteredElectricalContractor().getCustomerDetail().getPersonName());
		license.setLicenseNumber(this.getRegisteredElectricalContractorLicenseNumber());
		List<AustralianPhoneNumber>	phones=license.getPhoneNumber();
		for(AustralianPhoneNumber apn: registeredElectricalContractor.getPhones())
		{
			phones.add(apn);
		}
		
		if(isUseLicence())
		{
			sord.setLicense(license);
		}
		else
		{
			sord.setLicense(null);
		}
		// The metering type is sent only when non-null.
		if(getMeteringType()!=null)
		{
			sord.setMeteringType(getMeteringType());
		}
		
		sord.setDeEnergisationReason(this.getDeEnergisationReason());
		sord.setLifeSupport(this.getLifeSupport());
		// The boolean coordination flag is mapped to YesNo.YES or YesNo.NO, so the flag is always
		// present in the output.
		if(this.isContactCoordinationRequired())
			sord.setCoOrdinationRequired(YesNo.YES);
		else
			sord.setCoOrdinationRequired(YesNo.NO);
		// This is null when all three instruction lines are blank, so the element is then omitted.
		sord.setSpecialInstructions(getMinimalSpecialComments());
		
		return sord;
	}

	/**
	 * The work type value comes from the inherited getServiceOrderType, and its sub type from
	 * getServiceOrderSubType; either may be null.
	 */
	public ElectricityServiceOrderType getServiceOrderTypeBase()
	{
		ElectricityServiceOrderType ret=new ElectricityServiceOrderType();
		ElectricityServiceOrderType.WorkType workType=new ElectricityServiceOrderType.WorkType();
		workType.setValue(getServiceOrderType());
		workType.setWorkSubType(this.getServiceOrderSubType());
		ret.setWorkType(workType);
		return ret;
	}

	/**
	 * @return the serviceProviderReference
	 */
	public String getServiceProviderReference() {
		return serviceProviderReference;
	}

	/**
	 * @return the averageDailyLoad
	 */
	public BigInteger getAverageDailyLoad() {
		return averageDailyLoad;
	}

	/**
	 * @return the confirmedDeEnergisation
	 */
	public boolean isConfirmedDeEnergisation() {
		// Delegates to getDeenergisationConfirmed, so both getters read the same field.
		return this.getDeenergisationConfirmed();
	}

	/**
	 * @return the customerConsultationRequired
	 */
	public boolean isCustomerConsultationRequired() {
		return customerConsultationRequired;
	}

	/**
	 * @return the contactCoordinationRequired
	 */
	public boolean isContactCoordinationRequired() {
		return contactCoordinationRequired;
	}

	// the appointment time
	public AppointmentDateTime getPreferredAppointmentTime()
	{
		// The date part and the time part are both converted from the same inherited scheduled
		// service time value.
		AppointmentDateTime adt=new AppointmentDateTime();
		adt.setDate(XMLMgrUitls.getXMLDateFromDate(this.getScheduledServiceTime()));
		adt.setTime(XMLMgrUitls.getXMLTimeFromDate(getScheduledServiceTime()));
		return adt;
	}
	public String getAppointmentReference() {
		return appointmentReference;
	}


	/**
	 * @return an object that will serialize correctly
	 */
	public XMLGregorianCalendar getScheduledDateCalendar() {
		// Converted through XMLMgrUitls on every call; the stored value stays a java.sql.Date.
		return XMLMgrUitls.getXMLDateFromDate(scheduledDate);
	}
	
	public java.sql.Date getScheduledDate() {
		return scheduledDate;
	}

	/**
	 * @return the accessDetails
	 */
	public String getAccessDetails() {
		return accessDetails;
	}

	/**
	 * @return the melwayGridReference
	 */
	public String getMelwayGridReference() {
		return melwayGridReference;
	}

	/**
	 * @return the meterPosition
	 */
	private GasMeterPosition getMeterPosition() {
		return null;
	}

	/**
	 * @return the customerType
	 */
	public CustomerType getCustomerType() {
		return customerType;
	}


	/**
	 * @return the installationType
	 */
	public InstallationType getInstallationType() {
		return installationType;
	}

	// ######## setters

	/**
	 * @param serviceProviderReference the serviceProviderReference to set
	 */
	public void setServiceProviderReference(String serviceProviderReference) {
		this.serviceProviderReference = serviceProviderReference;
	}

	/**
	 * @param averageDailyLoad the averageDailyLoad to set
	 */
	public void setAverageDailyLoad(BigInteger averageDailyLoad) {
		this.averageDailyLoad = averageDailyLoad;
	}

	public boolean getDeenergisationConfirmed() {
		return deenergisationConfirmed;
	}

	public void setDeenergisationConfirmed(boolean deenergisationConfirmed) {
		this.deenergisationConfirmed = deenergisationConfirmed;
	}

	/**
	 * @param customerConsultationRequired the customerConsultationRequired to set
	 */
	public void setCustomerConsultationRequired(boolean customerConsultationRequired) {
		this.customerConsultationRequired = customerConsultationRequired;
	}

	/**
	 * @param customerType the customerType to set
	 */
	public void setCustomerType(CustomerType customerType) {
		this.customerType = customerType;
	}
	
	public void setInstallationType(InstallationType installType) {
		this.installationType = installType;
	}

	/**
	 * @param customerType the customerType to set
	 */
	public void setCustomerType(String customerType) {
		// Null or empty sets the type to null. A valid value is parsed by CustomerType.fromValue.
		// An invalid value keeps any existing type; if none was set, it becomes COMMERCIAL. For
		// example, "xyz" on a new object gives COMMERCIAL, while "xyz" after a valid type leaves
		// that type unchanged.
		if(customerType==null || customerType.equalsIgnoreCase(""))
		{
			this.customerType=null;
			return;
		}
		try
		{
			setCustomerType(CustomerType.fromValue(customerType));
		}
		catch(IllegalArgumentException eix)
		{
			System.err.println("Trying to make an illegal AEMO Customer Type: "+customerType);
			if(this.getCustomerType()==null)
				setCustomerType(CustomerType.COMMERCIAL); // just making something up. 
		}
	}
	

	/**
	 * @param installtype the installationType to set
	 */
	public void setInstallationType(String installtype) {
		// Follows the same rules as the String customer type setter: an empty value gives null, a
		// valid value is parsed, and an invalid one keeps the current type or falls back to
		// OVERHEAD when none is set. Whitespace-only input is not treated as empty, so it goes to
		// fromValue.
		if(installtype==null || installtype.equalsIgnoreCase(""))
			{
			this.installationType=null;
			return;
			}
		try
		{
			InstallationType it=InstallationType.fromValue(installtype);
			setInstallationType(it);
		}
		catch(IllegalArgumentException eix)
		{
			System.err.println("Trying to make an illegal AEMO Installation Type: "+installtype);
			if(this.getInstallationType()==null)
				setInstallationType(InstallationType.OVERHEAD); // just making something up. 
		}
	}
	
	/**
	 * @param melwayGridReference the melwayGridReference to set
	 */
	public void setMelwayGridReference(String melwayGridReference) {
		this.melwayGridReference = melwayGridReference;
	}

	public void setAppointmentReference(String reference) {
		this.appointmentReference = reference;
	}

	public void setScheduledDate(java.sql.Date scheduledDate) {
		this.scheduledDate = scheduledDate;
	}

	/**
	 * @param accessDetails the accessDetails to set
	 */
	public void setAccessDetails(String accessDetails) {
		this.accessDetails = accessDetails;
	}
	public String getInitiatingTransactionId() {
		return initiatingTransactionId;
	}
	public void setInitiatingTransactionId(String tranid) {
		this.initiatingTransactionId = tranid;
	}
	public String getSafetyCertificateID() {
		return safetyCertificateID;
	}
	public void setSafetyCertificateID(String safetyCertificateID) {
		this.safetyCertificateID = safetyCertificateID;
	}

	public MethodSent getMethodSent() {
		return methodSent;
	}

	public void setMethodSent(MethodSent methodSent) {
		this.methodSent = methodSent;
	}

	/**
	 * An empty value clears the method; an unparsable one is reported on stderr and leaves the
	 * previous method unchanged.
	 */
	public void setMethodSent(String methodsent)
	{
		if(methodsent==null || methodsent.equalsIgnoreCase(""))
		{ this.methodSent=null; return;}
		try
		{
			MethodSent ms=MethodSent.fromValue(methodsent);
			setMethodSent(ms);
		}catch (IllegalArgumentException e) {
			System.err.println("Trying to make an illegal AEMO Method Sent Type: "+methodsent);
		}
	}
	
	/**
	 * Built once from the form number and reference, then cached. Setting those fields later has
	 * no effect until setSafetyCertificateDocumentReference(null) clears the cache.
	 */
	public DocumentReferenceType getSafetyCertificateDocumentReference() {
		if(safetyCertificateDocumentReference==null)
		{
			DocumentReferenceType scdr=new DocumentReferenceType();
			scdr.setFormNumber(getFormNumber());
			scdr.setFormReference(getFormReference());
			setSafetyCertificateDocumentReference(scdr);
		}
		return safetyCertificateDocumentReference;
	}

	public void setSafetyCertificateDocumentReference(
			DocumentReferenceType safetyCertificateDocumentReference) {
		this.safetyCertificateDocumentReference = safetyCertificateDocumentReference;
	}

	/**
	 * Maps the boolean to YesNo so it can go straight into the request details.
	 */
	public YesNo getLifeSupport() {
		if(lifeSupport)
			return YesNo.YES;
		return YesNo.NO;
	}
	
	public boolean isLifeSupport() {
		return lifeSupport;
	}
	
	public void setLifeSupport(boolean b) {
		this.lifeSupport=b;
	}

	public void setLifeSupport(YesNo isit) {
		this.lifeSupport=isit==YesNo.YES;
	}

	/**
	 * Null gives false. "YES" or "ON" in any letter case gives true, and every other string gives
	 * false, so "on" is true and "Y" is false. The incoming value is echoed to stdout.
	 */
	public void setLifeSupport(String lifeSupport) {
		System.out.println("\n\tLife Support set to ... "+lifeSupport+"\n");
		if(lifeSupport==null)
		{
			this.lifeSupport=false;
			return;			
		}
		this.lifeSupport = lifeSupport.equalsIgnoreCase("YES")||lifeSupport.equalsIgnoreCase("ON");
	}
	
	/**
	 * Combines the certificate ID and the method sent into a schema object; the method may be null
	 * if it was never set or was cleared.
	 */
	private SafetyCertificateType getSafetyCertificate() {
		SafetyCertificateType sact=new SafetyCertificateType();
		sact.setID(getSafetyCertificateID());
		sact.setMethodSent(getMethodSent());
		return sact;
	}

	/**
	 * Appends the non-blank notified parties, in the order one, two, three, to the given object,
	 * or to a new one when null is passed. Existing entries are kept, so calling this twice on the
	 * same object adds the parties twice.
	 */
	public NotifiedParties composeNotifiedParties (NotifiedParties parties) {
		if(parties==null)
			parties=new NotifiedParties();
		
		List<PartyIdentifier> lip = parties.getNotifiedPartyID();

		addToNotifiedParties(lip,this.getNotifiedPartyOne());
		addToNotifiedParties(lip,this.getNotifiedPartyTwo());
		addToNotifiedParties(lip,this.getNotifiedPartyThree());
		
		return parties;
	}
	
	/**
	 * Only null and the empty string are skipped; whitespace-only identifiers are added.
	 */
	private void addToNotifiedParties(List<PartyIdentifier> lip, String s) {
		if(s!=null && !"".equalsIgnoreCase(s))
		{
			PartyIdentifier pi=new PartyIdentifier();
			pi.setValue(s);
			lip.add(pi);
		}
	}
	public boolean getRECAttendanceRequired() {
		return recAttendanceRequired;
	}

	public void setRECAttendanceRequired(boolean required) {
		this.recAttendanceRequired = required;
	}

	public String getNotifiedPartyOne() {
		return notifiedPartyOne;
	}
	public void setNotifiedPartyOne(String notifiedPartyOne) {
		this.notifiedPartyOne = notifiedPartyOne;
	}
	public String getNotifiedPartyTwo() {
		return notifiedPartyTwo;
	}
	public void setNotifiedPartyTwo(String notifiedPartyTwo) {
		this.notifiedPartyTwo = notifiedPartyTwo;
	}
	public String getNotifiedPartyThree() {
		return notifiedPartyThree;
	}
	public void setNotifiedPartyThree(String notifiedPartyThree) {
		this.notifiedPartyThree = notifiedPartyThree;
	}
	
	/**
	 * Always returns three lines, nulls included; getMinimalSpecialComments does the filtering.
	 */
	private SpecialComments getSpecialComments() {
		SpecialComments spec = new SpecialComments() ;
		List<String> theLines=spec.getCommentLine();
		theLines.add(getSpecialInstructionsLineOne());
		theLines.add(getSpecialInstructionsLineTwo());
		theLines.add(getSpecialInstructionsLineThree());
		return spec;
	}

	// Drops blank comment lines; null when none are left.
	private SpecialComments getMinimalSpecialComments() {
		SpecialComments spc=getSpecialComments();
		List<String> ls=spc.getCommentLine();
		// Removing through the iterator is what lets entries be dropped while looping. Lines "a",
		// null and "  " leave only "a", because blank here also covers whitespace after trim.
		for(Iterator iter=ls.iterator();iter.hasNext();)
		{
			String s=(String)iter.next();
			if(s==null||"".equalsIgnoreCase(s.trim()))
			{
				iter.remove();
			}
		}
		
		if(ls.isEmpty())
			return null;
		return spc;
	}

	public String getSpecialInstructionsLineOne() {
		return specialInstructionsLineOne;
	}

	public void setSpecialInstructionsLineOne(String specialInstructionsLineOne) {
		this.specialInstructionsLineOne = specialInstructionsLineOne;
	}

	public String getSpecialInstructionsLineTwo() {
		return specialInstructionsLineTwo;
	}

	public void setSpecialInstructionsLineTwo(String specialInstructionsLineTwo) {
		this.specialInstructionsLineTwo = specialInstructionsLineTwo;
	}

	public String getSpecialInstructionsLineThree() {
		return specialInstructionsLineThree;
	}

	public void setSpecialInstructionsLineThree(
			String specialInstructionsLineThree) {
		this.specialInstructionsLineThree = specialInstructionsLineThree;
	}

	/**
	 * @return the deenergisationReason
	 */
	public DeEnergisationReason getDeEnergisationReason() {
		return deenergisationReason;
	}

	/**
	 * @param deenergisationReason the deenergisationReason to set
	 */
	public void setDeEnergisationReason(DeEnergisationReason deenergisationReason) {
		this.deenergisationReason = deenergisationReason;
	}
	
	/**
	 * An empty reason clears the field. Any exception from parsing is logged with the logger, and
	 * the previous reason is left unchanged.
	 */
	public void setDeEnergisationReason(String reason) {
		if(reason==null || reason.equalsIgnoreCase(""))
			{ this.deenergisationReason=null; return;}
		try
		{
			DeEnergisationReason der=DeEnergisationReason.fromValue(reason);
			setDeEnergisationReason(der);
		}
		catch(Exception e)
		{
			logger.error("Couldn't convert to a de-en reason: "+reason,e);
		}
		
	}

	/**
	 * Creates and stores an empty base customer when none is set; getServicePoint reads the postal
	 * address from this detail.
	 */
	public CustomerDetail getBaseCustomerDetail() {
		if(baseCustomer==null)
			baseCustomer=new SOPersonBusinessAggregation();
		return baseCustomer.getCustomerDetail();
	}

	/**
	 * Returns null when the base customer reports isNonTrivial false, so an unset customer is left
	 * out of minimised output.
	 */
	public CustomerDetail getMinimisedBaseCustomerDetail() {
		if(baseCustomer==null)
			baseCustomer=new SOPersonBusinessAggregation();
		if(baseCustomer.isNonTrivial())
			return baseCustomer.getMinimisedCustomerDetail();
		return null;
	}

	public SOPersonBusinessAggregation getBaseCustomer() {
		if(baseCustomer==null)
			baseCustomer=new SOPersonBusinessAggregation();
		return baseCustomer;
	}

	public void setBaseCustomer(SOPersonBusinessAggregation x) {
		this.baseCustomer=x;
	}
	public SOContactablePersonAggregation getRecipientContact() {
		return recipientContact;
	}

	public void setRecipientContact(SOContactablePersonAggregation recipientContact) {
		this.recipientContact = recipientContact;
	}

	public int getRecipientContactID() {
		return recipientContactID;
	}

	public void setRecipientContactID(int recipientContactID) {
		this.recipientContactID = recipientContactID;
	}

	public SOContactablePersonAggregation getInitiatorContact() {
		return initiatorContact;
	}

	public void setInitiatorContact(SOContactablePersonAggregation initiatorContact) {
		this.initiatorContact = initiatorContact;
	}

	public int getInitiatorContactID() {
		return initiatorContactID;
	}

	public void setInitiatorContactID(int initiatorContactID) {
		this.initiatorContactID = initiatorContactID;
	}

	public int getBaseCustomerID() {
		return baseCustomerID;
	}

	public void setBaseCustomerID(int baseCustomerID) {
		this.baseCustomerID = baseCustomerID;
	}

	public int getCustomerConsultantID() {
		return customerConsultantID;
	}

	public void setCustomerConsultantID(int customerConsultantID) {
		this.customerConsultantID = customerConsultantID;
	}

	public int getContactCoordinatorID() {
		return contactCoordinatorID;
	}

	public void setContactCoordinatorID(int contactCoordinatorID) {
		this.contactCoordinatorID = contactCoordinatorID;
	}

	public void setContactCoordinationRequired(boolean contactCoordinationRequired) {
		this.contactCoordinationRequired = contactCoordinationRequired;
	}

	public String getFormNumber() {
		return formNumber;
	}

	public void setFormNumber(String formNumber) {
		this.formNumber = formNumber;
	}

	public String getFormReference() {
		return formReference;
	}

	public void setFormReference(String formReference) {
		this.formReference = formReference;
	}

	/**
	 * Creates and stores an empty contractor when none is set; getRequestData relies on this
	 * before it reads the field directly.
	 */
	public SOPersonBusinessAggregation getRegisteredElectricalContractor() {
		if(registeredElectricalContractor==null)
			registeredElectricalContractor=new SOPersonBusinessAggregation();
		return registeredElectricalContractor;
	}

	public void setRegisteredElectricalContractor(
			SOPersonBusinessAggregation spba) {
		this.registeredElectricalContractor=spba;
	}

	public String getSupplyPhase() {
		return supplyPhase;
	}

	public void setSupplyPhase(String s) {
		this.supplyPhase=s;
	}
	
	
	public static void main(String[] args) {
		
	}

	public ServiceTimeType getServiceTimeType() {
		return serviceTimeType;
	}

	public void setServiceTimeType(ServiceTimeType serviceTimeType) {
		this.serviceTimeType = serviceTimeType;
	}

	/**
	 * Empty input clears the value. Invalid input is reported on stderr and leaves the previous
	 * service time unchanged, since the inner branch only assigns null to a field that is already
	 * null.
	 */
	public void setServiceTimeType(String time)
	{
		
		if(time==null || time.equalsIgnoreCase(""))
		{ this.serviceTimeType=null; return;}
		try
		{
			ServiceTimeType sst=ServiceTimeType.fromValue(time);
			setServiceTimeType(sst);
		}catch (IllegalArgumentException e) {
			System.err.println("Trying to make an illegal AEMO Service Time Type: "+time);
			if(this.getServiceTimeType()==null)
			{
				serviceTimeType=null;
			}
		}

	}

	public String getRole1role() {
		return role1role;
	}

	public void setRole1role(String role1role) {
		this.role1role = role1role;
	}

	public String getRole1Party() {
		return role1Party;
	}

	public void setRole1Party(String role1Party) {
		this.role1Party = role1Party;
	}

	public String getRole2role() {
		return role2role;
	}

	public void setRole2role(String role2role) {
		this.role2role = role2role;
	}

	public String getRole2Party() {
		return role2Party;
	}

	public void setRole2Party(String role2Party) {
		this.role2Party = role2Party;
	}

	public String getRole3role() {
		return role3role;
	}

	public void setRole3role(String role3role) {
		this.role3role = role3role;
	}

	public String getRole3Party() {
		return role3Party;
	}

	public void setRole3Party(String role3Party) {
		this.role3Party = role3Party;
	}

	public String getRole4role() {
		return role4role;
	}

	public void setRole4role(String role4role) {
		this.role4role = role4role;
	}

	public String getRole4Party() {
		return role4Party;
	}

	public void setRole4Party(String role4Party) {
		this.role4Party = role4Party;
	}

	public String getRegisteredElectricalContractorLicenseNumber() {
		return registeredElectricalContractorLicenseNumber;
	}

	public void setRegisteredElectricalContractorLicenseNumber(
			String registeredElectricalContractorLicenseNumber) {
		this.registeredElectricalContractorLicenseNumber = registeredElectricalContractorLicenseNumber;
	}

	/**
	 * @return the registeredElectricalContractorID
	 */
	public int getRegisteredElectricalContractorID() {
		return registeredElectricalContractorID;
	}

	/**
	 * @param registeredElectricalContractorID the registeredElectricalContractorID to set
	 */
	public void setRegisteredElectricalContractorID(
			int registeredElectricalContractorID) {
		this.registeredElectricalContractorID = registeredElectricalContractorID;
	}

	public String getFutureNMIStatus() {
		return futureNMIStatus;
	}

	public void setFutureNMIStatus(String futureNMIStatus) {
		this.futureNMIStatus = futureNMIStatus;
	}

	public boolean isUseLicence() {
		return useLicence;
	}

	public void setUseLicence(boolean useLicence) {
		this.useLicence = useLicence;
	}

	public String getMeteringType() {
		return meteringType;
	}

	public void setMeteringType(String meteringType) {
		this.meteringType = meteringType;
	}

	public String getNetworkTariffCode() {
		return networkTariffCode;
	}

	public void setNetworkTariffCode(String networkTariffCode) {
		this.networkTariffCode = networkTariffCode;
	}
	
	// Shallow copy in which blank strings become null.
	public ServiceOrderRequestDto makeACopyWithNulls()
	{
		// String fields are passed through nullify. Aggregations, enums, dates and other
		// references are shared with the original, not duplicated, so a change made through the
		// copy's baseCustomer also shows in this object.
		ServiceOrderRequestDto ret=new ServiceOrderRequestDto();
		ret.accessDetails=nullify(this.accessDetails);
		ret.appointmentReference=nullify(this.appointmentReference);
		ret.formNumber=nullify(this.formNumber);
		ret.formReference=nullify(this.formReference);
		ret.futureNMIStatus=nullify(this.futureNMIStatus);
		ret.initiatingTransactionId=nullify(this.initiatingTransactionId);
		ret.melwayGridReference=nullify(this.melwayGridReference);
		ret.meteringType=nullify(this.meteringType);
		ret.networkTariffCode=nullify(this.networkTariffCode);
		ret.notifiedPartyOne=nullify(this.notifiedPartyOne);
		ret.notifiedPartyTwo=nullify(this.notifiedPartyTwo);
		ret.notifiedPartyThree=nullify(this.notifiedPartyThree);
		ret.registeredElectricalContractorLicenseNumber=nullify(this.registeredElectricalContractorLicenseNumber);
		ret.role1Party=nullify(this.role1Party);
		ret.role1role=nullify(this.role1role);
		ret.role2Party=nullify(this.role2Party);
		ret.role2role=nullify(this.role2role);
		ret.role3Party=nullify(this.role3Party);
		ret.role3role=nullify(this.role3role);
		ret.role4Party=nullify(this.role4Party);
		ret.role4role=nullify(this.role4role);
		ret.safetyCertificateID=nullify(this.safetyCertificateID);
		ret.serviceProviderReference=nullify(this.serviceProviderReference);
		ret.specialInstructionsLineOne=nullify(this.specialInstructionsLineOne);
		ret.specialInstructionsLineTwo=nullify(this.specialInstructionsLineTwo);
		ret.specialInstructionsLineThree=nullify(this.specialInstructionsLineThree);
		ret.supplyPhase=nullify(this.supplyPhase);
		
		ret.averageDailyLoad=this.averageDailyLoad;
		ret.baseCustomerID=this.baseCustomerID;
		ret.baseCustomer=this.baseCustomer;
		ret.contactCoordinationRequired=this.contactCoordinationRequired;
		ret.contactCoordinator=this.contactCoordinator;
		ret.contactCoordinatorID=this.contactCoordinatorID;
		ret.customerConsultant=this.customerConsultant;
		ret.customerConsultantID=this.customerConsultantID;
		ret.customerConsultationRequired=this.customerConsultationRequired;
		ret.customerType=this.customerType;
		ret.deenergisationConfirmed=this.deenergisationConfirmed;
		ret.deenergisationReason=this.deenergisationReason;
		ret.initiatorContact=this.initiatorContact;
		ret.initiatorContactID=this.initiatorContactID;
		ret.installationType=this.installationType;
		ret.lifeSupport=this.lifeSupport;
		ret.methodSent=this.methodSent;
		ret.recAttendanceRequired=this.recAttendanceRequired;
		ret.recipientContact=this.recipientContact;
		ret.recipientContactID=this.recipientContactID;
		ret.registeredElectricalContractor=this.registeredElectricalContractor;
		ret.registeredElectricalContractorID=this.registeredElectricalContractorID;
		ret.safetyCertificateDocumentReference=this.safetyCertificateDocumentReference;
		ret.scheduledDate=this.scheduledDate;
		ret.serviceTimeType=this.serviceTimeType;
		ret.useLicence=this.useLicence;
		
		// Inherited fields are read directly here. Only the service order number, recipient,
		// initiator and status are nullified; the NMI is copied as it is.
		ret.NMI=this.NMI;
		ret.customerNumber=this.customerNumber;
		ret.groupno=this.groupno;
		ret.createdBy=this.createdBy;
		ret.actionType=this.actionType;
		ret.serviceOrderRowID=this.serviceOrderRowID;
		ret.serviceOrderNumber=nullify(this.serviceOrderNumber);
		ret.recipient=nullify(this.recipient);
		ret.initiator=nullify(this.initiator);
		ret.creationDate=this.creationDate;
		ret.scheduledServiceTime=this.scheduledServiceTime;
		ret.serviceOrderType=this.serviceOrderType;
		ret.serviceOrderSubType=this.serviceOrderSubType;
		ret.status=nullify(this.status);
		ret.transaction_row_id=this.transaction_row_id;
		ret.canCancel=this.canCancel;
		return ret;
	}
	
	/**
	 * Null stays null and whitespace-only strings become null. Other strings are returned
	 * untrimmed, so "  x " comes back as "  x ".
	 */
	private String nullify(String s)
	{
		if(s==null)
			return s;
		if("".equalsIgnoreCase(s.trim()))
		{
			return null;
		}
		return s;
	}
	

	
	public int getTransaction_row_id() {
		return transaction_row_id;
	}

	public void setTransaction_row_id(int transaction_row_id) {
		this.transaction_row_id = transaction_row_id;
	}
}
