/*
 * Computes a table cell's row index and cell index from DOM properties. Both methods accept only
 * nodes with tag code 23 and throw NullPointerException for null or any other node. getRowIndex
 * climbs to the enclosing row (code 24) and reads its rowIndex; getCellIndex reads cellIndex from
 * the cell itself. A missing row, a timeout or an unparsable value all give 0.
 */
package com.welvitro.testing;

import java.util.concurrent.TimeoutException;

public class TableIndexes {
    public static int getRowIndex(TestObject node) {
        // 23 is the tag code of TD/TH
        if (null == node || node.getTagCode() != 23) {
            throw new NullPointerException();
        }
        TestObject row = node;
        // walk up until the enclosing TR (tag code 24)
        do {
            row = getParentElement(row);
        } while (null != row && row.getTagCode() != 24);

        if (null != row) {
            String riStr = null;
            try {
                riStr = row.getProperty("rowIndex");
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
            if (null != riStr) {
                int ri;
                try {
                    // Example: "3" gives 3, while "abc" or the string "null" fails to parse and
                    // gives 0.
                    ri = Integer.parseInt(riStr);
                } catch (NumberFormatException ex) {
                    ri = 0;
                }
                return ri;
            }
        }
        return 0;
    }

    public static int getCellIndex(TestObject node) {
        // 23 is the tag code of TD/TH
        if (null == node || node.getTagCode() != 23) {
            throw new NullPointerException();
        }
        String ciStr = null;
        try {
            ciStr = node.getProperty("cellIndex");
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        // The string "null" is checked explicitly here; it would fall through to the parse failure
        // and give 0 anyway.
        if (null != ciStr && !ciStr.equals("null")) {
            int ci;
            try {
                ci = Integer.parseInt(ciStr);
            } catch (NumberFormatException ex) {
                ci = 0;
            }
            return ci;
        } else {
            return 0;
        }
    }

    /**
     * A timeout is logged and gives null, which ends the ancestor walk in getRowIndex.
     */
    private static TestObject getParentElement(TestObject node) {
        TestObject ret = null;
        try {
            ret = node.getParentElement();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
