package com.dranorex.market.type;

/**
 * AEMO schema versions.
 */
public enum AEMOSchemaVersion {

    /**
     * No lookup helper exists. valueOf is case-sensitive and throws on any other name.
     */
    R35,
    R36,
    R37,
    R38;

}
