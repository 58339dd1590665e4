/*
 * Reports whether tapping a web element at given x, y coordinates succeeds. The coordinates come
 * from types[0] and types[1]. The finally block always adds the boolean answer, false on a timeout
 * or a missing element, and finishes the signal.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class HitTestElementCommand extends BrowserCommand {
    @Override
    protected void execute() {

        final CommandArgs args = getArgs();

        Object object = ObjectCacheHolder.getInstance().get(args.getElementId());
        if (object instanceof WebView) {
            ObjectSource source = ObjectSource.fromWebView((WebView) object);
            TestObject element;
            if (source != null) {
                boolean result = false;
                try {
                    int elementIndex = args.getElementIndex();

                    int x = Integer.parseInt(args.types.get(0));
                    int y = Integer.parseInt(args.types.get(1));

                    element = source.elementAt(elementIndex);
                    // A missing element gives false without trying the tap.
                    result = element != null && element.tapAt(x, y);
                } catch (TimeoutException e) {
                    // a timeout is reported as a miss
                }finally {
                    answer.addValue(result, boolean.class.getName());
                    signal.finish();
                }

                return;
            }
        }

        setNullError();
        signal.finish();

    }
}
