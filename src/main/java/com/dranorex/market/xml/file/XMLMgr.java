/*
 * Contract for managers that parse input and create output, reporting ResultCode.
 */
package com.dranorex.market.xml.file;

import com.dranorex.market.common.UTBConstants;

public interface XMLMgr {

  public UTBConstants.ResultCode parse();

  public UTBConstants.ResultCode create();

}
