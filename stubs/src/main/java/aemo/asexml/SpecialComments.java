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
 * Free-text comment lines.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SpecialComments")
public class SpecialComments {

    @XmlElement(name = "CommentLine")
    protected List<String> commentLine;

    public List<String> getCommentLine() { if (commentLine == null) { commentLine = new ArrayList<String>(); } return commentLine; }
}
