/*
 * Lists the transaction groups, each with a display description and a B2B flag, and resolves a
 * group from its description or its constant name or lists all groups as an ordered map for
 * selection lists.
 */
package com.dranorex.market.type;

import java.util.LinkedHashMap;
import java.util.Map;

public enum AEMOTransactionGroup {

    NMID("NMI Discovering", false),
    CATS("CATS", false),
    SORD("SORD", true),
    CUST("CUST", true),
    MDMT("MDMT", true),
    MTRD("MTRD", true),
    NPNX("NPNX", true),
    SITE("SITE", true),
    OWNP("OWNP", true),
    MRSR("MRSR", true),
    OWNX("OWNX", true),
    PTPE("PTPE", true);

    private boolean b2b = false;
    private String desc;

    public boolean isB2b() {
        return b2b;
    }

    /**
     * Enum constants are shared singletons, so changing the flag here changes it for every user of
     * that group for the rest of the run.
     */
    public void setB2b(boolean b2b) {
        this.b2b = b2b;
    }

    private AEMOTransactionGroup(String desc, boolean b2b) {
        this.desc = desc;
        this.b2b = b2b;

    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * Exact, case-sensitive match; only NMID has a description that differs from its name, so "NMI
     * Discovering" yields NMID, and unmatched or null text yields null.
     */
    public static AEMOTransactionGroup getByDesc(String desc) {
        for (AEMOTransactionGroup status : values()) {
            if (status.getDesc().equals(desc))
                return status;
        }
        return null;
    }

    public static AEMOTransactionGroup getByKey(String key) {
        for (AEMOTransactionGroup status : values()) {
            if (status.name().equals(key))
                return status;
        }
        return null;
    }

    /**
     * A non-null headerValue goes first under an empty key, then each group name maps to its
     * description in declaration order.
     */
    public static Map<String, String> getAsMap(String headerValue) {
        Map<String, String> list = new LinkedHashMap<String, String>();
        if (headerValue != null) list.put("", headerValue);
        for (AEMOTransactionGroup type : values()) {
            list.put(type.name(), type.desc);
        }
        return list;
    }
}
