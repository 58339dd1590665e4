/*
 * Reads a named property of a web element, or of its page, and answers with the value and its type
 * name. types[0] names the property, the element id picks a cached WebView, and the element index
 * picks the element, where the root index means the page itself. A web control id above zero that
 * is not the root gives the parent element passed to the object finder.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class InvokeElementMethod extends BrowserCommand {

    /**
     * An unknown property answers null typed as Object; a String value is sent as a char array
     * typed char[], and any other value with the type name from toPrimitiveName.
     */
    private void invokeAndSend(TestObject element , TestObject parentElement) {
        Object ret = null;
        try {
            ret = ServiceLocator.getObjectFinder().getValue(element, getArgs().types.get(0), parentElement);
        }catch (UnknownPropertyException e){
            ret = null;
        }

        String typeName = Object.class.getName();

        if (ret != null) {
            typeName = TypeNames.toPrimitiveName(ret.getClass().getName());
            if(typeName.equals(String.class.getName())) {
                ret = ret.toString().toCharArray();
                typeName = char[].class.getName();
            }
        }

        answer.addValue(ret, typeName);
    }

    @Override
    protected void execute() {
        final CommandArgs args = getArgs();

        Object object = ObjectCacheHolder.getInstance().get(args.getElementId());

        if (object instanceof WebView) {
            ObjectSource source = ObjectSource.fromWebView((WebView) object);

            if (source != null) {
                int elementIndex = args.getElementIndex();
                if (source.isRootIndex(elementIndex)) {
                    readProperty(source, elementIndex);
                } else {
                    int webCtrlId = args.getWebCtrlId();
                    TestObject object1 = null;
                    TestObject parent = null;
                    try {
                        object1 = source.elementAt(elementIndex);
                        // Zero or less means no web control was given; the root index is excluded
                        // so the page is never used as a parent.
                        if (webCtrlId > 0 && !source.isRootIndex(webCtrlId))
                        {
                            parent = source.elementAt(webCtrlId);
                        }
                    }catch(TimeoutException ignore){

                    }

                    if (object1 != null) {
                        invokeAndSend(object1, parent);
                    } else {
                        setNullError();
                    }
                }
            } else {
                setNullError();
            }
        } else {
            setNullError();
        }

        // Every branch above only adds an answer or an error, so the signal is finished once here
        // for all of them.
        signal.finish();

    }

    /**
     * Reads a page-level property through PropertyReader; strings are sent as char arrays typed
     * char[], null is sent typed as Object, and other values with their type name from
     * toPrimitiveName.
     */
    protected void readProperty(ObjectSource source, int elementIndex) {
        PageInfoReader pageSource = source.getPageSource();
        Object ret = PropertyReader.getPageProperty(getArgs().types.get(0), pageSource);
        if (ret != null) {
            String typeName = TypeNames.toPrimitiveName(ret.getClass().getName());
            if(ret.getClass().equals(String.class)) {
                ret = ((String)ret).toCharArray();
                answer.addValue(ret, char[].class.getName());
            } else {
                answer.addValue(ret, typeName);
            }
        } else {
            answer.addValue(ret, Object.class.getName());
        }
    }
}
