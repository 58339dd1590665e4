/*
 * How a UrlRule's pattern is applied; unAssigned rules never match in UrlRuleSet.
 */
package com.welvitro.testing;

public enum RuleType {
    unAssigned,
    normal,
    regExp
}
