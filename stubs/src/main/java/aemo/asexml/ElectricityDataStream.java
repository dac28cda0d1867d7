/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityDataStream
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Data stream of an NMI (standing data element DataStream). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityDataStream")
public class ElectricityDataStream {

    @XmlElement(name = "Suffix")
    protected String suffix;

    @XmlElement(name = "ProfileName")
    protected String profileName;

    @XmlElementRef(name = "AveragedDailyLoad", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<BigInteger> averagedDailyLoad;

    @XmlElementRef(name = "DataStreamType", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> dataStreamType;

    @XmlElementRef(name = "Status", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> status;

    @XmlElement(name = "FromDate")
    protected XMLGregorianCalendar fromDate;

    @XmlElement(name = "ToDate")
    protected XMLGregorianCalendar toDate;

    /**
     * Unlike a JAXB-generated binding class, which has a setter for each single-valued property,
     * this stub has getters only, so these fields are filled only by JAXB field access.
     */
    public String getSuffix() { return suffix; }

    public String getProfileName() { return profileName; }

    public JAXBElement<BigInteger> getAveragedDailyLoad() { return averagedDailyLoad; }

    public JAXBElement<String> getDataStreamType() { return dataStreamType; }

    public JAXBElement<String> getStatus() { return status; }

    public XMLGregorianCalendar getFromDate() { return fromDate; }

    public XMLGregorianCalendar getToDate() { return toDate; }
}
