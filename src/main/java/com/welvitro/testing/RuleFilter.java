package com.welvitro.testing;

/**
 * Matching, allowing and modifying decisions for a request element.
 */
public interface RuleFilter {
    boolean matchesRequest(WebElement elem);

    boolean allowsRequest(WebElement elem);

    boolean modifiesRequest(WebElement elem);
}
