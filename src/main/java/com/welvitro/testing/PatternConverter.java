package com.welvitro.testing;

import java.util.Arrays;

/**
 * Rewrites a wildcard pattern into java.util.regex syntax by ordered in-place text substitutions
 * on a StringBuilder.
 */
public class PatternConverter
{	
	static final String[] bracketPairs={"{}","()","[]"};
	private static final char[] quantifierChars={'*','+','?'};
	
	static 
	{
		// Sorted once at class load because isQuantifier relies on Arrays.binarySearch, which
		// needs ascending order.
		Arrays.sort(quantifierChars);
	}
	
	/**
	 * Returns the index of the last character of the token starting at i: a whole bracket group,
	 * an escape pair, or a char plus its quantifier.
	 */
	private static int skipToken(StringBuilder pattern, int i) 
	{
		//handle quantifiers and brackets
		String bracketPair=null;
		final char c=pattern.charAt(i);
		for (int j=0;j<bracketPairs.length;j++)
		{
			if (bracketPairs[j].charAt(0)==c)
			{
				bracketPair=bracketPairs[j];
				break;
			}
		}
		if (bracketPair!=null)
		{			
			// no escaping in brackets
			i++;
			//search for the matching closing bracket
			i=findClosing(pattern, bracketPair, i);
		}
		else
		{
			// A token at the very end of the pattern has nothing after it to take in, so it ends at
			// i.
			if (i+1<pattern.length() && (c==(char)'\\' || isQuantifier(pattern.charAt(i+1)))) i++;
		}
		return i;
	}

	/**
	 * Starts with depth 1 because the opening bracket was already consumed; nested pairs of the
	 * same kind raise the depth again.
	 */
	private static int findClosing(StringBuilder pattern, String bracketPair, int i) 
	{
		int closeCount=1;
		final int len=pattern.length()-1;
		for (;i<pattern.length();i++)
		{
			final char c=pattern.charAt(i);
			if (c==bracketPair.charAt(0)) closeCount++;
			else
				if (c==bracketPair.charAt(1)) closeCount--;
			if (closeCount==0) return i;
		}
		// An unbalanced group yields the last index, so the group is treated as running to the
		// end.
		return len;
	}

	/**
	 * Order matters: "(" becomes "(?:" before "{" becomes "(", so user braces turn into capturing
	 * groups that the first step never rewrites.
	 */
	public static String toJavaRegex(String value) 
	{
		StringBuilder res=new StringBuilder(value);
		//replace simple tokens
		replaceToken(res, "(","(?:");
		replaceNegativeLookahead(res);
		replaceToken(res, "{","(");
		replaceToken(res, "}",")");
		replaceToken(res, "\\h","\\p{XDigit}");
		replaceToken(res, "\\a","\\p{Alnum}");
		replaceToken(res, "\\b","\\p{Blank}");
		replaceToken(res, "\\c","\\p{Alpha}");
		replaceToken(res, "\\n","(?:\\r|(?:\\r?\\n))");
		replaceToken(res, "\\q","(?:\\\"[^\\\"]*\\\")|(?:\\'[^\\']*\\')");
		replaceToken(res, "\\w","(?:[a-zA-Z]+)");
		replaceToken(res, "\\z", "(?:[0-9]+)");
		
		return res.toString();
	}
	
	/**
	 * Each "!" wraps the following token as "(?!token)"; the close paren goes in at end+3 because
	 * the prefix grew by two characters.
	 */
	private static void replaceNegativeLookahead(StringBuilder res) {
		int idx=res.indexOf("!");
		while (idx!=-1)
		{
			int start=idx+1;
			// A "!" that ends the pattern has no token to negate and stays as it is.
			if (start>=res.length()) break;
			int end=skipToken(res, start);			
			res.replace(idx, start, "(?!");
			res.insert(end+3,(char)')');
			// Skips past the inserted "(?!" so the search never finds the same "!" again.
			idx+=3;
			idx=res.indexOf("!",idx);
		}
	}

	private static void replaceToken(StringBuilder value, String token, String replacement) {
		int idx=value.indexOf(token);
		int len=token.length();
		while (idx!=-1)
		{
			value.replace(idx, idx+len, replacement);
			// Resumes after the inserted text so a replacement containing the token, such as
			// "(?:", does not loop forever.
			idx=value.indexOf(token,idx+replacement.length());
		}
	}
	
	private static boolean isQuantifier(char ch)
	{
		return Arrays.binarySearch(quantifierChars, ch)>-1;
	}
}
