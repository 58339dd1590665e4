package com.welvitro.testing;

/**
 * The page tree holds elements and texts only.
 */
public class DefaultFilter implements RequestFilter {
    @Override
    public boolean accepts(TestObject elem) {
        return elem.getNodeType() == 1 || elem.getNodeType() == 3;
    }
}
