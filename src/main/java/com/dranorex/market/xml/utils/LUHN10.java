package com.dranorex.market.xml.utils;

/*
* Description:
* Mod 10 Algorithm, also referred as LUHN10
* check digit of a given number including the new check digit.
*
*/

public class LUHN10 {

	private StringBuffer _buffer;
	private int _luhn;
	private static final int NULL_VALUE = -1;

	public LUHN10() {
		reset();
	}

    /**
     * Reset to empty.
     */
	public void reset() {
    	_buffer = new StringBuffer();
		_luhn   = NULL_VALUE;
	}

    /**
     * Add the next character to the number.
     * @param d to be added, can be alphanumeric ie [A-Z][0-9]
     */
	public void update(char d) {
		_buffer.append(d);
		_luhn = NULL_VALUE;
	}

	/**
	 * Calculate the LUHN check digit.
     * @return LUHN check digit of the current list of characters.
	 */
	public int getValue() {
		// The result is cached until update or reset sets it back to NULL_VALUE.
		if (_luhn == NULL_VALUE) {
			int v = 0;
			boolean multiply = true;
			for (int i=_buffer.length(); i > 0; i--) {

				// get next digit in number
				int d = _buffer.charAt(i-1);

				// d is the character code, not its digit value, so letters count too. The
				// rightmost character is doubled first: '1' is 49, doubled to 98, adding 9 + 8 =
				// 17.
				if (multiply) {
					d *= 2;
				}
				multiply = !multiply;

				// add its digits to v
				for (;d > 0; d /= 10) {
					v += d % 10;
				}
			}
			// A sum of 17 gives 3; a multiple of 10, including an empty buffer, gives 0.
			_luhn = (10 - v % 10) % 10;
		}
		return _luhn;
	}

	public int parseNMIChecksum(String nmi) {
		// Reset drops characters from earlier calls. Upper-casing makes lower-case letters give
		// the same digit as upper-case, since their codes differ.
		this.reset();
		for (int j = 0 ; j < nmi.length(); j ++) {
			this.update(Character.toUpperCase(nmi.charAt(j)));
		}
		return this.getValue();
	}

	/**
	 * Main program.  Computes Luhn digit for the command line argument.
	 * @param args the first argument is the NMI
     */
	public static void  main(String args[]) {
        if (args.length == 0) {
            System.out.println("USAGE: LUHN10 nmi");
            return;
        }
		LUHN10 luhn = new LUHN10();
        String nmi = args[0];
        for (int j = 0 ; j < nmi.length(); j ++) {
                luhn.update(Character.toUpperCase(nmi.charAt(j)));
        }
        System.out.println(nmi + "/"+ luhn.getValue());
	}

}
