package com.dranorex.market.xml.file;

import org.apache.log4j.Logger;

/**
 * Error type when the xml message cannot be converted to the Java object
 */
@SuppressWarnings("serial")
public class XML_UNMARSHALLED_ERROR extends Exception {

    private static Logger logger = Logger.getLogger(XML_UNMARSHALLED_ERROR.class);

    /**
     * Carries only a fixed message and no cause. Callers log the underlying exception before
     * throwing this.
     */
    public XML_UNMARSHALLED_ERROR() {

        super("XML cannot be unmarshalled properly.");

    }

}
