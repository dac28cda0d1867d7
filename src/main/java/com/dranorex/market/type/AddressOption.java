package com.dranorex.market.type;

/**
 * Options on how addresses may be obtained/transmitted
 * ---------------------------
 * Unstructured - enter free-form address values
 * Structured - enter specific values which will be obtained/retrieved from CATS
 */
public enum AddressOption {

    /**
     * Only two options. valueOf is case-sensitive and throws on any other name.
     */
    STRUCTURED, UNSTRUCTURED;
}
