/*
 * Answers whether a web element's property compares as asked with a given value. The cached object
 * must be a WebView with an ObjectSource; types holds the property name, the comparison and the
 * value, in that order. A false check is sent as MemberNotFound, a timeout as Exception, and true
 * as a boolean value.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class CheckElementPropertyCommand extends BrowserCommand {
    @Override
    protected void execute() {
        final CommandArgs args = getArgs();

        Object object = ObjectCacheHolder.getInstance().get(args.getElementId());
        if (object instanceof WebView) {
            ObjectSource source = ObjectSource.fromWebView((WebView) object);

            if (source != null) {
                int index = args.getElementIndex();

                String name = args.types.get(0);
                String comparison = args.types.get(1);
                String value = args.types.get(2);

                try {
                    boolean result = source.checkProperties(comparison, index, new String[]{name}, new String[]{value});
                    if (!result) {
                        answer.addStringResult(ErrorCode.MemberNotFound, "");
                        return;
                    }

                    answer.addValue(result, boolean.class.getName());

                } catch (TimeoutException e) {
                    answer.addStringResult(ErrorCode.Exception, "");
                } finally {
                    // Runs on every exit from the try, including the early return after a failed
                    // check, so the signal is finished exactly once on that path.
                    signal.finish();
                }

                return;
            }
        }

        setNullError();
        signal.finish();
    }
}
