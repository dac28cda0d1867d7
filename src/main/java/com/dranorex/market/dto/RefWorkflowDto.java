package com.dranorex.market.dto;

/**
 * One row of dbo.tbl_MS_REF_WORKFLOW: how a workflow's contact-log ticket is raised (assignee,
 * priority, business days to the due date). Note the spellings setPrority and getProrityId,
 * which callers use.
 */
public class RefWorkflowDto {
    private String workflowId;
    private String assignee;
    private int businessDays;
    private String description;
    private String exceptionCode;
    private String prority;
    private String status;

    public RefWorkflowDto() {
    }

    public String getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public int getBusinessDays() {
        return businessDays;
    }

    public void setBusinessDays(int businessDays) {
        this.businessDays = businessDays;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public void setPrority(String prority) {
        this.prority = prority;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The contact-log priority (1 high, 2 medium, 3 low) for the priority column. A number is
     * used as it is; HIGH/MEDIUM/LOW (or H/M/L, any case) map to 1/2/3. Anything else, including
     * null, gives 0, which the contact log turns into its default.
     */
    public int getProrityId() {
        if (prority == null) {
            return 0;
        }
        String p = prority.trim().toUpperCase();
        try {
            return Integer.parseInt(p);
        } catch (NumberFormatException e) {
            // not numeric: try the names below
        }
        switch (p) {
            case "HIGH":
            case "H":
                return 1;
            case "MEDIUM":
            case "M":
                return 2;
            case "LOW":
            case "L":
                return 3;
            default:
                return 0;
        }
    }
}
