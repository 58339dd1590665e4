/*
 * Evaluates an XPath or CSS expression against a web element and returns the text as the result.
 * resolveArgs fills args, with args[0] naming the method and args[1] holding the expression. The
 * finally block always stores the text built so far and finishes the signal, so the early returns
 * still publish the result.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class FindElementTextCommand extends BrowserCommand {
    private String resultText;

    @Override
    protected void execute() {
        CommandArgs args = getArgs();
        StringBuilder result = new StringBuilder();

        try {
            Object object = ObjectCacheHolder.getInstance().get(args.getElementId());

            if (object instanceof WebView) {
                ObjectSource source = ObjectSource.fromWebView((WebView) object);

                if (source != null) {
                    args.resolveArgs();

                    int elementIndex = args.getElementIndex();
                    String method = (String) args.args[0];
                    String evaluator = (String) args.args[1];
                    try {
                        if ("xpath".equals(method)) {
                            result.append(source.evaluateXPath(evaluator, elementIndex));
                            // Success returns straight to the finally block and skips
                            // setNullError.
                            return;
                        }

                        if ("css".equals(method)) {
                            result.append(source.evaluateCss(evaluator, elementIndex));
                            return;
                        }
                    } catch (TimeoutException e) {

                    }
                }
            }

            // Reached for a non-WebView object, a missing source, an unknown method or a timeout;
            // the stored text is then empty.
            setNullError();
        } catch (ScriptException e) {
            // A ScriptException yields "syntax_error?" as the text instead of a null error.
            result.append("syntax_error").append('?');
        } finally {
            resultText = result.toString();
            signal.finish();
        }
    }

    @Override
    protected String getResult() {
        return resultText;
    }
}
