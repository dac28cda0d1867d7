/*
 * Declares an empty public class with no fields or methods.
 */
package com.dranorex.market.transaction.aemo.proc.cust;

public class LifeSupportService {
}
