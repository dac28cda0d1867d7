/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElecIndexInvestigationCode
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/** Investigation code of a meter data verify request, as simple content. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElecIndexInvestigationCode")
public class ElecIndexInvestigationCode {

    @XmlValue
    protected String value;
}
