/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.CATSChangeRequestNotificationData
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Change request part of a CATS notification. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CATSChangeRequestNotificationData")
public class CATSChangeRequestNotificationData {

    @XmlElement(name = "RequestID")
    protected Long requestID;

    @XmlElement(name = "ChangeStatusCode")
    protected String changeStatusCode;

    @XmlElement(name = "ChangeData")
    protected ChangeData changeData;

    public Long getRequestID() { return requestID; }

    public String getChangeStatusCode() { return changeStatusCode; }

    public ChangeData getChangeData() { return changeData; }
}
