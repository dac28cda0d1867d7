/*
 * Holds one washup group and its statement period as a mutable bean; setters store values
 * unchanged, so groupno reads 0 and both dates read null until they are set.
 */
package com.dranorex.market.dto;

import java.util.Date;

/**
 * One batched washup for the engine: the group number and its statement period
 * (stmtdatestart to stmtdateend).
 */
public class WashupEngineParameterDto {
    private int groupno;
    /**
     * Nothing checks that the start is on or before the end, and both Date objects are kept by
     * reference, not copied.
     */
    private Date statementStartDate;
    private Date statementEndDate;

    public WashupEngineParameterDto() {
    }

    public int getGroupno() {
        return groupno;
    }

    public void setGroupno(int groupno) {
        this.groupno = groupno;
    }

    public Date getStatementStartDate() {
        return statementStartDate;
    }

    public void setStatementStartDate(Date statementStartDate) {
        this.statementStartDate = statementStartDate;
    }

    public Date getStatementEndDate() {
        return statementEndDate;
    }

    public void setStatementEndDate(Date statementEndDate) {
        this.statementEndDate = statementEndDate;
    }
}
