/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Name of a person.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersonName")
public class PersonName {

    @XmlElement(name = "NameType")
    protected PersonNameType nameType;
    @XmlElement(name = "NameTitle")
    protected List<String> nameTitle;
    @XmlElement(name = "GivenName")
    protected List<String> givenName;
    @XmlElement(name = "FamilyName")
    protected String familyName;
    @XmlElement(name = "NameSuffix")
    protected List<String> nameSuffix;

    public void setNameType(PersonNameType value) { this.nameType = value; }
    public List<String> getNameTitle() { if (nameTitle == null) { nameTitle = new ArrayList<String>(); } return nameTitle; }
    public List<String> getGivenName() { if (givenName == null) { givenName = new ArrayList<String>(); } return givenName; }
    public String getFamilyName() { return familyName; }
    public void setFamilyName(String value) { this.familyName = value; }
    public List<String> getNameSuffix() { if (nameSuffix == null) { nameSuffix = new ArrayList<String>(); } return nameSuffix; }
}
