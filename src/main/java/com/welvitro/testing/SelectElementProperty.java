/*
 * Base for select-element properties. It classifies an element by cached index 22 and the multiple
 * attribute, and reads selectedIndex and length as integers.
 */
package com.welvitro.testing;

import java.util.concurrent.TimeoutException;

abstract class SelectElementProperty implements ElementMatcher {

    // Returns 2 for a multiple select, 1 for a single select and 0 otherwise
    public int getSelectType(TestObject element) {
        int type = PageTreeBuilder.getCachedIndex(element);
        if (type == 22) {
            // A timeout while reading multiple falls through to return 0, the same as for an
            // element that is not a select.
            try {
                return "true".equalsIgnoreCase(
                        element.getProperty("multiple")) ? 2 :
                        1;
            } catch (TimeoutException e) {
            }
        }
        return 0;
    }

    protected Object getSelectedIndex(String name, TestObject element) throws UnknownPropertyException {
        try {
            // Catching Exception turns a timeout, a null value or non-numeric text alike into
            // UnknownPropertyException naming the requested property.
            return Integer.parseInt(element.getProperty("selectedIndex"));
        } catch (Exception e) {
            throw new UnknownPropertyException(name);
        }
    }

    protected Object getLength(String name, TestObject element) throws UnknownPropertyException {
        try {
            return Integer.parseInt(element.getProperty("length"));
        } catch (Exception e) {
            throw new UnknownPropertyException(name);
        }
    }

}
