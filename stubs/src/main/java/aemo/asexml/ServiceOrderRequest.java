/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Service order request payload.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceOrderRequest")
public class ServiceOrderRequest {

    @XmlElement(name = "ActionType")
    protected ActionType actionType;
    @XmlElement(name = "ServiceOrder")
    protected ServiceOrderHeader serviceOrder;
    @XmlElement(name = "ServicePoint")
    protected ServicePoint servicePoint;
    @XmlElement(name = "CustomerDetail")
    protected CustomerDetail customerDetail;
    @XmlElement(name = "ContactDetail")
    protected CustomerDetail contactDetail;
    @XmlElement(name = "CoOrdinatingContactDetail")
    protected CustomerDetail coOrdinatingContactDetail;
    @XmlElement(name = "AppointmentDetail")
    protected AppointmentDetail appointmentDetail;
    @XmlElement(name = "RequestData")
    protected ServiceOrderRequestData requestData;
    @XmlElement(name = "NotifiedParties")
    protected NotifiedParties notifiedParties;

    public ActionType getActionType() { return actionType; }
    public void setActionType(ActionType value) { this.actionType = value; }
    public ServiceOrderHeader getServiceOrder() { return serviceOrder; }
    public void setServiceOrder(ServiceOrderHeader value) { this.serviceOrder = value; }
    /**
     * ServicePoint, CustomerDetail, ContactDetail and CoOrdinatingContactDetail have setters but
     * no getters in this stub, unlike the JAXB-generated class, which gives every property both a
     * getter and a setter.
     */
    public void setServicePoint(ServicePoint value) { this.servicePoint = value; }
    public void setCustomerDetail(CustomerDetail value) { this.customerDetail = value; }
    public void setContactDetail(CustomerDetail value) { this.contactDetail = value; }
    public void setCoOrdinatingContactDetail(CustomerDetail value) { this.coOrdinatingContactDetail = value; }
    public AppointmentDetail getAppointmentDetail() { return appointmentDetail; }
    public void setAppointmentDetail(AppointmentDetail value) { this.appointmentDetail = value; }
    public ServiceOrderRequestData getRequestData() { return requestData; }
    public void setRequestData(ServiceOrderRequestData value) { this.requestData = value; }
    public NotifiedParties getNotifiedParties() { return notifiedParties; }
    public void setNotifiedParties(NotifiedParties value) { this.notifiedParties = value; }
}
