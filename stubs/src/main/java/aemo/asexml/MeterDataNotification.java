/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * Meter data notification payload (NEM12 interval or NEM13 consumption CSV).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MeterDataNotification")
public class MeterDataNotification {

    @XmlElementRef(name = "CSVIntervalData", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<CSVDataWithName> csvIntervalData;
    @XmlElementRef(name = "CSVConsumptionData", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<CSVDataWithName> csvConsumptionData;

    public JAXBElement<CSVDataWithName> getCSVIntervalData() { return csvIntervalData; }
    public JAXBElement<CSVDataWithName> getCSVConsumptionData() { return csvConsumptionData; }
}
