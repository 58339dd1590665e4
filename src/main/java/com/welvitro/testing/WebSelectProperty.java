/*
 * Answers a property of one option of a select-like web element, or a synthetic popup value. The
 * first argument is an option index and the second is the property name. Names starting with
 * wSynth go to getPopupProperty, and all others go to selectOptionProperty. Both collect OPTION
 * children at the top level and inside OPTGROUP children, and both release the signal in finally.
 * A missing WebView, source or property is a null error.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class WebSelectProperty extends BrowserCommand {
    @Override protected void execute() {
        CommandArgs args = getArgs();
        Object object = ObjectCacheHolder.getInstance().get(args.getElementId());
        if (!(object instanceof WebView)) {
            this.setNullError();
            this.signal.release();
        } else {
            ObjectSource source = ObjectSource.forWebView((WebView) object);
            if (source == null) {
                this.setNullError();
                this.signal.release();
            } else {
                int index = args.getElementIndex();
                // The index is parsed before the property is checked, so a non-numeric first
                // argument throws here.
                int item = Integer.parseInt((String) args.types.get(0));
                String property = (String) args.types.get(1);

                if (property == null) {
                    this.setNullError();
                    this.signal.release();
                } else if (property.startsWith("wSynth")) {
                    this.getPopupProperty(source, index, item, property);
                } else {
                    selectOptionProperty(source, index, item, property);
                }
            }
        }
    }

    private void selectOptionProperty(ObjectSource source,
                                      int index, int item, String property) {
        TestObject ctrl = null;
        try {
            ctrl = source.findElement(index);

            // A missing element is treated as having no children, which ends as MemberNotFound.
            TestObject[] objects = ctrl != null ? ctrl.getChildren() : new TestObject[0];
            ArrayList options = new ArrayList();

            // Options are flattened in document order, with group members taking the place of
            // their OPTGROUP, which is not itself counted: OPTION a, OPTGROUP g{b, c}, OPTION d
            // gives a, b, c, d.
            for (TestObject option : objects) {
                String name = option.getNodeName();
                if ("OPTION".equalsIgnoreCase(name)) {
                    options.add(option);
                } else if ("OPTGROUP".equalsIgnoreCase(name)) {
                    TestObject[] optionChildren = option.getChildren();
                    for (TestObject child : optionChildren) {
                        if ("OPTION".equalsIgnoreCase(child.getNodeName())) {
                            options.add(child);
                        }
                    }
                }
            }

            // item is an index into that flat list; an index past its end answers MemberNotFound.
            if (item < options.size()) {
                TestObject o = (TestObject) options.get(item);
                // The option's property is read by its sid, using "prop" as the query name.
                String[] value = source.queryProperties("prop", o.getSid(), new String[]{property});
                if (value[0] != null) {
                    answer.addValue(value[0].toCharArray(), char[].class.getName());
                } else {
                    answer.addStringResult(ErrorCode.MemberNotFound, "");
                }
            } else {
                answer.addStringResult(ErrorCode.MemberNotFound, "");
            }
        } catch (TimeoutException e) {
            answer.addStringResult(ErrorCode.Exception, "");
        } finally {
            signal.release();
        }
    }

    private void getPopupProperty(ObjectSource source, int index, int item, String property) {
        TestObject ctrl = null;
        try {
            ctrl = source.findElement(index);

            TestObject[] objects = ctrl != null ? ctrl.getChildren() : new TestObject[0];

            // A wSynth property other than the two handled here answers an empty string.
            String ret = new String();
            // Unlike the option list, this count includes each OPTGROUP: the example a, g{b, c}, d
            // gives 5.
            if (property.equalsIgnoreCase("wSynthPopupItemCount")) {
                long valueCount = 0;
                for (TestObject option : objects) {
                    String name = option.getNodeName();
                    if ("OPTION".equalsIgnoreCase(name)) {
                        ++valueCount;
                    } else if ("OPTGROUP".equalsIgnoreCase(name)) {
                        TestObject[] optionChildren = option.getChildren();
                        valueCount++;
                        for (TestObject child : optionChildren) {
                            if ("OPTION".equalsIgnoreCase(child.getNodeName())) {
                                valueCount++;
                            }
                        }

                    }
                }
                ret = String.valueOf(valueCount);
            } else if (property.equalsIgnoreCase("wSynthPopupItemIndex")) {
                // Trace for a, g{b, c}, d with item 1 (b): a raises valueCount to 1. In g,
                // optionGroupCount becomes 1, and b raises valueCount to 2, which breaks the inner
                // loop. At d, 2 - 1 == 1, so the answer is 2 + 1 - 1 = 2, b's place in the flat
                // list a, g, b, c, d.
                long valueCount = 0;
                int optionGroupCount = 0;
                for (TestObject option : objects) {
                    // The match is checked before each top-level child and after the last, so the answer is the flat
                    // index, groups included, of the child after the one holding option item; with
                    // no match it stays empty.
                    if (valueCount - 1 == item) {
                        ret = String.valueOf(valueCount + optionGroupCount - 1);
                        break;
                    }
                    String name = option.getNodeName();
                    if ("OPTION".equalsIgnoreCase(name)) {
                        ++valueCount;
                    } else if ("OPTGROUP".equalsIgnoreCase(name)) {
                        optionGroupCount++;
                        TestObject[] optionChildren = option.getChildren();
                        for (TestObject child : optionChildren) {
                            if ("OPTION".equalsIgnoreCase(child.getNodeName())) {
                                valueCount++;
                                // Stopping at the matched option keeps valueCount on it for the
                                // check at the next top-level child.
                                if (valueCount - 1 == item) {
                                    break;
                                }
                            }
                        }
                    }

                }
                // Catches a match made by the last top-level child: item 3 (d) leaves valueCount 4
                // and optionGroupCount 1, answering 4.
                if (ret.isEmpty() && valueCount - 1 == item) {
                    ret = String.valueOf(valueCount + optionGroupCount - 1);
                }
            }
            answer.addValue(ret.toCharArray(), char[].class.getName());

        } catch (TimeoutException e) {
            // A timeout during the element lookup answers Exception rather than a partial value.
            answer.addStringResult(ErrorCode.Exception, "");
        } finally {
            signal.release();
        }
    }

}
