/*
 * One rewrite rule: its kind, pattern and replacement text.
 */
package com.welvitro.testing;

public class UrlRule {
    public RuleType type;
    public String pattern;
    public String replacement;
}
