package com.dranorex.market.aemo;

/**
 * A class to allow the return of both the NMI, and the group number
 * for that very NMI.
 *
 */
class NMITuple{
	/**
	 * Default values stay until the row's NMI and groupno are read.
	 */
	String nmi = "";
	int group = -11;
}
