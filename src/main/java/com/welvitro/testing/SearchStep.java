/*
 * Record attached to each searched node, holding its item and whether it stays on the matched
 * parent chain.
 */
package com.welvitro.testing;

public class SearchStep  {
    public boolean matched = false;
    public NameMappingItem item;

    public SearchStep(NameMappingManager manager) {}
}
