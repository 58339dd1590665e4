/*
 * Answers a web element's bounds as the text from Rect.flattenToString, in the form "left top
 * right bottom". A missing WebView or object source is a null error. A missing element, a null
 * rectangle or a timeout answers 0 0 0 0 instead.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class WebGetBounds extends BrowserCommand {
    @Override protected void execute() {
        CommandArgs args = getArgs();
        Object object = ObjectCacheHolder.getInstance().get(args.getElementId());
        if (!(object instanceof WebView)) {
            setNullError();
            signal.release();
            return;
        }

        ObjectSource source = ObjectSource.forWebView((WebView) object);
        if (source == null) {
            setNullError();
            signal.release();
            return;
        }

        int arg = args.getElementIndex();
        Rect rect = null;
        try {
            TestObject ctrl = source.findElement(arg);
            if (ctrl != null) {
                // Elements with tag code 29 take their bounds from ImageMapBounds.getShapeBounds,
                // which also receives the element found by the web control id.
                if (ctrl.getTagCode() == 29) {
                    rect = ImageMapBounds.getShapeBounds(ctrl, source.findElement(args.getWebCtrlId()));
                } else {
                    rect = ctrl.getBounds();
                }
            }
            if (rect == null) {
                rect = new Rect(0, 0, 0, 0);
            }
        } catch (TimeoutException e) {
            rect = new Rect(0, 0, 0, 0);
            e.printStackTrace();
        }
        // Example: left 10, top 20, right 110 and bottom 60 become "10 20 110 60".
        answer.addValue(rect.flattenToString().toCharArray(), char[].class.getName());
        signal.release();
    }

}
