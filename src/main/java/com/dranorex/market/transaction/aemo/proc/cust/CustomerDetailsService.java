/*
 * Assembles CustomerDetailsDto records from the database for customer details messages. The custNo
 * overload of getCustomerData builds the customer part: additional info, concession card,
 * last-modified time, home address as postal address, name and phone data by category, and life
 * support data. The instance overload adds service data through populateServiceInfo: NMI,
 * sensitive load, delivery point identifier and meter route details. The list methods pick service
 * instances by customer, by FRMP role on a date, or by life support load, then call the instance
 * overload for each and skip those that return null.
 */
package com.dranorex.market.transaction.aemo.proc.cust;

import aemo.asexml.CustomerDetail;
import aemo.asexml.NMI;
import aemo.asexml.SensitiveLoadType;

import com.dranorex.market.db.CustomerDAO;
import com.dranorex.market.db.LifeSupportDAO;
import com.dranorex.market.db.ParticipantDAO;
import com.dranorex.market.db.ServiceDetailsDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.ServiceParticipantRelationshipsDAO;
import com.dranorex.market.dto.CustomerDetailsDto;
import com.dranorex.market.dto.LifeSupportDto;
import com.dranorex.market.dto.MarketServiceDetailsDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.RoleAssignmentDto;
import com.dranorex.market.transaction.aemo.proc.site.SiteAccessNotificationProcess;
import com.dranorex.market.xml.file.XMLObjectConverter;
import com.dranorex.market.xml.utils.XMLZipUtils;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class CustomerDetailsService {
	
	
	private static final Logger logger = Logger.getLogger(CustomerDetailsService.class);
	CustomerDAO customerDao = new CustomerDAO();
	ServiceInstanceDAO serviceInstanceDao = new ServiceInstanceDAO();
	ServiceDetailsDAO serviceDetailsDao = new ServiceDetailsDAO();
	ServiceParticipantRelationshipsDAO relationshipDao = new ServiceParticipantRelationshipsDAO();
	XMLObjectConverter  converter = new XMLObjectConverter();
	SiteAccessNotificationProcess siteAccessService = new SiteAccessNotificationProcess();
	LifeSupportDAO lifeSupportDao = new LifeSupportDAO();
	
	/**
	 * Returns null when the customer has no details record. Otherwise each later step mutates and
	 * returns the DTO from the DAO, except the business branch, which continues with the DTO
	 * returned by getContactNameForBusinessCustomer.
	 */
	public CustomerDetailsDto getCustomerData(Connection dbCon, int custNo) {
	
		CustomerDetailsDto customerDetailsDto = customerDao.getCustomerDetailsDto(dbCon, custNo);
		if(null == customerDetailsDto) {
			logger.error("customer details information is not set correctly. " + custNo);
			return null;
		}
		 //additional information
		customerDetailsDto.getCaDtos().addAll(customerDao.getCustomerAdditionalInfo(dbCon, custNo));
		customerDetailsDto.getCustomerData().setConcessionCard(customerDao.getConcesstionCard(dbCon, custNo));
		customerDetailsDto.getCustomerData().setLastModifiedDateTime(XMLZipUtils.convertDateToXMLGregorianCalendar(customerDao.getLastModifiedDateTime_CustomerDetail(dbCon, custNo)));
		// The postal address must be set before the life support block, which reuses it as the
		// management contact's address.
		customerDetailsDto.getCustomerData().getCustomerDetail().setPostalAddress(customerDao.getCustomerHomeAddress(dbCon, custNo));
		// Category is matched upper-cased, with null treated as empty. "c" takes the business
		// branch, "b" or "r" adds phone numbers, and any other value leaves names and phones as
		// loaded.
		switch(StringUtils.defaultString(customerDetailsDto.getCategory()).toUpperCase()) {
		case "C":
			customerDetailsDto.getCustomerData().getCustomerDetail().setPersonName(null);
			customerDetailsDto.getCustomerData().getCustomerDetail().setBusinessName(customerDao.getBusinessName(dbCon, custNo));
			//contactName
			customerDetailsDto = customerDao.getContactNameForBusinessCustomer(dbCon, customerDetailsDto);
			break;
		case "B":
		case "R":
			customerDetailsDto.getCustomerData().getCustomerDetail().getPhoneNumber().addAll(customerDao.getPhoneNumbers(dbCon, custNo));;
			break;
		}
		
		// When life support data exists, a separate management contact is built from the DTO's
		// "LSCO" contact person, emails and phones. Its postal address is set to the customer's
		// postal address.
		LifeSupportDto lifeSupportDto = lifeSupportDao.getLifeSupportDtoByCustNo(dbCon, custNo);
		if(null != lifeSupportDto) {
			customerDetailsDto.setLifeSupportData(lifeSupportDto.getLifeSupportData());
			CustomerDetail lifeSupportContactDetail = new CustomerDetail();
			lifeSupportContactDetail.getContactName().add(customerDetailsDto.getContactPerson("LSCO"));
			lifeSupportContactDetail.getEmailAddress().addAll(customerDetailsDto.getEmailAddress("LSCO"));
			lifeSupportContactDetail.setPostalAddress(customerDetailsDto.getCustomerData().getCustomerDetail().getPostalAddress());
			lifeSupportContactDetail.getPhoneNumber().addAll(customerDetailsDto.getContactPhone("LSCO"));
			lifeSupportDto.getLifeSupportData().setManagementContactDetail(lifeSupportContactDetail);
		}
		
		return customerDetailsDto;
	}

	/**
	 * Returns null for a null instance or an unknown customer; otherwise returns the customer data
	 * with service fields added.
	 */
	public CustomerDetailsDto getCustomerData(Connection dbCon,   MarketServiceInstanceDto instance ) {
		
		if(null == instance) {
			return null;
		}
		CustomerDetailsDto cdDto = getCustomerData(dbCon, instance.getCustno() );
		if(null == cdDto) {
			return null;
		}
		
		return populateServiceInfo(dbCon, cdDto, instance);
	}
	
	/**
	 * Returns null when the DAO returns null for active instances. Otherwise it returns a list,
	 * possibly empty, of records for instances that currently have an FRMP role for the
	 * participant found from the instance's customer number.
	 */
	public List<CustomerDetailsDto> getCustomerDataForFRMPByCustno(Connection con, int custno ) {
		
		//check customer to see if any active instance
		List<MarketServiceInstanceDto> instances = serviceInstanceDao.getActiveServiceInstance(con, custno, new Timestamp(System.currentTimeMillis()));
		if(null == instances) {
			return null;
		}
		
		List<CustomerDetailsDto> cdDtos = new ArrayList<CustomerDetailsDto>();
		for(MarketServiceInstanceDto instance : instances ) {
			//check instance to see if any frmp role is assigned until now.
			Timestamp t = new Timestamp(System.currentTimeMillis());
			String frmpID = ParticipantDAO.getParticipantIDByCustNo(con, instance.getCustno());
			RoleAssignmentDto FRMP = relationshipDao.getFRMPRoleByDateAndServiceId(con, frmpID, instance.getServiceId(), t);
			if(null != FRMP) {
				CustomerDetailsDto cdDto = getCustomerData(con, instance);
				if(null == cdDto) {
					continue;
				}
				cdDtos.add(cdDto);
			}
		}
		return cdDtos;
	}


	/**
	 * Starts from FRMP role assignments on the date, not from customers. Each role's service needs
	 * an instance active on that date; if there is none, the role is logged and skipped.
	 */
	public List<CustomerDetailsDto> getCustomerDataForFRMPByDate(Connection con, Timestamp onDate) {
		
		//check frmp instance
		List<RoleAssignmentDto> roles = relationshipDao.getAssignmentsByFRMPAndDate(con, onDate);
		List<CustomerDetailsDto> records = new ArrayList<CustomerDetailsDto>();

		for(RoleAssignmentDto  role : roles) {
			//find the instance active on this date
			MarketServiceInstanceDto instance = serviceInstanceDao.getActiveServiceInstance(con, role.getServiceId(), onDate);
			if(null == instance) {
				logger.error("instance is not Defined including this date:" + role.getServiceId());
				continue;
			}
			CustomerDetailsDto cddto = getCustomerData(con, instance);
			if(null == cddto) {
				continue;
			}
			records.add(cddto);
		}
				
		return records;
	}
	
	public List<CustomerDetailsDto> getLifeSupportCustomerData(Connection con) {
		
		List<CustomerDetailsDto>records = new ArrayList<CustomerDetailsDto>();
		// Every life support instance is included, with no FRMP or date check.
		List<MarketServiceInstanceDto> instances = serviceInstanceDao.getServiceInstaneBySensitiveLoad(con, SensitiveLoadType.LIFE_SUPPORT);
		instances.stream().forEach(s->{
			CustomerDetailsDto cddto = getCustomerData(con, s);
			if(null == cddto) {
				return;
			}
			records.add(cddto);
		});
		return records;
	}

	/**
	 * With instances, the list gets one record per instance that yields data. With none, it holds
	 * a single record built from customer data alone, without service fields, which is null if the
	 * customer has no details record.
	 */
	public List<CustomerDetailsDto> getCustomerDataByCustno(Connection con, int custno) {
		
		List<CustomerDetailsDto> cdDtos = new ArrayList<CustomerDetailsDto>();		
		List<MarketServiceInstanceDto> instances = serviceInstanceDao.getServiceInstaneByCustno(con, custno);
		if(null != instances && !instances.isEmpty()) {
			for(MarketServiceInstanceDto instance : instances ) {
				CustomerDetailsDto cdDto = getCustomerData(con, instance);
				if(null == cdDto) {
					continue;
				}
				cdDtos.add(cdDto);
			}
		}else {
			CustomerDetailsDto cdDto = getCustomerData(con, custno);
			cdDtos.add(cdDto);
		}			
		return cdDtos;
	}
	
	/**
	 * Applies the same FRMP check as getCustomerDataForFRMPByCustno, but for one service id at the
	 * given date. It returns null when no instance is active or no FRMP role matches.
	 */
	public CustomerDetailsDto getCustomerDataForFRMPByDateAndServiceId(Connection con, String serviceId, Timestamp onDate) {

		MarketServiceInstanceDto instance = serviceInstanceDao.getActiveServiceInstance(con, serviceId, onDate);
		if(null == instance) {
			return null;
		}
		//check instance to see if any frmp role is assigned on this date.
		String frmpID = ParticipantDAO.getParticipantIDByCustNo(con, instance.getCustno());
		RoleAssignmentDto FRMP = relationshipDao.getFRMPRoleByDateAndServiceId(con, frmpID, instance.getServiceId(), onDate);
		if(null != FRMP) {
			return getCustomerData(con, instance);
		}
		return null;
	}
	
	/**
	 * Sets the service id and the NMI derived from it. The NMI goes on the customer data and, for
	 * life support, on the life support data; the sensitive load is set from the instance.
	 */
	private CustomerDetailsDto populateServiceInfo(Connection dbCon, CustomerDetailsDto customerDetailsDto, MarketServiceInstanceDto instance) {
		
		customerDetailsDto.setServiceId(instance.getServiceId());
		/**
		 * get NMI, then sensitive load and DPID
		 */		
		NMI nmi = customerDetailsDto.getNMI(instance.getServiceId());
		customerDetailsDto.getCustomerData().setNMI(nmi);

		//sensitive load
		SensitiveLoadType sensitiveLoad = instance.getSensitive_load();
		// Only LIFE_SUPPORT keeps life support data; the other two loads clear it, so a customer
		// with life support records on a non-life-support instance sends none.
		switch (sensitiveLoad) {
		case LIFE_SUPPORT:
			if(null != customerDetailsDto.getLifeSupportData()) {
				customerDetailsDto.getLifeSupportData().setNMI(nmi);
			}
			customerDetailsDto.getCustomerData().setSensitiveLoad(SensitiveLoadType.LIFE_SUPPORT);
			break;
		case SENSITIVE_LOAD:
			if(null != customerDetailsDto.getLifeSupportData()) {
				customerDetailsDto.setLifeSupportData(null);
			}
			customerDetailsDto.getCustomerData().setSensitiveLoad(SensitiveLoadType.SENSITIVE_LOAD);
			break;
		case NONE:
			if(null != customerDetailsDto.getLifeSupportData()) {
				customerDetailsDto.setLifeSupportData(null);
			}
			customerDetailsDto.getCustomerData().setSensitiveLoad(SensitiveLoadType.NONE);		
			break;
		}

		MarketServiceDetailsDto serviceDetail = serviceDetailsDao.getMarketServiceDetails(dbCon, instance.getServiceRowId());
		if(null != serviceDetail) {
			String DPID = serviceDetail.getDeliveryPointIdentifier();
			// A DPID that is not an integer, such as "12A", is logged and left off, and the rest
			// still runs. The postal address and its Australian address must be non-null here.
			if(!StringUtils.isBlank(DPID)) {
				try {
					QName q = new QName("","DeliveryPointIdentifier");
					JAXBElement<Integer> deliveryPointIdentifier = new JAXBElement<Integer>(q, Integer.class, Integer.valueOf(DPID));
					customerDetailsDto.getCustomerData().getCustomerDetail().getPostalAddress()
					.getAustralianAddress().setDeliveryPointIdentifier(deliveryPointIdentifier);
				}catch(NumberFormatException e) {
					logger.error("DPID format is incorrect: " + instance.getServiceId() + e);
				}			
			}
			// Meter route details are built only when service details exist, using the instance's
			// access details and hazard description.
			customerDetailsDto.setAmendMeterRouteDetails( siteAccessService.getAmendMeterRouteDetails(dbCon, nmi,  instance.getAccess_details(), instance.getHazard_description(), null));			

		}
		// The instance and the service details, which may be null, are stored on the DTO whether
		// or not details were found.
		customerDetailsDto.setInstance(instance);
		customerDetailsDto.setDetails(serviceDetail);
		return customerDetailsDto;
	}
}
