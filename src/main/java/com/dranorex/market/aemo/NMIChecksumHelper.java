/*
 * Computes a check digit for an identifier string. getChecksum resets the buffer, appends each
 * character upper-cased, then calls getValue. getValue derives the digit once and caches it in
 * _luhn until update or reset clears it. The two nanoTime helpers stand alone.
 */
package com.dranorex.market.aemo;

import org.apache.log4j.Logger;

public class NMIChecksumHelper {
	private static Logger logger = Logger.getLogger(NMIChecksumHelper.class);

	private static final int NULL_VALUE = -1;

	private StringBuffer _buffer;

	private int _luhn;

	public NMIChecksumHelper() {
		reset();
	}

	public void reset() {
		_buffer = new StringBuffer();
		_luhn = NULL_VALUE;
	}

	public void update(char d) {
		_buffer.append(d);
		_luhn = NULL_VALUE;
	}

	public int getValue() {
		if (_luhn == NULL_VALUE) {
			int v = 0;
			boolean multiply = true;
			for (int i = _buffer.length(); i > 0; i--) {
				// This uses the character code, not the digit's value. For "1" alone, 49 is
				// doubled to 98, its digits 9+8 give 17, so the result is (10-7)%10 = 3.
				int d = _buffer.charAt(i - 1);
				if (multiply)
					d *= 2;
				multiply = !multiply;
				for (; d > 0; d /= 10)
					v += d % 10;
			}
			_luhn = (10 - v % 10) % 10;
		}
		return _luhn;
	}


	public int getChecksum(String NMI) {
		if (NMI == null) {
			NMI = "";
		}
		this.reset();
		for (int j = 0; j < NMI.length(); j++) {
			this.update(Character.toUpperCase(NMI.charAt(j)));
		}
		return this.getValue();
	}

	//The following methods derive a pseudo-random number from the nanosecond clock

	public static int getBigRandomNumber() {
		return ((int) System.nanoTime()) % 100000000;

	}

	public static int getBiggerRandomNumber() {
		return ((int) (System.nanoTime() % 1000000000));

	}

	public static void main(String[] arg) {
		NMIChecksumHelper nch = new NMIChecksumHelper();

		System.out.println("NMI Checksum = " + nch.getChecksum("123456789A"));
	}


}
