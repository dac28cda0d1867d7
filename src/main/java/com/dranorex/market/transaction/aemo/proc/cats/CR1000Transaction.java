package com.dranorex.market.transaction.aemo.proc.cats;

/**
 * CR1000 CATS transaction
 *
 */
public class CR1000Transaction implements CRTransaction  {

}
