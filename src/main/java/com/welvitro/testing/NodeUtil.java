/*
 * Static helpers that read DOM data from TestObject nodes, turning a TimeoutException into a
 * fallback value so callers receive a result instead of an exception. The fallback differs by
 * method: an empty array, an empty string or null. Most readers fetch one named property as a
 * string and return what the node reports. Where a value is gathered from several nodes, as in
 * getSelectedIndices, whatever was collected before a timeout is kept.
 */
package com.welvitro.testing;

import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

public class NodeUtil {
    private NodeUtil() {
    }

    public static TestObject findChildByName(TestObject node, String name) {
        TestObject[] children = getChildren(node);
        for (int i = 0; i < children.length; i++) {
            String tagName = children[i].getTagName();
            // The child's tag name is upper-cased with the English locale and compared exactly, so
            // the name argument must already be upper case; "td" never matches, "TD" does.
            if (tagName.toUpperCase(Locale.ENGLISH).equals(name)) {
                return children[i];
            }
        }
        return null;
    }

    public static TestObject[] getChildren(TestObject node) {
        try {
            return node.getChildNodes();
        } catch (TimeoutException e) {
            // On timeout the node appears childless, so findChildByName then returns null.
            return new TestObject[0];
        }
    }

    public static String getTextOrEmpty(TestObject node) {
        String ret = "";
        return ret;
    }

    public static TestObject[] findChildrenByName(TestObject parent, String tagName) {
        TestObject[] nodes = null;
        try {
            nodes = parent.getDom().getElementsByName(parent, tagName);
        } catch (TimeoutException e) {
        }
        return nodes;
    }

    public static boolean isChecked(TestObject node) {
        return false;
    }

    public static TestObject[] findChildrenByTag(TestObject parent, String tagName) {
        TestObject[] nodes = null;
        try {
            nodes = parent.getDom().getElementsByTagName(parent, tagName);
        } catch (TimeoutException e) {
        }
        return nodes;
    }

    public static TestObject getParentNode(TestObject node) {
        return null;
    }

    public static String getData(TestObject node) {
        String ret;
        try {
            ret = node.getProperty("data");
        } catch (TimeoutException e) {
            e.printStackTrace();
            ret = null;
        }

        // A null value, whether from the node or from a timeout, is normalized to an empty string.
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    public static String getName(TestObject node) {
        String ret = null;
        try {
            String val = node.getAttribute("name");
            // The literal string "null" is treated as a missing attribute; this method and a
            // timeout both give null.
            if (!"null".equals(val)) {
                ret = val;
            }
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getSrc(TestObject node) {
        try {
            // On timeout the result is an empty string, but a null property value is passed
            // through unchanged; the same holds for getValue and getTitle.
            return node.getProperty("src");
        } catch (TimeoutException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getValue(TestObject node) {
        try {
            return node.getProperty("value");
        } catch (TimeoutException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getTitle(TestObject node) {
        try {
            return node.getProperty("title");
        } catch (TimeoutException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int[] getSelectedIndices(TestObject node) {
        int index = 0;
        int[] result;
        ArrayList selected = new ArrayList();
        try {
            // Options come from the node's "options" list; a null list yields an empty result.
            TestObject[] optElements = node.getDom().getNodeList(node, "options");
            if (optElements != null) {
                for (int i = 0; i < optElements.length; i++) {
                    // An option counts as selected when its property reads "true" in any case;
                    // e.g. options reporting false, true, TRUE give {1, 2}.
                    if (optElements[i].getProperty("selected").equalsIgnoreCase("true")) {
                        selected.add(Integer.valueOf(i));
                    }
                }
            }
        } catch (TimeoutException e) {
            // A timeout partway through is logged and the indices found so far are still returned.
            TcLog.error("WebViewHook", Log.getStackTraceString(e));
        }
        // Copies the boxed indices into a primitive array in collection order.
        result = new int[selected.size()];
        for (; index < selected.size(); index++) {
            result[index] = ((Integer) selected.get(index)).intValue();
        }
        return result;
    }

    public static String getText(TestObject node) {
        String ret;
        try {
            ret = node.getProperty("text");
        } catch (TimeoutException e) {
            e.printStackTrace();
            ret = "";
        }
        return ret;
    }

    public static String getUseMap(TestObject node) {
        String ret = null;
        try {
            // A timeout leaves the result null, while getText falls back to an empty string.
            ret = node.getProperty("useMap");
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static TestObject getOwnerDocument(TestObject node) {
        TestObject ret = null;
        try {
            // Reads the property as a node rather than a string; a timeout gives null.
            ret = node.getPropertyAsNode("ownerDocument");
        } catch (TimeoutException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static TestObject[] getAreas(TestObject node) {
        TestObject[] result;
        try {
            result = node.getDom().getNodeList(node, "areas");
        } catch (TimeoutException e) {
            // A timeout gives an empty array rather than null.
            result = new TestObject[0];
        }
        return result;
    }

    public static String getCoords(TestObject node) {
        String ret = null;
        try {
            // A timeout here is swallowed without logging and gives null; getShape behaves the
            // same.
            ret = node.getProperty("coords");
        } catch (TimeoutException e) {

        }

        return ret;
    }

    public static String getShape(TestObject node) {
        String ret = null;
        try {
            ret = node.getProperty("shape");
        } catch (TimeoutException e) {

        }

        return ret;
    }
}
