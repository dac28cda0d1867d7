/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An event (error, warning or information) reported in a response.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Event")
public class Event {

    @XmlAttribute(name = "severity")
    protected EventSeverity severity;
    @XmlElement(name = "Code")
    protected EventCode code;
    @XmlElement(name = "Context")
    protected String context;
    @XmlElement(name = "Explanation")
    protected String explanation;

    public EventSeverity getSeverity() { return severity; }
    public EventCode getCode() { return code; }
    public void setCode(EventCode value) { this.code = value; }
    public String getContext() { return context; }
    public String getExplanation() { return explanation; }
    public void setExplanation(String value) { this.explanation = value; }
}
