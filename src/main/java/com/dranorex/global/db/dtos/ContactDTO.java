package com.dranorex.global.db.dtos;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

import com.dranorex.market.db.UserTaskDAO;

/**
 * A contact-log (ticket) entry, stored by insert() through procedure utb_add_contact.
 */
public class ContactDTO {

    private int custno;
    private String type;
    private String status;
    private Integer priority;
    private String notes;
    private String userAction;
    private Timestamp dateAction;
    private String userAdded;
    private Timestamp dateAdded;
    private Timestamp dateDue;
    private String subtype;
    private String userModified;
    private Timestamp dateModified;

    public ContactDTO() {
    }

    /**
     * Writes the entry to the contact log through UserTaskDAO.writeToContactLog (procedure
     * utb_add_contact), with the lengths and defaults it applies: type is cut to 5 characters,
     * status to 2, user action and subtype to 50 and 5, notes over 4000 characters run on into
     * the second notes column, a null or out-of-range priority is stored as 3 and a null add
     * date as now. The entry belongs to no group (-1) and no service instance (0), and has no
     * receiver. userModified and dateModified are not stored: the procedure takes no such
     * values for a new entry.
     *
     * @throws SQLException when the procedure gives back no ticket number (the cause has
     *         already been logged by UserTaskDAO)
     */
    public void insert(Connection con) throws SQLException {
        Integer ticketno = UserTaskDAO.writeToContactLog(con, custno, type, status,
                priority == null ? 0 : priority.intValue(), notes, userAction, dateAction,
                userAdded, -1, null, dateAdded, dateDue, subtype, "", 0);
        if (ticketno == null) {
            throw new SQLException("Contact log entry for custno " + custno + " was not written");
        }
    }

    public void setCustno(int custno) {
        this.custno = custno;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }

    public void setDateAction(Timestamp dateAction) {
        this.dateAction = dateAction;
    }

    public void setUserAdded(String userAdded) {
        this.userAdded = userAdded;
    }

    public void setDateAdded(Timestamp dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateDue(Timestamp dateDue) {
        this.dateDue = dateDue;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setUserModified(String userModified) {
        this.userModified = userModified;
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }
}
