/*
 * Outcome of UrlRuleSet.match: whether a rule matched and its replacement.
 */
package com.welvitro.testing;

public class MatchResult {
    public String replacement = null;
    public boolean matched = false;
}
