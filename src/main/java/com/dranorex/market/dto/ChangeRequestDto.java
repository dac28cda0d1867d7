/*
 * Collects the inputs for one CATS change request: service, row, group and customer identifiers, a
 * meter list, transfer type, service details, service orders, service instance and address option,
 * all set by callers through plain setters. The CATSChangeRequest itself is created lazily on
 * first read with its standing data and role assignments already attached, so callers can fill
 * nested fields without null checks. Priority is fixed, and hasServiceOrder tells callers whether
 * the order list can be used.
 */
package com.dranorex.market.dto;

import aemo.asexml.CATSChangeRequest;
import aemo.asexml.ElectricityStandingData;
import aemo.asexml.RoleAssignments;

import com.dranorex.market.type.AEMOMessagePriority;
import com.dranorex.market.type.AddressOption;
import com.dranorex.market.type.CatsTransferType;

import java.util.List;

public class ChangeRequestDto {
    
    private String serviceId;   
    private Integer service_row_id;  
    private Integer group_no;
    private Integer custno;
    private String NMIClassificationCode;

    private List<ElectricityMeterDto> meters;
    
    private CatsTransferType transferType;

    private MarketServiceDetailsDto serviceDetail;
    private List<ServiceOrderDescriptionDTO> serviceOrder;
    private MarketServiceInstanceDto instance;
    
    private CATSChangeRequest changeRequest;

    private AddressOption addressOption;
    
    /**
     * Only a null field triggers creation; the new request gets fresh ElectricityStandingData
     * holding an empty RoleAssignments, so
     * getChangeRequest().getNMIStandingData().getRoleAssignments() is usable at once. Later calls
     * return the same object, after setChangeRequest(null) the next call builds a new one, and a
     * request passed to the setter is returned as given.
     */
    public CATSChangeRequest getChangeRequest() {
    	if(null == changeRequest)
    	{
    		changeRequest = new CATSChangeRequest();
    		
    		ElectricityStandingData standingData = new ElectricityStandingData();
    		RoleAssignments roleAssignments = new RoleAssignments();
    		standingData.setRoleAssignments(roleAssignments);
    		changeRequest.setNMIStandingData(standingData);
    	}
		return changeRequest;
	}
    


	public void setChangeRequest(CATSChangeRequest changeRequest) {
		this.changeRequest = changeRequest;
	}



    public Integer getService_row_id() {
        return service_row_id;
    }

    public void setService_row_id(Integer service_row_id) {
        this.service_row_id = service_row_id;
    }
    


    /**
     * Returns HIGH for every instance, independent of any field.
     */
    public AEMOMessagePriority getPriority() {
        return AEMOMessagePriority.HIGH;
    }


    public List<ServiceOrderDescriptionDTO> getServiceOrder() {
        return serviceOrder;
    }

    public void setServiceOrder(List<ServiceOrderDescriptionDTO> serviceOrder) {
        this.serviceOrder = serviceOrder;
    }

    public MarketServiceDetailsDto getServiceDetail() {
        return serviceDetail;
    }

    public void setServiceDetail(MarketServiceDetailsDto serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    public MarketServiceInstanceDto getInstance() {
        return instance;
    }

    public void setInstance(MarketServiceInstanceDto instance) {
        this.instance = instance;
    }

    


    public List<ElectricityMeterDto> getMeters() {
        return meters;
    }


    public void setMeters(List<ElectricityMeterDto> meters) {
        this.meters = meters;
    }

    public CatsTransferType getTransferType() {
        return transferType;
    }

    public void setTransferType(CatsTransferType transferType) {
        this.transferType = transferType;
    }

    public String getNMIClassificationCode() {
        return NMIClassificationCode;
    }

    /**
     * A null argument is ignored and the previous code is kept, so this setter can't clear the
     * value.
     */
    public void setNMIClassificationCode(String NMIClassificationCode) {
        if(null != NMIClassificationCode)
        {
            this.NMIClassificationCode = NMIClassificationCode;
        }       
    }

    public Integer getCustno() {
        return custno;
    }

    public void setCustno(Integer custno) {
        this.custno = custno;
    }

    public Integer getGroup_no() {
        return group_no;
    }

    public void setGroup_no(Integer group_no) {
        this.group_no = group_no;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
    
    /**
     * False for both a null and an empty list; true only with at least one order.
     */
    public boolean hasServiceOrder()
    {
        if(null != this.getServiceOrder() && !(this.getServiceOrder().isEmpty()))
        {
            return true;
        }
        return false;
    }

	public AddressOption getAddressOption() {
		return addressOption;
	}

	public void setAddressOption(AddressOption addressOption) {
		this.addressOption = addressOption;
	}
    
    
}
