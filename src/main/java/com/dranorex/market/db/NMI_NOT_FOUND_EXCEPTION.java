/*
 * Checked exception whose message always says that the NMI does not exist.
 */
package com.dranorex.market.db;

import org.apache.log4j.Logger;

public class NMI_NOT_FOUND_EXCEPTION extends Exception
{
    private static Logger logger = Logger.getLogger(NMI_NOT_FOUND_EXCEPTION.class);    
    public NMI_NOT_FOUND_EXCEPTION()
    {
    	super("That NMI doesn't exist.");
    }
}
