/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityServiceOrderType
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/** Service order type: work type with its sub type. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityServiceOrderType")
public class ElectricityServiceOrderType {

    @XmlElement(name = "WorkType")
    protected ElectricityServiceOrderType.WorkType workType;

    public void setWorkType(ElectricityServiceOrderType.WorkType value) { this.workType = value; }

    /** Service order type as simple content, the sub type as an attribute. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class WorkType {

        @XmlValue
        protected ServiceOrderType value;

        @XmlAttribute(name = "workSubType")
        protected ServiceOrderSubType workSubType;

        public void setValue(ServiceOrderType value) { this.value = value; }

        public void setWorkSubType(ServiceOrderSubType value) { this.workSubType = value; }
    }
}
