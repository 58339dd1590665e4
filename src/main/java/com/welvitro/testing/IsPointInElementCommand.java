/*
 * Answers whether tapping a web element at x, y succeeds, using tapAndWait. The root index answers
 * true without reading coordinates. A timeout or a missing element answers false; a non-WebView
 * object or a missing source gives a null error.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class IsPointInElementCommand extends BrowserCommand {
    @Override
    protected void execute() {
        final CommandArgs args = getArgs();

        Object object = ObjectCacheHolder.getInstance().get(args.getElementId());
        if (object instanceof WebView) {
            ObjectSource source = ObjectSource.fromWebView((WebView) object);

            if (source != null) {
                int elementIndex = args.getElementIndex();
                if (source.isRootIndex(elementIndex)) {
                    answer.addValue(true, boolean.class.getName());
                }else {
                    boolean result = false;
                    try {
                        // Coordinates are read from types[0] and types[1] only for a non-root
                        // element.
                        int x = Integer.parseInt(args.types.get(0));
                        int y = Integer.parseInt(args.types.get(1));

                        TestObject element = source.elementAt(elementIndex);
                        if (element != null) {
                            result = element.tapAndWait(x, y);
                        }
                    } catch (TimeoutException ignore) {

                    }
                    answer.addValue(result, boolean.class.getName());
                }
                signal.finish();
                return;
            }
        }

        setNullError();
        signal.finish();
    }
}
