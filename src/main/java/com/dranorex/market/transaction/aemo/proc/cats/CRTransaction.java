package com.dranorex.market.transaction.aemo.proc.cats;

/**
 * Marker interface for CATS change request transactions
 *
 */
public interface CRTransaction {

}
