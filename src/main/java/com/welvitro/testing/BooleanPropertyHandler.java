/*
 * Answers the five boolean state properties, codes 0 to 4, but only for elements whose node type
 * is 29. A caller first asks supports and then calls getValue with the same code. getValue reads
 * each state from runtimeObject, and for Exists it also needs a non-null authoredObject.
 */
package com.welvitro.testing;

import java.util.HashSet;
import java.util.concurrent.TimeoutException;

class BooleanPropertyHandler implements PropertyHandler {
    /**
     * Raw set of Integer codes, filled once in the constructor; supports checks membership against
     * it.
     */
    private HashSet supportedCodes = new HashSet();

    public BooleanPropertyHandler() {
        supportedCodes.add(Integer.valueOf(3));  // Enabled
        supportedCodes.add(Integer.valueOf(2));  // Exists
        supportedCodes.add(Integer.valueOf(4));  // IsFocused

        supportedCodes.add(Integer.valueOf(0));  // Visible
        supportedCodes.add(Integer.valueOf(1));  // VisibleOnScreen
    }

    @Override
    public boolean supports(int propertyCode, TestObject element) {
        // Boolean properties are supported only for elements of node type 29
        return element.getNodeType() == 29 && supportedCodes.contains(Integer.valueOf(propertyCode));
    }

    @Override
    public Object getValue(int propertyCode, TestObject authoredObject, TestObject runtimeObject) {
        // The returned object should be: Boolean
        Boolean retval = null;

        try {
            // Any code outside 0 to 4 leaves retval null. A null runtimeObject gives false rather
            // than null.
            switch (propertyCode) {
                case 0 : // Visible
                    if (runtimeObject != null && runtimeObject.isVisible())
                        retval = Boolean.valueOf(true);
                    else
                        retval = Boolean.valueOf(false);
                    break;
                case 1 : // VisibleOnScreen
                    if (runtimeObject != null && runtimeObject.isVisibleOnScreen())
                        retval = Boolean.valueOf(true);
                    else
                        retval = Boolean.valueOf(false);
                    break;
                case 2 : // Exists
                    // Exists needs both objects; for example, a null authoredObject gives false
                    // even when runtimeObject reports that it exists.
                    if (authoredObject != null && runtimeObject != null && runtimeObject.exists())
                        retval = Boolean.valueOf(true);
                    else
                        retval = Boolean.valueOf(false);
                    break;
                case 3 : // Enabled
                    if (runtimeObject != null && runtimeObject.isEnabled())
                        retval = Boolean.valueOf(true);
                    else
                        retval = Boolean.valueOf(false);
                    break;
                case 4 : // IsFocused
                    if (runtimeObject != null && runtimeObject.isFocused())
                        retval = Boolean.valueOf(true);
                    else
                        retval = Boolean.valueOf(false);
                    break;
            }
        } catch (TimeoutException e) {
            // Nothing to do !
        }

        // A timeout in any state call leaves retval null, so the caller gets null instead of
        // false.
        return retval;
    }
}
