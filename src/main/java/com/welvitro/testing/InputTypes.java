/*
 * Maps HTML input type names to integer codes, ignoring case, from a table filled once at class
 * load. Unknown names and null both give 1, so listed codes start at 2.
 */
package com.welvitro.testing;

import java.util.HashMap;

public class InputTypes {
    private static HashMap inputTypes = new HashMap();

    static {
        inputTypes.put("BUTTON", 2);
        inputTypes.put("CHECKBOX", 3);
        inputTypes.put("FILE", 4);
        inputTypes.put("HIDDEN", 5);
        inputTypes.put("IMAGE", 6);
        inputTypes.put("PASSWORD", 7);
        inputTypes.put("RADIO", 8);
        inputTypes.put("RESET", 9);
        inputTypes.put("SUBMIT", 10);
        inputTypes.put("TEXT", 11);
        inputTypes.put("COLOR", 12);
        inputTypes.put("DATE", 13);
        inputTypes.put("DATETIME", 14);
        inputTypes.put("DATETIME-LOCAL", 15);
        inputTypes.put("EMAIL", 16);
        inputTypes.put("MONTH", 17);
        inputTypes.put("NUMBER", 18);
        inputTypes.put("RANGE", 19);
        inputTypes.put("SEARCH", 20);
        inputTypes.put("TEL", 21);
        inputTypes.put("TIME", 22);
        inputTypes.put("URL", 23);
        inputTypes.put("WEEK", 24);
    }

    /**
     * Unlike HtmlTagTypes.getTagType, a null type is accepted and yields 1. Example:
     * "Datetime-Local" upper-cases to "DATETIME-LOCAL" and yields 15.
     */
    public static int getInputType(String type) {
        if (type != null) {
            type = type.toUpperCase();
            Integer inputType = (Integer) inputTypes.get(type);
            if (inputType != null) {
                return inputType.intValue();
            }
        }
        // 1 stands for any other input type
        return 1;
    }
}
