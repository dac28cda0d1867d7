/*
 * Objection codes, each with a human-readable description, resolved from their constant names.
 */
package com.dranorex.market.type;

/**
 * Objection code for objection type transactions
 */
public enum CATSObjectionCode {
    DEBT("The consumer at this NMI has a longstanding debt"),
    RETRO("Retrospective Transfer Issue"),
    BADDATA("Incorrect standing data for this NMI"),
    BADMETER("Non-compliant metering"),
    BADPARTY("Nominated MDP or MP is incorrect"),
    BLOCK("AEMO Objection"),
    CONTRACT("NMI under existing contract"),
    CRCODE("CR code being used does not apply to NMI concerned"),
    DATEBAD("Retro Change Date does not align to a read"),
    DECLINED("Identified party declines to perform service"),
    NOACC("No Access"),
    NOPAPER("Paperwork not received or incomplete"),
    NOTAPRD("Not approved to operate in the LNSP area"),
    NOTAWARE("No business-to-business notification received"),
    NOTCONT("Still a franchised customer - not contestable"),
    NOTPRUD("No Prudential Approval"),
    NOTRANS("No previous retail transfer found"),
    NOTRESP("Not Responsible for NMI in the identified role"),
    UNKNOWN("Unknown");

    /**
     * Readable explanation for the code, for example NOACC gives "No Access".
     */
    private String desc;
    private CATSObjectionCode(String desc)  {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Exact, case-sensitive name match, so "NOACC" yields NOACC but "noacc" yields UNKNOWN, as
     * does null or any unlisted key; callers never get null back.
     */
    public static CATSObjectionCode getByKey(String key)  {
        for(CATSObjectionCode code: CATSObjectionCode.values() )  {
            if ( code.name().equals(key) ){
                return code;
            }
        }
        return UNKNOWN;
    }

}
