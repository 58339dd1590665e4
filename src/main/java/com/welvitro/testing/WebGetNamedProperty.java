/*
 * Reads one named property of a web element through the WebView's object source and answers it as
 * a char array. The first argument is the property and the second is the name passed to
 * queryProperties along with the element index. A null value answers MemberNotFound, a timeout
 * answers Exception, and a missing WebView or source is a null error. The signal is released on
 * each path.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class WebGetNamedProperty extends BrowserCommand {
    @Override protected void execute() {
        CommandArgs args = getArgs();
        Object object = ObjectCacheHolder.getInstance().get(args.getElementId());
        if (object instanceof WebView) {
            ObjectSource source = ObjectSource.forWebView((WebView) object);
            if (source == null) {
                setNullError();
                signal.release();
            } else {
                int index = args.getElementIndex();
                String property = (String) args.types.get(0);
                String name = (String) args.types.get(1);

                try {
                    // Only the first entry of the returned array is used, since a single property
                    // is asked for.
                    String[] value = source.queryProperties(name, index, new String[]{property});
                    if (value[0] == null) {
                        answer.addStringResult(ErrorCode.MemberNotFound, "");
                    } else {
                        answer.addValue(value[0].toCharArray(), char[].class.getName());
                    }
                } catch (TimeoutException e) {
                    answer.addStringResult(ErrorCode.Exception, "");
                } finally {
                    signal.release();
                }
            }
        } else {
            setNullError();
            signal.release();
        }
    }
}
