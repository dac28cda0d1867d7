/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Meter position of a service point; the project never sets anything on it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GasMeterPosition")
public class GasMeterPosition {
}
