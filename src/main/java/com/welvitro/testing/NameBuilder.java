/*
 * Derives a short readable name for a tree node, and picks which property names to record for it.
 * Web control nodes with a non-null textContent get their lowercased name plus the cleaned text.
 * Other nodes get their name plus the first usable tag. Both paths keep only letters, digits and
 * underscores, and accept a cleaned piece of 1 to 34 characters.
 */
package com.welvitro.testing;

import java.util.ArrayList;

public class NameBuilder {
    /**
     * A null item gives an empty string. Text-bearing web controls take the text path. Any other
     * node gets getName2 plus the first tag whose cleaned form has 1 to 34 characters, joined by
     * "_". Example: tags {"", "Main Panel"} skip the empty one and append "_Main_Panel". If no tag
     * qualifies, the bare name is returned.
     */
    public static String nameFor(TreeNode item) {
        if (item == null) {
            return "";
        }

        if (hasTextContent(item)) {
            return buildTextName(item);
        }

        StringBuilder result = new StringBuilder();

        result.append(item.getName2());

        String[] tags = item.getTags();

        for (int i = 0; i < tags.length; ++i) {
            String tagValue = sanitize(tags[i]);
            int tagLength = tagValue.length();

            if (tagLength > 0 && tagLength < 35) {
                result.append("_").append(tagValue);
                break;
            }
        }

        return result.toString();
    }

    private static String sanitize(String str) {
        // Spaces become underscores before the filter runs, so "Save As!" becomes "Save_As".
        return str.replaceAll(" ", "_").replaceAll("[^a-zA-Z0-9_]", "");
    }

    /**
     * Returns the stored names of the first template whose active names and values match the item.
     * When no template matches, it returns the item's own getChildren list.
     */
    public static ArrayList getMappedProperties(TreeNode item, ExpressionEvaluator evaluator, TemplateList templates) {
        int tmplCount = templates.getTemplateCount();

        for (int i = 0; i < tmplCount; ++i) {
            Template tmpl = templates.getTemplate(i);

            if (evaluator.matchesValues(item, tmpl.getActiveNames(), tmpl.getActiveValues(), false)) {
                return tmpl.getStoredNames();
            }
        }

        return item.getChildren();
    }

    /**
     * True only for NT_WEBCTRL nodes whose textContent parameter exists and yields a non-null
     * value.
     */
    private static boolean hasTextContent(TreeNode item) {
        if (item.getType2() != NodeType2.NT_WEBCTRL) {
            return false;
        }

        ObjectQuery prop = item.withParameter("textContent");
        if (prop == null) {
            return false;
        }

        return (String) prop.getResult() != null;
    }

    /**
     * Spaces are dropped rather than turned into underscores, and the text is appended with no
     * separator: name "Button" and text "Sign In" give "buttonSignIn". Text longer than 34
     * characters after cleaning is left out. Any exception returns just the lowercased name.
     */
    private static String buildTextName(TreeNode item) {
        StringBuilder result = new StringBuilder();

        result.append(item.getName2().toLowerCase());

        try {
            ObjectQuery prop = item.withParameter("textContent");
            String textContent = (String) prop.getResult();
            String value = value = textContent.replaceAll(" ", "");
            value = sanitize(value);
            int len = value.length();

            if (len > 0 && len < 35) {
                result.append(value);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result.toString();
    }
}
