/*
 * Static string helpers: blank checks, joining with an extra closing separator, and turning blank
 * input into an empty string.
 */
package com.team.teamDoMobileApp.misc;

import java.util.Collection;

public class Strings {

	public static boolean isNotEmpty(CharSequence sequence) {
		return !isEmpty(sequence);
	}

	public static boolean isEmpty(CharSequence sequence) {
		// Whitespace-only input counts as empty, as well as null.
		return !(sequence != null && sequence.toString().trim().length() > 0);
	}
	
	// join(collection, separator, finalSeparator)
	public static <T> String join(Collection<T> s, String delimiter, String finalDelimiter) {
        return join(s.toArray(new Object[s.size()]), delimiter, finalDelimiter);
    }
	
	// join(array, separator, finalSeparator)
    public static String join(Object[] s, String delimiter, String finalDelimiter) {
	    StringBuilder builder = new StringBuilder(s.length*2);// a reasonable initial size
		// For ["a","b","c"] with ", " and "." the result is "a, b, c.". The final delimiter goes
		// after the last element, not between the last two. An empty array gives "".
		for (int i = 0; i < s.length; i++) {
			builder.append(s[i]);
			if (i < s.length - 1)
				builder.append(delimiter);
			else if (finalDelimiter != null && s.length > 0)
				builder.append(finalDelimiter);
		}
		return builder.toString();
	}

    protected Strings() { }

	public static String checkNull(String str) {
		String result = "";
		// Returns "" for null or blank input. Anything else comes back untrimmed.
		if (!isEmpty(str)) {
			result = str;
		}
		return result;
	}
}
