/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.BaseReportFormat
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/** Base of the report result formats; the concrete type travels as xsi:type. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseReportFormat")
@XmlSeeAlso({ ReplicationReportFormat.class })
public abstract class BaseReportFormat {
}
