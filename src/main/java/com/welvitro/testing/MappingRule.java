package com.welvitro.testing;

/**
 * How TreeWalker treats an element: width is the node type given to a kept node, height decides
 * whether it is kept (1, or 3 with its children walked first), skipped with its children walked
 * (2) or dropped (0). The default rule drops the element.
 */
public class MappingRule {
    public int width;
    public int height;

    public MappingRule() {
    }

    public MappingRule(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
