/*
 * Catch-all handler for the twenty property codes 0 to 19, reading every value from authoredObject
 * and never from runtimeObject. Codes 0 to 4 give a Boolean, and the other codes give whatever the
 * matching TestObject getter returns, or the empty string when authoredObject is null. supports
 * ignores the element. In an ordered handler list it therefore has to come after any handler that
 * narrows by element, or it would take those codes first.
 */
package com.welvitro.testing;

import java.util.HashSet;
import java.util.concurrent.TimeoutException;

class ElementPropertyHandler implements PropertyHandler {
    /**
     * Raw set of Integer codes 0 through 19, one entry for each case in getValue.
     */
    private HashSet supportedCodes = new HashSet();

    public ElementPropertyHandler() {
        supportedCodes.add(Integer.valueOf(3));  // Enabled
        supportedCodes.add(Integer.valueOf(2));  // Exists
        supportedCodes.add(Integer.valueOf(4));  // IsFocused

        supportedCodes.add(Integer.valueOf(0));  // Visible
        supportedCodes.add(Integer.valueOf(1));  // VisibleOnScreen
        supportedCodes.add(Integer.valueOf(6));  // idStr
        supportedCodes.add(Integer.valueOf(7));  // namePropStr
        supportedCodes.add(Integer.valueOf(5));  // ControlText
        supportedCodes.add(Integer.valueOf(8));  // textContent
        supportedCodes.add(Integer.valueOf(9));  // tagName
        supportedCodes.add(Integer.valueOf(10));  // offsetLeft
        supportedCodes.add(Integer.valueOf(11));  // offsetTop
        supportedCodes.add(Integer.valueOf(12));  // innerText
        supportedCodes.add(Integer.valueOf(13));  // title
        supportedCodes.add(Integer.valueOf(14));  // className
        supportedCodes.add(Integer.valueOf(15));  // tabIndex
        supportedCodes.add(Integer.valueOf(16));  // InnerHTML
        supportedCodes.add(Integer.valueOf(17));  // OuterHTML
        supportedCodes.add(Integer.valueOf(18));  // outerText
        supportedCodes.add(Integer.valueOf(19));  // nodeName
    }

    @Override
    public boolean supports(int propertyCode, TestObject element) {
        // Set membership is the only test; the element argument is never consulted.
        return supportedCodes.contains(Integer.valueOf(propertyCode));
        // There should not be any element matching issues, as this is supposed to be the last handler
    }

    @Override
    public Object getValue(int propertyCode, TestObject authoredObject, TestObject runtimeObject) {
        // The returned object should be: String or Boolean
        Object retval = null;

        try {
            // Each case sets a default first, so a null authoredObject never yields null: false
            // for the boolean codes and "" for the rest. Codes outside 0 to 19 match no case and
            // return null.
            switch (propertyCode) {
                case 0 : // Visible
                    if (authoredObject != null && authoredObject.isVisible())
                        retval = Boolean.valueOf(true);
                    else
                        retval = Boolean.valueOf(false);
                    break;
                case 1 : // VisibleOnScreen
                    if (authoredObject != null && authoredObject.isVisibleOnScreen())
                        retval = Boolean.valueOf(true);
                    else
                        retval = Boolean.valueOf(false);
                    break;
                case 2 : // Exists
                    if (authoredObject != null && authoredObject.exists())
                        retval = Boolean.valueOf(true);
                    else
                        retval = Boolean.valueOf(false);
                    break;
                case 3 : // Enabled
                    if (authoredObject != null && authoredObject.isEnabled())
                        retval = Boolean.valueOf(true);
                    else
                        retval = Boolean.valueOf(false);
                    break;
                case 4 : // IsFocused
                    // Unlike the other boolean cases, this one passes the getter's result straight
                    // through, with the same outcome of false for a null object.
                    if (authoredObject != null)
                        retval = Boolean.valueOf(authoredObject.isFocused());
                    else
                        retval = Boolean.valueOf(false);
                    break;

                // ControlText here and innerText in case 12 both read getInnerText, so the two
                // codes give the same value.
                case 5 : // ControlText
                    retval = "";
                    if (authoredObject != null)
                        retval = authoredObject.getInnerText();
                    break;
                case 6 : // idStr
                    retval = "";
                    if (authoredObject != null)
                        retval = authoredObject.getIdStr();
                    break;
                case 7 : // namePropStr
                    // Only this case replaces a null from its getter with "". In every other case
                    // the getter's result is returned as is.
                    retval = "";
                    if (authoredObject != null) {
                        retval = NodeUtil.getName(authoredObject);
                        if (retval == null)
                            retval = "";
                    }
                    break;
                case 8 : // textContent
                    retval = "";
                    if (authoredObject != null)
                        retval = authoredObject.getTextContent();
                    break;
                case 9 : // tagName
                    retval = "";
                    if (authoredObject != null)
                        retval = authoredObject.getTagName();
                    break;
                // The result type follows getOffsetLeft, and likewise getOffsetTop below; the ""
                // default shows only when authoredObject is null.
                case 10 : // offsetLeft
                    retval = "";
                    if (authoredObject != null)
                        retval = authoredObject.getOffsetLeft();
                    break;
                case 11 : // offsetTop
                    retval = "";
                    if (authoredObject != null)
                        retval = authoredObject.getOffsetTop();
                    break;
                case 12 : // innerText
                    retval = "";
                    if (authoredObject != null)
                        retval = authoredObject.getInnerText();
                    break;
                case 13 : // title
                    retval = "";
                    if (authoredObject != null)
                        retval = authoredObject.getTitle();
                    break;
                case 14 : // className
                    retval = "";
                    if (authoredObject != null)
                        retval = authoredObject.getClassName();
                    break;
                case 15 : // tabIndex
                    retval = "";
                    if (authoredObject != null)
                        retval = authoredObject.getTabIndex();
                    break;
                case 16 : // InnerHTML
                    retval = "";
                    if (authoredObject != null)
                        retval = authoredObject.getInnerHTML();
                    break;
                case 17 : // OuterHTML
                    retval = "";
                    if (authoredObject != null)
                        retval = authoredObject.getOuterHTML();
                    break;
                case 18 : // outerText
                    retval = "";
                    if (authoredObject != null)
                        retval = authoredObject.getOuterText();
                    break;
                case 19 : // nodeName
                    retval = "";
                    if (authoredObject != null)
                        retval = authoredObject.getNodeName();
                    break;
            }
        } catch (TimeoutException e) {
            // A timeout throws away any default already set, so the caller gets null rather than
            // false or ""; for example, a timed-out Visible read returns null.
            retval = null;
        }

        return retval;
    }
}
