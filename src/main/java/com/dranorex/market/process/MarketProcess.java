/*
 * Contract for a process that runs, returning an int, and reports a property id.
 */
package com.dranorex.market.process;

public interface MarketProcess {
	public int run();
	public int getPropertyId();
}
