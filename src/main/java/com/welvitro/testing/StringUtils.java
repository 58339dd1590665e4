package com.welvitro.testing;

import java.util.Locale;

/**
 * Wildcard matching and name building for the agent's text values.
 */
public class StringUtils {
	/**
	 * The whole text must match the pattern, where '*' stands for any run of characters, empty
	 * included, and '?' for exactly one character. For example "Sal*" matches "Salvar".
	 */
	public static boolean matchesWildcard(String pattern, String text, boolean caseSensitive) {
		if (!caseSensitive) {
			pattern = pattern.toLowerCase(Locale.ENGLISH);
			text = text.toLowerCase(Locale.ENGLISH);
		}
		int p = 0, t = 0, star = -1, mark = 0;
		while (t < text.length()) {
			if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == text.charAt(t))) {
				p++;
				t++;
			} else if (p < pattern.length() && pattern.charAt(p) == '*') {
				// Remember the star; it first stands for nothing and grows on each later mismatch.
				star = p++;
				mark = t;
			} else if (star != -1) {
				p = star + 1;
				t = ++mark;
			} else {
				return false;
			}
		}
		while (p < pattern.length() && pattern.charAt(p) == '*') {
			p++;
		}
		return p == pattern.length();
	}

	/**
	 * Joins the runs of letters and digits, each after the first starting in upper case, and cuts
	 * the result to maxLength characters: "www.example.com/login" gives "wwwExampleComLogin".
	 */
	public static String toCamelCase(String text, int maxLength) {
		StringBuilder result = new StringBuilder();
		boolean wordStart = false;
		for (int i = 0; i < text.length() && result.length() < maxLength; ++i) {
			char c = text.charAt(i);
			if (!Character.isLetterOrDigit(c)) {
				wordStart = result.length() > 0;
			} else {
				result.append(wordStart ? Character.toUpperCase(c) : c);
				wordStart = false;
			}
		}
		return result.toString();
	}
}
