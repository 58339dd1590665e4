/*
 * Maps HTML tag names to integer codes, ignoring case, from a table filled once when the class
 * loads. getTagType upper-cases the name, looks it up and returns 1 for any name not in the table,
 * so the listed codes start at 2. TD and TH share code 23, and TR is 24; these are the numbers
 * TableIndexes checks for cells and rows. A null tag throws NullPointerException at the
 * upper-casing step.
 */
package com.welvitro.testing;

import java.util.HashMap;

public class HtmlTagTypes {
    /**
     * Keys are upper-case tag names and values are autoboxed Integers; the map is only written in
     * the static block below.
     */
    private static HashMap tagTypes = new HashMap();

    static {
        tagTypes.put("HTML", 2);
        tagTypes.put("BODY", 3);
        tagTypes.put("HEAD", 4);
        tagTypes.put("TITLE", 5);
        tagTypes.put("IFRAME", 6);
        tagTypes.put("FRAME", 7);
        tagTypes.put("OBJECT", 8);
        tagTypes.put("A", 9);
        tagTypes.put("IMG", 10);
        tagTypes.put("APPLET", 11);
        tagTypes.put("BUTTON", 12);
        tagTypes.put("CAPTION", 13);
        tagTypes.put("EMBED", 14);
        tagTypes.put("FIELDSET", 15);
        tagTypes.put("FORM", 16);
        tagTypes.put("INPUT", 17);
        tagTypes.put("LABEL", 18);
        tagTypes.put("LEGEND", 19);
        tagTypes.put("MARQUEE", 20);
        tagTypes.put("SELECT", 21);
        tagTypes.put("TABLE", 22);
        tagTypes.put("TD", 23);
        // TH deliberately reuses the TD code, so header and data cells are indistinguishable by
        // code.
        tagTypes.put("TH", 23);
        tagTypes.put("TR", 24);
        tagTypes.put("TEXTAREA", 25);
        tagTypes.put("DIV", 26);
        tagTypes.put("SCRIPT", 27);
        tagTypes.put("MAP", 28);
        tagTypes.put("AREA", 29);
        tagTypes.put("OPTION", 30);
        tagTypes.put("OPTGROUP", 31);
        tagTypes.put("NOSCRIPT", 32);
        tagTypes.put("NOFRAMES", 33);
        tagTypes.put("PARAM", 34);
        tagTypes.put("STYLE", 35);
        tagTypes.put("SVG", 36);
        tagTypes.put("MATH", 37);
        tagTypes.put("ARTICLE", 38);
        tagTypes.put("ASIDE", 39);
        tagTypes.put("DETAILS", 40);
        tagTypes.put("FIGCAPTION", 41);
        tagTypes.put("FIGURE", 42);
        tagTypes.put("FOOTER", 43);
        tagTypes.put("HEADER", 44);
        tagTypes.put("HGROUP", 45);
        tagTypes.put("NAV", 46);
        tagTypes.put("OUTPUT", 47);
        tagTypes.put("SECTION", 48);
        tagTypes.put("SUMMARY", 49);
        tagTypes.put("TIME", 50);
        tagTypes.put("AUDIO", 51);
        tagTypes.put("CANVAS", 52);
        tagTypes.put("METER", 53);
        tagTypes.put("PROGRESS", 54);
        tagTypes.put("VIDEO", 55);
    }

    public static int getTagType(String tag) {
        // Example: "iframe" becomes "IFRAME" and yields 6, while "span" is absent and yields 1.
        tag = tag.toUpperCase();
        Integer type = (Integer) tagTypes.get(tag);
        // 1 stands for any other tag
        if (type == null) return 1;
        return type.intValue();
    }
}
