package com.welvitro.testing;

import java.util.concurrent.TimeoutException;

/**
 * Heuristics for elements whose tag has no rule of its own.
 */
public class TypeChecker {
    /**
     * Media elements without a tag code of their own; they hold no text.
     */
    public static boolean isVisibleMedia(TestObject control) {
        String name = control.getNodeName();
        return "PICTURE".equalsIgnoreCase(name) || "SOURCE".equalsIgnoreCase(name) || "TRACK".equalsIgnoreCase(name);
    }

    /**
     * A text, or an element that starts with a text.
     */
    public static boolean hasLeadingText(TestObject control) {
        if (control.getNodeType() == 3)
            return !NodeUtil.getData(control).trim().isEmpty();
        TestObject[] children = NodeUtil.getChildren(control);
        return children.length > 0 && children[0].getNodeType() == 3 && !NodeUtil.getData(children[0]).trim().isEmpty();
    }

    public static boolean hasAnyText(TestObject control) {
        try {
            return !control.getTextContent().trim().isEmpty();
        } catch (TimeoutException e) {
            return false;
        }
    }
}
