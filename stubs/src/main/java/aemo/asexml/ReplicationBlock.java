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
 * Rows of one replicated table; each Row carries the xsi:type of its row class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplicationBlock")
public class ReplicationBlock {

    @XmlElement(name = "TableName")
    protected String tableName;
    @XmlElement(name = "Row")
    protected List<RowBase> row;

    public String getTableName() { return tableName; }
    public List<RowBase> getRow() { if (row == null) { row = new ArrayList<RowBase>(); } return row; }
}
