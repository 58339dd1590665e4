/*
 * Listens to script events from a web page and, while the hook is enabled, records "change" and
 * "input" events as WebActionPart objects. The target's sid is mapped to an index in the id table
 * of its view's root, and that index becomes the part's view index. Input on objects whose input
 * type code is 19 goes to a ValueChangeTask on the worker instead.
 */
package com.welvitro.testing;

class WebEventHandler implements ScriptEventListener
{
    WebEventHandler(WebViewListenerInstaller parent)
    {
    }

    @Override
    public boolean handleEvent(ScriptEvent evt)
    {
        if (!ServiceLocator.isHookEnabled())
            return false;

        int objectCode = evt.getTarget().getSid();

        int index = ServiceLocator.getObjectIndexes()
            .getViewIds(evt.getTarget().getSession().getView().getRootView())
            .idForInt(objectCode);

        String eventType = evt.getParam("type");
        WebActionPart recPart;

        if ("change".equals(eventType))
        {
            Object[] args = new Object[] { evt.getParam("selection") };
            // A change event carries either "selection" or "checked". checked arrives as a string
            // and is parsed, so "true" becomes true; when both are missing the argument stays
            // null.
            if (args[0] == null)
            {
                args[0] = evt.getParam("checked");
                if (args[0] != null)
                    args[0] = Boolean.parseBoolean((String) args[0]);
            }

            recPart = new WebActionPart(index, args, eventType, false);
        }
        else if ("input".equals(eventType))
        {
            Object[] args = new Object[] { evt.getParam("text") };

            TestObject to = evt.getTarget();
            int type = to.getInputTypeCode();
            if (19 == type)
            {
                ServiceLocator.getWorker().post(new ValueChangeTask(this, to, args));
                return false;
            }
            else
            {
                recPart = new WebActionPart(index, args, "SetText", false);
            }
        }
        else
            return false;

        ServiceLocator.getRecorder().record(recPart);

        // The handler returns false on every path.
        return false;
    }
}
