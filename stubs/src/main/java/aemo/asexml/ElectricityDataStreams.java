/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityDataStreams
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Data streams of an NMI (standing data element DataStreams). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityDataStreams")
public class ElectricityDataStreams {

    @XmlElement(name = "DataStream")
    protected List<ElectricityDataStream> dataStream;

    /** Live list: changes to the returned list change this object. */
    public List<ElectricityDataStream> getDataStream() {
        if (dataStream == null) {
            dataStream = new ArrayList<ElectricityDataStream>();
        }
        return dataStream;
    }
}
