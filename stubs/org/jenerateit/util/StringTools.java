// Stand-in for the outside utility library of this package; no part of this library.
package org.jenerateit.util;

public final class StringTools {

	private StringTools() {
	}

	/**
	 * @return true when the text is not null and holds a character other than white space
	 */
	public static boolean isText(String text) {
		return text != null && !text.isBlank();
	}
}
