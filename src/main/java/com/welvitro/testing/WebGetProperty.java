/*
 * Answers a property of a web page or element using the same keys as GetNodeProperty, plus All.
 * The element index names either the page, wrapped together with its window node in a PageNode, or
 * an element, which PageTreeBuilder turns into a tree node. Failures after the source is found
 * call failAndFinish and return at once, so the final release runs only after a successful answer.
 */
package com.welvitro.testing;

import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class WebGetProperty extends BrowserCommand {
    private static final String NAME_KEY = "DefaultName";
    private static final String PROPERTY_KEY = "DefaultProperty";
    private static final String PROPERTIES_COUNT_KEY = "DefaultPropertiesCount";
    /**
     * All answers the name followed by each child entry, space separated: a name "Item" with
     * entries "a" and "b" gives "Item a b".
     */
    private static final String ALL_KEY = "All";

    @Override protected void execute() {
        CommandArgs args = getArgs();
        Object object = ObjectCacheHolder.getInstance().get(args.getElementId());
        if (object instanceof WebView) {
            ObjectSource source = ObjectSource.forWebView((WebView) object);
            if (source == null) {
                failAndFinish();
            } else {
                // resolveArgs must run before args.args is checked below.
                args.resolveArgs();

        int index = args.getElementIndex();
        TreeNode node;
        // A page index uses the page info and the WebView's window node rather than an element
        // lookup.
        if (source.isPage(index)) {
            PageInfoReader page = source.getPage();
            if (page == null) {
                failAndFinish();
                return;
            }
            TreeNode windowNode = ViewTreeCollector.findNode((View)object);
            node = new PageNode(page, windowNode);
        } else {
            TestObject ctrl = null;
            try {
                ctrl = source.findElement(index);
            } catch (TimeoutException e) {
            }

            // A timeout leaves ctrl null, which ends as a null error.
            if (ctrl == null) {
                failAndFinish();
                return;
            }
            node = PageTreeBuilder.getNodeFor(ctrl);
        }

        // At least one argument, the key, is required.
        if (node == null || args.args.length < 1) {
            failAndFinish();
            return;
        }
        String key = (String)args.types.get(0);

        if (key.equals(ALL_KEY)) {
            String result = NameBuilder.nameFor(node);
            ArrayList properties = node.getChildren();
            StringBuilder value = new StringBuilder();
            value.append(result);
            for (int i = 0; i < properties.size(); i++) {
                value.append(" ").append((String)properties.get(i));
            }
            answer.addValue(value.toString().toCharArray(), char[].class.getName());
        } else if (key.equals(NAME_KEY)) {
            answer.addValue(NameBuilder.nameFor(node).toCharArray(), char[].class.getName());
        } else if (key.equals(PROPERTY_KEY)) {
            // The property index comes from argument 1; a non-numeric or out-of-range value
            // becomes a null error.
            if (args.args.length > 1) {
                // Example: with entries "a" and "b", argument "1" answers "b", while "2", "-1" or
                // "x" reach failAndFinish.
                int n;
                try {
                    n = Integer.parseInt((String)args.types.get(1));
                    ArrayList properties = node.getChildren();
                    if (n >= 0 && n < properties.size() && properties.get(n) != null) {
                        String value = (String) properties.get(n);
                        answer.addValue(value.toCharArray(), char[].class.getName());
                        // This path releases the signal and returns itself, so the shared release
                        // at the end does not run as well.
                        signal.release();
                        return;
                    }
                } catch (NumberFormatException e) {
                }
            }
            failAndFinish();
            return;
        } else if (key.equals(PROPERTIES_COUNT_KEY)) {
            ArrayList properties = node.getChildren();
            answer.addValue(Integer.valueOf(properties.size()), Integer.TYPE.getName());
        } else {
            failAndFinish();
            return;
        }
            }
        } else {
            failAndFinish();
            return;
        }
        signal.release();
    }

    /**
     * Pairs the null error with the signal release that each failure path needs.
     */
    void failAndFinish() {
        setNullError();
        signal.release();
    }
}
