/*
 * Builds sample service order requests and queues them by writing each one to the transaction
 * table through ServiceOrderDetailsDAO. Each scenario is a pair of methods: a make method fills a
 * ServiceOrderRequestDto, and a void method passes the result to sendToHub. Every make method
 * except makeCancel starts from getDefaultServiceOrder and then sets the order type, subtype and
 * scenario fields. The static USE_POWERCLUB_INSTEAD_OF_STANWELL flag picks the initiator and NMI
 * in both getDefaultServiceOrder and makeCancel. main opens one SQL Server connection and runs
 * only the cancel scenario.
 */
package com.dranorex.market.dto.serviceorders;

import aemo.asexml.ActionType;
import aemo.asexml.AustralianTelephoneServiceType;
import aemo.asexml.CustomerType;
import aemo.asexml.DeEnergisationReason;
import aemo.asexml.InstallationType;
import aemo.asexml.ServiceOrderSubType;
import aemo.asexml.ServiceOrderType;
import aemo.asexml.ServiceTimeType;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.db.ServiceOrderDetailsDAO;
import com.dranorex.market.dto.ServiceOrderRequestDto;
import com.dranorex.market.type.InternalState;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.log4j.Logger;

public class ServiceOrderCompatibilityCheckerForAEMOCertification {
	private static Logger logger = Logger.getLogger(ServiceOrderCompatibilityCheckerForAEMOCertification.class);
	/**
	 * When true, sendToHub saves the full order details before writing the transaction row; when
	 * false, only the transaction row is written.
	 */
	private boolean SAVE_TO_DB_BEFORE_SENDING = false;
	private static boolean USE_POWERCLUB_INSTEAD_OF_STANWELL = true; // switch to use either powrclub or stanwell for service orders
	
	
	public static void main(final String[] args) {
		
		ServiceOrderCompatibilityCheckerForAEMOCertification soccfac = new ServiceOrderCompatibilityCheckerForAEMOCertification();
		ServiceOrderDetailsDAO sodd = new ServiceOrderDetailsDAO();

		final String constr;
        // Both branches read the connection string from the system property named by
        // DBType.URL_OVERRIDE_PROPERTY, so the flag makes no difference to which database is used
        // here.
        if (USE_POWERCLUB_INSTEAD_OF_STANWELL) {
            constr = System.getProperty(DBType.URL_OVERRIDE_PROPERTY);            
        } else {
            constr = System.getProperty(DBType.URL_OVERRIDE_PROPERTY);            
        }
        
        // Try-with-resources closes the connection whether cancel returns or throws. Errors thrown
        // inside sendToHub are caught there, so this handler reports failures raised elsewhere,
        // such as opening the connection.
        try (Connection con = DBType.SQLServer.getConnection(constr)) {
            soccfac.cancel(con, sodd);
            
        } catch (Exception e) {
            System.err.println("Couldn't create service order");
            logger.error("Couldn't create service order", e);
            return;
        }
	}
	
	
	
	
	/**
	 * Builds the allocate-NMI order and queues it on the caller's connection. The caller still
	 * owns the connection and must close it.
	 */
	public void allocateNMI(Connection con, ServiceOrderDetailsDAO sodd) {
	    ServiceOrderRequestDto sod = makeAllocateNMI();
	    sendToHub(con, sodd, sod);
	}
	
	/**
	 * Queues one prepared order. When saving is on, the details are saved first and the
	 * transaction row is written second, in that order.
	 */
	public void sendToHub(Connection con, ServiceOrderDetailsDAO sodd, ServiceOrderRequestDto sod) {
	    try {
            if (SAVE_TO_DB_BEFORE_SENDING) {
                sodd.saveServiceOrderDetails(con, sod);
            }
            // The row starts in InternalState.INIT. Whatever reads the transaction table takes the
            // order from there.
            sodd.writeToTransactionTable(con, InternalState.INIT, sod);
            
        } catch (Exception e) {
            System.err.println("Couldn't send service order");
            logger.error("Couldn't send service order", e);
            return;
        }
	}
	
