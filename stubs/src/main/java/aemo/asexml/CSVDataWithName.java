/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.CSVDataWithName
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/** CSV text carried as simple content. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CSVDataWithName")
public class CSVDataWithName {

    @XmlValue
    protected String value;

    public String getValue() { return value; }
}
