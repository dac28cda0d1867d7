/*
 * Builds and sends a site access notification for one service. getSiteAccessDetail loads the
 * customer record and attaches route details built from the active service instance's access and
 * hazard text. processNotification turns those details into one outbound SITE transaction with
 * code SAN through AddTransactionHelper.
 */
package com.dranorex.market.transaction.aemo.proc.site;

import aemo.asexml.AmendMeterRouteDetails;
import aemo.asexml.NMI;
import aemo.asexml.SiteAccessDetails;
import aemo.asexml.SiteHazard;

import com.dranorex.market.db.CustomerDAO;
import com.dranorex.market.db.ServiceDetailsDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.dto.CustomerDetailsDto;
import com.dranorex.market.dto.MarketServiceDetailsDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.transaction.aemo.proc.AddTransactionHelper;
import com.dranorex.market.type.AEMOMessagePriority;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.utils.XMLZipUtils;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SiteAccessNotificationProcess {

	private static final Logger logger = Logger.getLogger(SiteAccessNotificationProcess.class);
	private AddTransactionHelper transactionHelper = new AddTransactionHelper();
	String validationResult = null;

	/**
	 * Returns a single false entry when the customer has no route details. Otherwise it returns
	 * the helper's map, using MEDIUM priority, OUTBOUND flow, and the caller's workflow id and
	 * recipient.
	 */
	public Map<String, Boolean> processNotification(Connection con, CustomerDetailsDto customerDetailsDto, String toParty, WorkflowId workFlowId) {
		Map<String, Boolean> result = new LinkedHashMap<>();

		String serviceId = customerDetailsDto.getServiceId();
		int groupno = customerDetailsDto.getGroupno();
		AmendMeterRouteDetails accessDetails = customerDetailsDto.getAmendMeterRouteDetails();
		// validateAndConvert returns its argument, so accessDetails is null below only when the
		// DTO carried none.
		if (null != accessDetails) {
			accessDetails = validateAndConvert(customerDetailsDto.getAmendMeterRouteDetails());
		}

		if (null == accessDetails) {
			result.put("Site Access Detail not valid:" + serviceId, false);
			return result;
		}

		result.putAll(transactionHelper.addTransaction(con, groupno, accessDetails, customerDetailsDto.getInitialtransactionId(), AEMOMessagePriority.MEDIUM, serviceId, TransactionMessageFlow.OUTBOUND,
				AEMOTransactionGroup.SITE, "SAN", workFlowId, toParty));

		return result;

	}

	private AmendMeterRouteDetails validateAndConvert(AmendMeterRouteDetails amendMeterRouteDetails) {
		// currently passes the details through unchanged
		return amendMeterRouteDetails;
	}

	/**
	 * The instance is found by service id alone, while service_row_id only selects the service
	 * details row, which must exist. The access and hazard texts come from the instance. When the
	 * details row is missing, no route details are set here, and processNotification reports the
	 * site access detail as not valid.
	 */
	public CustomerDetailsDto getSiteAccessDetail(Connection dbCon, String serviceId, int service_row_id) {
		ServiceDetailsDAO serviceDetailsDao = new ServiceDetailsDAO();
		ServiceInstanceDAO serviceInstance = new ServiceInstanceDAO();
		// get customer and site access data
		MarketServiceInstanceDto serviceInstanceDto = serviceInstance.getActiveServiceInstanceByServiceId(dbCon, serviceId);
		// If no active instance is found, this line throws a NullPointerException, which this
		// class does not catch.
		int custno = serviceInstanceDto.getCustno();
		CustomerDAO customerDao = new CustomerDAO();
		CustomerDetailsDto customerDetailsDto = customerDao.getCustomerDetailsDto(dbCon, custno);
		customerDetailsDto.setServiceId(serviceId);

		MarketServiceDetailsDto serviceDetail = serviceDetailsDao.loadMarketServiceDetails(dbCon, service_row_id);
		if (null != serviceDetail) {
			// getting the details service and access details
			String siteAccessDetail = serviceInstanceDto.getAccess_details();
			String hazardDescription = serviceInstanceDto.getHazard_description();

			// Passing null as the time makes the access details carry the current time.
			customerDetailsDto.setAmendMeterRouteDetails(getAmendMeterRouteDetails(dbCon, customerDetailsDto.getNMI(serviceId), siteAccessDetail, hazardDescription, null));
		}

		return customerDetailsDto;

	}

	/**
	 * Returns null when nmi is null. Blank access text becomes the no-access-requirements default,
	 * and blank hazard text becomes the no-hazard default.
	 */
	public AmendMeterRouteDetails getAmendMeterRouteDetails(Connection con, NMI nmi, String siteAccessDetail, String hazardDescription, Timestamp lastModifiedDateTime_AccessDetail) {
		if (StringUtils.isBlank(siteAccessDetail)) {
			siteAccessDetail = "Customer reports no access requirements";
		}
		
		if (null == nmi) {
			return null;
		}
		if (StringUtils.isBlank(hazardDescription)) {
			hazardDescription = "Customer Reports No Hazard";
		}
		SiteAccessDetails amendSiteAccessDetails = new SiteAccessDetails();
		SiteHazard hazard = new SiteHazard();
		hazard.setDescription(hazardDescription);
		amendSiteAccessDetails.setNMI(nmi);
		amendSiteAccessDetails.setAccessDetail(siteAccessDetail);

		// Without a given time, the current system time is used; the call from getSiteAccessDetail
		// always takes this path.
		if (null != lastModifiedDateTime_AccessDetail) {
			amendSiteAccessDetails.setLastModifiedDateTime(XMLZipUtils.convertTimeStampToXMLGregorianCalendar(lastModifiedDateTime_AccessDetail));
		} else {
			amendSiteAccessDetails.setLastModifiedDateTime(XMLZipUtils.convertTimeStampToXMLGregorianCalendar(new Timestamp(System.currentTimeMillis())));
		}
		// Exactly one hazard is appended, even when it holds only the default text.
		amendSiteAccessDetails.getHazard().add(hazard);

		AmendMeterRouteDetails amendMeterRouteDetails = new AmendMeterRouteDetails();
		amendMeterRouteDetails.setAmendSiteAccessDetails(amendSiteAccessDetails);

		return amendMeterRouteDetails;
	}
}