	/**
	 * Returns a new DTO on each call, holding the fields every scenario shares. The creation
	 * timestamp is the moment of the call.
	 */
	public ServiceOrderRequestDto getDefaultServiceOrder() {
        ServiceOrderRequestDto dto = new ServiceOrderRequestDto();
        dto.setGroupno(4);
        dto.setCreatedBy("Certification Spoofer");
        dto.setRecipient("RESPONDER1");
        if (USE_POWERCLUB_INSTEAD_OF_STANWELL) {
            dto.setInitiator("POWRCLUB");
        } else {
            dto.setInitiator("STANRET");
        }
        dto.setCreationDate(new Timestamp(System.currentTimeMillis()));
        dto.setAccessDetails("access details");
        dto.setActionType(ActionType.NEW);
        dto.setAverageDailyLoad(BigInteger.valueOf(1234));
//      Boolean	ContactCoordinationRequired	 Flag M:Y	
//        The installation contains a component that is the responsibility of another party
        dto.setContactCoordinationRequired(false); 
//      Boolean	CustomerConsultationRequired	 Flag M:Y
        dto.setCustomerConsultationRequired(false);
        dto.setCustomerType(CustomerType.COMMERCIAL);
        dto.setInstallationType(InstallationType.UNDERGROUND);
//      Boolean	LifeSupport	 Flag M:Y (with exceptions)
        dto.setLifeSupport(false);
        // The NMI choice here must stay in step with makeCancel, so that a cancel targets the same
        // NMI the other orders used.
        if (USE_POWERCLUB_INSTEAD_OF_STANWELL) {
            dto.setNMI("3053006458");
        } else {
            dto.setNMI("6203858577");
        }
        dto.setSupplyPhase("Unknown");
        
        // scheduled 80 days ahead
        final Date futureDate = new Date();
        // setDate is lenient. On day 20 of a month it sets day 100, and Date rolls that forward
        // into the following months while keeping the current time of day.
        futureDate.setDate(futureDate.getDate() + 80);
        final java.sql.Date sched = new java.sql.Date(futureDate.getTime());
        dto.setScheduledDate(sched);
        // The scheduled date and the scheduled service time both come from the same millisecond
        // value, so they describe one instant.
        dto.setScheduledServiceTime(new Timestamp(futureDate.getTime()));
        dto.setSpecialInstructionsLineOne("1");
        dto.setSpecialInstructionsLineTwo("2");
        dto.setSpecialInstructionsLineThree("3");

        return dto;
    }
	
	/**
	 * Adds the allocate-NMI type and subtype, a customer address and four role assignments to the
	 * default order.
	 */
	public ServiceOrderRequestDto makeAllocateNMI() {
		ServiceOrderRequestDto dto = getDefaultServiceOrder();
        dto.setServiceOrderType(ServiceOrderType.SUPPLY_SERVICE_WORKS);
        dto.setServiceOrderSubType(ServiceOrderSubType.ALLOCATE_NMI);
        // These writes go through getBaseCustomer().getAddress(), so a fresh DTO must already hold
        // a non-null customer and address, or a NullPointerException follows.
        dto.getBaseCustomer().getAddress().setAustralianUnstructuredLineOne("address line one");
        dto.getBaseCustomer().getAddress().setAustralianUnstructuredLineTwo("address line two");
        dto.getBaseCustomer().getAddress().setAustralianUnstructuredLineThree("address line three");
        dto.getBaseCustomer().getAddress().setPostcode("3000");
        dto.getBaseCustomer().getAddress().setStateOrTeritory("VIC");
        dto.getBaseCustomer().getAddress().setSuburb("Melbourne CBD");
        
        // Role slots 1 to 4 each pair a role code with a party identifier.
        dto.setRole1role("RP");
        dto.setRole1Party("BORAL");
        
        dto.setRole2role("MDP");
        dto.setRole2Party("GSOUTHM");
        
        dto.setRole3role("MPB");
        dto.setRole3Party("SOLARMP");
        
        dto.setRole4role("MPC");
        dto.setRole4Party("UNITEDDP");
        
		return dto;
	}	
	
	private void establishPermanentSupply(Connection con, ServiceOrderDetailsDAO sodd) {
	    ServiceOrderRequestDto sod = makeEstablishSupply();
	    sendToHub(con, sodd, sod);
	}
	
	private ServiceOrderRequestDto makeEstablishSupply() {
	    ServiceOrderRequestDto dto = getDefaultServiceOrder();
        dto.setServiceOrderType(ServiceOrderType.SUPPLY_SERVICE_WORKS);
        // The permanent-supply order also gets a future NMI status, an any-time service window and
        // the contractor details.
        dto.setServiceOrderSubType(ServiceOrderSubType.ESTABLISH_PERMANENT_SUPPLY);
        dto.setFutureNMIStatus("A");
        dto.setServiceTimeType(ServiceTimeType.ANY_TIME);
        
        // Besides the contractor details, this sets RECAttendanceRequired to false, which
        // makeAbolishSupply sets directly.
        doLicenceStuff(dto);
      
        return dto;
        
	}
	
	private void abolishSupply(Connection con, ServiceOrderDetailsDAO sodd) {
	    ServiceOrderRequestDto sod = makeAbolishSupply();
	    sendToHub(con, sodd, sod);
	}
	
