/*
 * Lists the change reason codes as constants that hold their code text, and resolves code text
 * back to a constant, with UNKNOWN returned for anything unmatched.
 */
package com.dranorex.market.type;

/**
 * Change reason codes used in CATS change requests.
 */
public enum CATSChangeReasonCode {

    CR1000("1000"),
    CR1010("1010"),
    CR1020("1020"),
    CR1021("1021"),
    CR1022("1022"),
    CR1023("1023"),
    CR1024("1024"),
    CR1025("1025"),
    CR1026("1026"),
    CR1027("1027"),
    CR1028("1028"),
    CR1029("1029"),
    CR1030("1030"),
    CR1040("1040"),
    CR1080("1080"),
    CR1081("1081"),
    CR1082("1082"),
    CR1083("1083"),
    CR1084("1084"),
    CR1500("1500"),
    CR2000("2000"),
    CR2001("2001"),
    CR2020("2020"),
    CR2021("2021"),
    CR2100("2100"),
    CR2101("2101"),
    CR2500("2500"),
    CR2501("2501"),
    CR2520("2520"),
    CR2521("2521"),
    CR3000("3000"),
    CR3001("3001"),
    CR3004("3004"),
    CR3005("3005"),
    CR3050("3050"),
    CR3051("3051"),
    CR3080("3080"),
    CR3081("3081"),
    CR3090("3090"),
    CR3091("3091"),
    CR3100("3100"),
    CR3101("3101"),
    CR4000("4000"),
    CR4001("4001"),
    CR4004("4004"),
    CR4005("4005"),
    CR4050("4050"),
    CR4051("4051"),
    CR5001("5001"),
    CR5021("5021"),
    CR5050("5050"),
    CR5051("5051"),
    CR5054("5054"),
    CR5055("5055"),
    CR5060("5060"),
    CR5061("5061"),
    CR5070("5070"),
    CR5071("5071"),
    CR5080("5080"),
    CR5081("5081"),
    CR5100("5100"),
    CR5101("5101"),
    CR5110("5110"),
    CR5111("5111"),
    CR6100("6100"),
    CR6110("6110"),
    CR6200("6200"),
    CR6210("6210"),
    CR6300("6300"),
    CR6301("6301"),
    CR6400("6400"),
    CR6401("6401"),
    CR6421("6421"),
    CR6500("6500"),
    CR6501("6501"),
    CR6700("6700"),
    CR6701("6701"),
    CR6800("6800"),
    CR6801("6801"),
    BLANK(""),

    ECLR("ECLR"),
    EPFR("EPFR"),
    UNKNOWN("Unknown");

    /**
     * Code text as sent and received; lookups compare against this value, not the constant name.
     */
    private String code;

    private CATSChangeReasonCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the code rather than the name, so CR1000 prints and concatenates as "1000"; code
     * that needs the constant name must call name().
     */
    public String toString() {
        return code;
    }

    /**
     * Compares case-insensitively against each code in declaration order, so "eclr" yields ECLR
     * and "1000" yields CR1000; a null or unmatched input falls through to UNKNOWN, so callers
     * never receive null.
     */
    public static CATSChangeReasonCode getByCode(String code)  {
        for(CATSChangeReasonCode reasonCode : values() )  {
            if ( reasonCode.getCode().equalsIgnoreCase(code) ){
                return reasonCode;
            }
        }

        // return Unknown by default
        return UNKNOWN;
    }
}
