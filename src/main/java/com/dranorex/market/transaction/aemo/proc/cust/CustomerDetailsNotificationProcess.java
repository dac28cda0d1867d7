/*
 * Builds outbound customer details notifications. processCUSTNotification fills in a missing
 * movement type from the customer record, runs the customer data through validateAndConvert, and
 * hands a valid notification to AddTransactionHelper as a CUST "CDN" transaction.
 * validateAndConvert both trims fields that do not apply to the movement type and checks the
 * mandatory ones, recording the first failure reason in the validationResult field. Reconciliation
 * has two paths: getReconciliationByParams loads FRMP customer data for a date and keeps only
 * records that pass validation as RECONCILIATION, while processReconciliation sends a list of
 * records on a new thread.
 */
package com.dranorex.market.transaction.aemo.proc.cust;

import aemo.asexml.CustomerData;
import aemo.asexml.CustomerDetailsNotification;
import aemo.asexml.MovementType;

import com.dranorex.market.db.CustomerDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.ServiceParticipantRelationshipsDAO;
import com.dranorex.market.dto.CustomerDetailsDto;
import com.dranorex.market.transaction.aemo.proc.AddTransactionHelper;
import com.dranorex.market.transaction.aemo.proc.site.SiteAccessNotificationProcess;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.file.XMLObjectConverter;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class CustomerDetailsNotificationProcess {
	
	private static final Logger logger = Logger.getLogger(CustomerDetailsNotificationProcess.class);
	ServiceParticipantRelationshipsDAO serviceParticipantDao = new ServiceParticipantRelationshipsDAO();
	CustomerDAO customerDao = new CustomerDAO();
	ServiceInstanceDAO serviceInstanceDao = new ServiceInstanceDAO();
	ServiceParticipantRelationshipsDAO relationshipDao = new ServiceParticipantRelationshipsDAO();
	XMLObjectConverter converter = new XMLObjectConverter();
	SiteAccessNotificationProcess siteAccessService = new SiteAccessNotificationProcess();
	CustomerDetailsService customerDetails = new CustomerDetailsService();
	private AddTransactionHelper transactionHelper = new AddTransactionHelper();
	
	/**
	 * Holds the reason from the latest failed validateAndConvert call, which
	 * processCUSTNotification appends to its failure key. It is instance state, so each validation
	 * run on this object overwrites it, and a successful run does not clear it.
	 */
	String validationResult = null;
	/**
	 * Returns an insertion-ordered map of message keys to success flags. On a validation failure
	 * it holds one false entry whose key joins the customer number and the stored reason; for
	 * example, custno 42 with a blank NMI gives "Customer Details not valid:42NMI is blank:".
	 * Otherwise it holds whatever addTransaction returns.
	 */
	public Map<String, Boolean> processCUSTNotification(Connection con, CustomerDetailsDto customerDetailsDto, String toParty, WorkflowId workflowId ) {
		Map<String, Boolean> result = new LinkedHashMap<String, Boolean>();
		int custno = customerDetailsDto.getCustno();
		int groupno = customerDetailsDto.getGroupno();
		/**
		 * If no movement type is set, look it up from the customer record.
		 */
		if(null == customerDetailsDto.getCustomerData().getMovementType() ) {
			// This mutates the caller's DTO, so the looked-up movement type stays on it after the
			// call.
			MovementType movementType = customerDao.getMovementType(con, customerDetailsDto.getCustno());
			customerDetailsDto.getCustomerData().setMovementType(movementType);
		}
		
		CustomerData customer = null;
		// validateAndConvert edits this same CustomerData in place and returns it, or returns null
		// when it must not be sent.
		customer = validateAndConvert(customerDetailsDto.getCustomerData());
		if( null ==  customer) {
			result.put("Customer Details not valid:" + custno +  this.validationResult, false);
			return result;
		}
		
		CustomerDetailsNotification customerDetailsNotification = new CustomerDetailsNotification();
		customerDetailsNotification.setCustomer(customer);
	
		// Sends the notification as an outbound CUST transaction with code "CDN". It carries over
		// the DTO's initial transaction id, priority and service id, along with the given
		// recipient.
		result.putAll(transactionHelper.addTransaction(con, groupno, customerDetailsNotification, 
				customerDetailsDto.getInitialtransactionId(), customerDetailsDto.getPriority(), customerDetailsDto.getServiceId(),
				TransactionMessageFlow.OUTBOUND, 
				AEMOTransactionGroup.CUST, "CDN", workflowId, toParty));
		
		return result;
	}

	/**
	 * Clears the fields that do not apply to the movement type and checks the mandatory ones.
	 * @param customer
	 * @return the customer data, or null when it is not valid to send
	 */
	private CustomerData validateAndConvert(CustomerData customer) {
		// The movement type must be non-null here, because switching on a null enum throws.
		// processCUSTNotification fills it in first, and the reconciliation paths set
		// RECONCILIATION beforehand.
		switch(customer.getMovementType()) {
			// For a vacant site only the NMI, sensitive load and last-modified time are checked.
			// Customer detail and concession card are dropped before sending.
			case SITE_VACANT:
				customer.setCustomerDetail(null);
				customer.setConcessionCard(null);
				if(StringUtils.isBlank(customer.getNMI().getValue())) {
					this.validationResult = "NMI is blank:";
					return null;
				}else if(null == customer.getSensitiveLoad()) {
					this.validationResult = "SensitiveLoad is null:" + customer.getNMI().getValue();
					return null;
				}else if(null == customer.getLastModifiedDateTime()) {
					this.validationResult = "LastModifiedDateTime is null:" + customer.getNMI().getValue();
					return null;
				}else
					return customer;
			// These movement types always return null, so no notification is built for them.
			case REC_PER_DNSP:	
			case REC_PER_RETAILER:	
			case REC_CUST_CONF:
				return null;
			case RECONCILIATION:
			case UPDATE:
				// Keeps one name form. With a business name the person name is removed; without
				// one the contact name list is emptied, leaving the person name as the only name.
				if(null != customer.getCustomerDetail().getBusinessName()) {
					//BusinessName != null, 
					customer.getCustomerDetail().setPersonName(null);
				}else {
					//BusinessName == null, 
					customer.getCustomerDetail().setBusinessName(null);
					customer.getCustomerDetail().getContactName().clear();
				}
				
				// When a structured postal address is present the unstructured one is dropped, so
				// only one address form is sent. getAustralianAddress must be non-null whenever a
				// postal address is set.
				if(null != customer.getCustomerDetail().getPostalAddress()
						&& null != customer.getCustomerDetail().getPostalAddress().getAustralianAddress().getStructuredAddress()) {
					customer.getCustomerDetail().getPostalAddress().getAustralianAddress().setUnstructuredAddress(null);
				}
				
				// Checks run in order and the first failure wins. Each failure stores its reason
				// in validationResult for the caller's message.
				if(StringUtils.isBlank(customer.getNMI().getValue())) {
					this.validationResult = "NMI is blank:";
					return null;
				}else if(null == customer.getCustomerDetail().getBusinessName() && null == customer.getCustomerDetail().getPersonName()) {
					this.validationResult = "Both PersonName and BusinessName are null:" + customer.getNMI().getValue();
					return null;
				}else if(null != customer.getCustomerDetail().getPersonName()  && (customer.getCustomerDetail().getPersonName().getNameTitle().isEmpty()
						|| StringUtils.isBlank(customer.getCustomerDetail().getPersonName().getNameTitle().get(0)))) {
					this.validationResult = "Person NameTitle is null:" + customer.getNMI().getValue();
					return null;
				}else if(null != customer.getCustomerDetail().getBusinessName() && customer.getCustomerDetail().getContactName().isEmpty()) {
					this.validationResult = "Person NameTitle is null:" + customer.getNMI().getValue();
					return null;
				}else if(null == customer.getCustomerDetail().getPostalAddress()){				
					this.validationResult = "Address is null:" + customer.getNMI().getValue();
					return null;
				}else if(null == customer.getCustomerDetail().getPostalAddress().getAustralianAddress().getStructuredAddress() &&
						null == customer.getCustomerDetail().getPostalAddress().getAustralianAddress().getUnstructuredAddress()) {				
					this.validationResult = "Both Structured and Unstructured address are null:" + customer.getNMI().getValue();
					return null;
				}else if(null == customer.getSensitiveLoad()) {
					this.validationResult = "SensitiveLoad is null:" + customer.getNMI().getValue();
					return null;
				}else if(null == customer.getLastModifiedDateTime()) {
					this.validationResult = "LastModifiedDateTime is null:" + customer.getNMI().getValue();
					return null;
				}else
					return customer;
		}
		// Reached only for movement types with no case above; such records are not sent.
		return null;
	}
	//sends the notifications on a background thread
	public boolean processReconciliation(Connection con, List<HashMap> custnos) {
		
		// Returns true as soon as the thread starts, before any record is sent. The worker uses
		// the caller's connection, so that connection has to stay open until the thread finishes.
		new Thread(new CustomerDetailsNotificationReconciliation (con, custnos)).start();
		return true;
	}
	
	/**
	 * Validation here has side effects. Each record's movement type is forced to RECONCILIATION
	 * and its fields are trimmed in place, so the returned DTOs already carry the trimmed data,
	 * and records that fail a check are left out.
	 */
	public List<CustomerDetailsDto> getReconciliationByParams(Connection con, Timestamp date){
		
		List<CustomerDetailsDto> customerDetailsList = customerDetails.getCustomerDataForFRMPByDate(con, date);
		List<CustomerDetailsDto> customerDetailsListAfterValidation = customerDetailsList.stream().filter(s->{
			/**
			 *  Reconciliation messages always use the RECONCILIATION movement type.
			 */
			s.getCustomerData().setMovementType(MovementType.RECONCILIATION);
			CustomerData customerData = validateAndConvert(s.getCustomerData());
			return null != customerData;
		} ).collect(Collectors.toList());
		
		return customerDetailsListAfterValidation;
	}

}
