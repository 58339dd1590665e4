package com.welvitro.testing;

import android.net.Uri;

public class TextExtractor {
    /**
     * The file name at the end of the element's src URL, "" if it has none.
     */
    public static String getUrlFileName(TestObject control) {
        String src = NodeUtil.getSrc(control);
        String fileName = src != null ? Uri.parse(src).getLastPathSegment() : null;
        return fileName != null ? fileName : "";
    }
}
