package com.dranorex.market.dto;

import java.util.Date;

/**
 * One batched washup for the engine: the group number and its statement period
 * (stmtdatestart to stmtdateend).
 */
public class WashupEngineParameterDto {
    private int groupno;
    private Date statementStartDate;
    private Date statementEndDate;

    public WashupEngineParameterDto() {
    }

    public void setGroupno(int groupno) { this.groupno = groupno; }

    public void setStatementStartDate(Date statementStartDate) { this.statementStartDate = statementStartDate; }

    public void setStatementEndDate(Date statementEndDate) { this.statementEndDate = statementEndDate; }
}
