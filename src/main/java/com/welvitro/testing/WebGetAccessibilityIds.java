/*
 * Answers the ids that ElementRegistry matches for one web element. The WebView comes from the
 * cache by element id, and the element comes from its object source by element index. Each
 * matching UUID is added as a string value, and an empty match answers a single true. A timeout or
 * missing element is a null error, and the signal is released at the end.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.UUID;
import java.util.concurrent.TimeoutException;

public class WebGetAccessibilityIds extends BrowserCommand {
    @Override protected void execute() {
        CommandArgs args = getArgs();
        int elementId = args.getElementId();
        Object page = ObjectCacheHolder.getInstance().get(elementId);
        if (page instanceof WebView) {
            ObjectSource source = ObjectSource.forWebView((WebView) page);
            if (source == null) {
                setNullError();
            } else {
                int arg = args.getElementIndex();
                TestObject ctrl = null;
                try {
                    // A timeout is printed and leaves ctrl null, so it ends as a null error.
                    ctrl = source.findElement(arg);
                } catch (TimeoutException e) {
                    e.printStackTrace();
                }

                if (ctrl != null) {
                    ElementRegistry finder =  ServiceLocator.getObjectFinder();

                    UUID[] accessorIds = finder.getMatchingIds(ctrl);
                    for (int i = 0; i < accessorIds.length; i++) {
                        answer.addValue(accessorIds[i].toString().toCharArray(), char[].class.getName());
                    }
                    if (accessorIds.length == 0) {
                        answer.addValue(Boolean.valueOf(true), Boolean.TYPE.getName());
                    }
                } else {
                    setNullError();
                }
            }
        } else {
            setNullError();
        }
        signal.release();
    }
}
