/*
 * Answers with a web element's isFocused flag as a boolean. For the root index it is true when any
 * element on the page reports focused, and false when none does or the list is empty. For another
 * index the single element's flag is used, and a missing element gives a null error. A timeout is
 * printed and the answer stays false.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class IsSelectedCommand extends BrowserCommand {
    @Override
    protected void execute() {
        final CommandArgs args = getArgs();

        Object object = ObjectCacheHolder.getInstance().get(args.getElementId());
        boolean r = false;
        if (object instanceof WebView) {
            ObjectSource source = ObjectSource.fromWebView((WebView) object);

            if (source != null) {
                int elementIndex = args.getElementIndex();
                TestObject object1;
                try {
                    if (source.isRootIndex(elementIndex)) {
                        TestObject[] elements = source.getAllElements();
                        for (TestObject element : elements) {
                            // The loop stops at the first focused element, so r ends true only on
                            // a hit.
                            r = element.isFocused();
                            if (r) {
                                break;
                            }
                        }
                    } else {
                        object1 = source.elementAt(elementIndex);
                        if (object1 != null) {
                            r = object1.isFocused();
                        } else {
                            setNullError();
                            signal.finish();
                            return;
                        }
                    }
                } catch (TimeoutException e) {
                    e.printStackTrace();
                } finally {
                    answer.addValue(r, boolean.class.getName());
                    signal.finish();
                }

                return;
            }
        }

        setNullError();
        signal.finish();
    }
}