	private ServiceOrderRequestDto makeAbolishSupply() {
	    ServiceOrderRequestDto dto = getDefaultServiceOrder();
        dto.setServiceOrderType(ServiceOrderType.SUPPLY_SERVICE_WORKS);
        dto.setServiceOrderSubType(ServiceOrderSubType.SUPPLY_ABOLISHMENT);
        dto.setFutureNMIStatus("A");
        dto.setServiceTimeType(ServiceTimeType.ANY_TIME);
        
        // The abolishment order sets this flag itself because it does not call doLicenceStuff.
        dto.setRECAttendanceRequired(false);
        
        return dto;	    
	}
	
	private void miscellaneous(Connection con, ServiceOrderDetailsDAO sodd) {
		ServiceOrderRequestDto sod = makeMisc();
	    sendToHub(con, sodd, sod);		
	}
	
	private ServiceOrderRequestDto makeMisc() {
	    ServiceOrderRequestDto dto = getDefaultServiceOrder();
	    dto.setServiceOrderType(ServiceOrderType.MISCELLANEOUS);
	    // A miscellaneous order carries no subtype here: the subtype field is given null on
	    // purpose.
	    ServiceOrderSubType foo = null;
	    dto.setServiceOrderSubType(foo);
	    dto.setServiceTimeType(ServiceTimeType.ANY_TIME);
        return dto;
        
        
	}
	
	private void reenergisation(Connection con, ServiceOrderDetailsDAO sodd) {
		ServiceOrderRequestDto sod = makeReen();
	    sendToHub(con, sodd, sod);		
	}
	
	private ServiceOrderRequestDto makeReen() {
	    ServiceOrderRequestDto dto = getDefaultServiceOrder();
	    dto.setServiceOrderType(ServiceOrderType.RE_ENERGISATION);
	    // Re-energisation uses the same RECIPIENT_DISCRETION subtype as makeDeen and differs from
	    // it only in the order type.
	    ServiceOrderSubType foo = ServiceOrderSubType.RECIPIENT_DISCRETION;
	    dto.setServiceOrderSubType(foo);
	    dto.setServiceTimeType(ServiceTimeType.ANY_TIME);
        return dto;
	}
	
	private void deenergisation(Connection con, ServiceOrderDetailsDAO sodd) {
	    ServiceOrderRequestDto sod = makeDeen();
	    sendToHub(con, sodd, sod);              
	}
	
	private ServiceOrderRequestDto makeDeen() {
        ServiceOrderRequestDto dto = getDefaultServiceOrder();
        dto.setServiceOrderType(ServiceOrderType.DE_ENERGISATION);
        ServiceOrderSubType foo = ServiceOrderSubType.RECIPIENT_DISCRETION;
        dto.setServiceOrderSubType(foo);
        dto.setServiceTimeType(ServiceTimeType.ANY_TIME);
        
        // Only de-energisation sets the confirmation flag and a reason on top of the shared
        // fields.
        dto.setDeenergisationConfirmed(true);
        dto.setDeEnergisationReason(DeEnergisationReason.ILLEGAL_USAGE);
        
        return dto;
	}
	
	private void installMeter(Connection con, ServiceOrderDetailsDAO sodd) {
	    ServiceOrderRequestDto sod = makeInstall();
	    sendToHub(con, sodd, sod);              		
	}
	
	private ServiceOrderRequestDto makeInstall() {
	    ServiceOrderRequestDto dto = getDefaultServiceOrder();
        dto.setServiceOrderType(ServiceOrderType.METERING_SERVICE_WORKS);
        ServiceOrderSubType foo = ServiceOrderSubType.INSTALL_METER;
        dto.setServiceOrderSubType(foo);
        dto.setServiceTimeType(ServiceTimeType.ANY_TIME);
     
        // Meter install is the only metering scenario that adds contractor details. After that it
        // sets the same metering type and tariff code as makeExchange.
        doLicenceStuff(dto);
        
        dto.setMeteringType("Some big string max 240 chars");
        dto.setNetworkTariffCode("wibble");
        
        return dto;	   
	}
	
	private void removeMeter(Connection con, ServiceOrderDetailsDAO sodd) {
        ServiceOrderRequestDto sod = makeRemove();
        sendToHub(con, sodd, sod);          
    }
    
    private ServiceOrderRequestDto makeRemove() {
        ServiceOrderRequestDto dto = getDefaultServiceOrder();
        dto.setServiceOrderType(ServiceOrderType.METERING_SERVICE_WORKS);
        ServiceOrderSubType foo = ServiceOrderSubType.REMOVE_METER;
        dto.setServiceOrderSubType(foo);
        // Remove-meter sets only type, subtype and time window, with no contractor or metering
        // fields.
        dto.setServiceTimeType(ServiceTimeType.ANY_TIME);
              
        return dto;
        
    }	
    
