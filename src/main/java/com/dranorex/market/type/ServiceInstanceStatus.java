/*
 * Defines service instance statuses as three-letter keys. Each key carries a display description,
 * and UNKNOWN is the fallback that the key lookup returns.
 */
package com.dranorex.market.type;

public enum ServiceInstanceStatus {
	CAN("Cancelled"),
	CLP("Cooling Period"),
	DCN("Disconnected"),
	DNP("Hold - DNP"),
	ENC("Embedded Network Child"),
	ERR("Error"),
	INV("Hold - Investigation"),
	LNT("Hold - Large NMI Transfer"),
	MOV("Moved out"),
	PMI("Pending Move-In"),
	PNC("Pending NMI-C"),
	PND("Pending NMI-D"),
	PNP("Pending NMI In Progress"),
	PTR("Pending Transfer"),
	PVD("Pending validation"),
	PDC("Pending Disconnection"),
	TCX("Transfer Cancelled"),
	CON("Connected"),
	OBJ("Objected"),
	TPX("Transfer Pending"),
	TRJ("Transfer Rejected"),
	TRQ("Transfer Requested"),
	VFT("Verify Transfer"),
	PMT("Pending Manual Transfer"),
	UNKNOWN("UNKNOWN")
	;
	private String desc;

    private ServiceInstanceStatus(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * Matches the key against constant names exactly and case-sensitively, so "CON" gives CON,
     * while "con", null or an unlisted key gives UNKNOWN; the string "UNKNOWN" also yields
     * UNKNOWN.
     */
    public static ServiceInstanceStatus getByKey(String key) {
        for (ServiceInstanceStatus status : ServiceInstanceStatus.values()) {
            if (status.name().equals(key)) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