	private void exchangeMeter(Connection con, ServiceOrderDetailsDAO sodd) {
	    ServiceOrderRequestDto sod = makeExchange();
	    sendToHub(con, sodd, sod);              		
	}
	
	private ServiceOrderRequestDto makeExchange() {
        ServiceOrderRequestDto dto = getDefaultServiceOrder();
        dto.setServiceOrderType(ServiceOrderType.METERING_SERVICE_WORKS);
        ServiceOrderSubType foo = ServiceOrderSubType.EXCHANGE_METER;
        dto.setServiceOrderSubType(foo);
        dto.setServiceTimeType(ServiceTimeType.ANY_TIME);
        
        // These metering type and tariff code values match makeInstall.
        dto.setMeteringType("Some big string max 240 chars");
        dto.setNetworkTariffCode("wibble");
        
        return dto;
        
    }	
	    
    
    // fills in the registered electrical contractor details with test data
    private void doLicenceStuff(ServiceOrderRequestDto dto) {        
        // Turns on licence use and fills the contractor fields: a person and business aggregation,
        // its first phone number and a licence number.
        dto.setUseLicence(true);
        
        dto.setRECAttendanceRequired(false);
        
        // The aggregation holds the person's name parts and the business name together.
        final SOPersonBusinessAggregation sopba = new SOPersonBusinessAggregation();
        final SOPersonName pname = new SOPersonName();
        pname.setTitle("Queen");
        pname.setFamily("Morda");
        pname.setGiven("Felicity");
        sopba.setPerson(pname);
        sopba.setBusiness("Gargamel's Electrical and Smurf Control");
        
        final SOPhoneNumber sopn = new SOPhoneNumber();
        sopn.setComment("Home");
        sopn.setNumber("123456");
        // The phone number is split into a prefix and a local number, with a service type and a
        // comment.
        sopn.setPrefix("0421");
        sopn.setServiceType(AustralianTelephoneServiceType.MOBILE_VOICE);
        sopba.setFirstPhone(sopn);
        
        // The aggregation is attached whole to the DTO, after all its parts are set.
        dto.setRegisteredElectricalContractor(sopba);
        
        dto.setRegisteredElectricalContractorLicenseNumber("12345678");
    }
    
	/**
	 * This is the scenario main runs. The connection stays owned by the caller.
	 */
	public void cancel(Connection con, ServiceOrderDetailsDAO sodd) {
	    ServiceOrderRequestDto sod = makeCancel();
	    sendToHub(con, sodd, sod);              		
	}
	
	private ServiceOrderRequestDto makeCancel() {
	    // Built from a new DTO instead of getDefaultServiceOrder, so it leaves out address, load,
	    // special instructions and the other default fields. The identity fields below repeat the
	    // defaults by hand.
	    final ServiceOrderRequestDto dto = new ServiceOrderRequestDto();
        dto.setGroupno(4);
        dto.setCreatedBy("Certification Spoofer");
        dto.setRecipient("RESPONDER1");
        if (USE_POWERCLUB_INSTEAD_OF_STANWELL) {
            dto.setInitiator("POWRCLUB");
        } else {
            dto.setInitiator("STANRET");
        }
        dto.setCreationDate(new Timestamp(System.currentTimeMillis()));        
        // ActionType.CANCEL is what sets this order apart from the others, which all use NEW.
        dto.setActionType(ActionType.CANCEL);
        if (USE_POWERCLUB_INSTEAD_OF_STANWELL) {
            dto.setNMI("3053006458");
        } else {
            dto.setNMI("6203858577");
        }
        // The type and subtype match makeExchange, so the cancel describes a meter exchange order.
        dto.setServiceOrderType(ServiceOrderType.METERING_SERVICE_WORKS);
        ServiceOrderSubType foo = ServiceOrderSubType.EXCHANGE_METER;
        dto.setServiceOrderSubType(foo);
        // The same 80-day lenient setDate step as in getDefaultServiceOrder gives the scheduled
        // date and service time.
        final Date futureDate = new Date();
        futureDate.setDate(futureDate.getDate() + 80);
        final java.sql.Date sched = new java.sql.Date(futureDate.getTime());
        dto.setScheduledDate(sched);
        dto.setScheduledServiceTime(new Timestamp(futureDate.getTime()));
        dto.setServiceTimeType(ServiceTimeType.ANY_TIME);
        return dto;        
	}
}
