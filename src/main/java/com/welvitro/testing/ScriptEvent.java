/*
 * Holds a page event as a target element plus named string parameters, built from JSON text.
 * parseEvent reads the "target" value as the JSON of an element and turns it into a TestObject. It
 * copies every other key as a string, and on malformed JSON it logs the text and returns null. For
 * example, {"target":"{\"sid\":3}","type":"tap"} gives a target with sid 3 and params {type=tap}.
 */
package com.welvitro.testing;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Script event with its target element and parameters.
 */
public class ScriptEvent {

    private TestObject target;
    private Map params = new HashMap();

    public ScriptEvent(TestObject target, Map params) {
        this.target = target;
        this.params = params;
    }

    public static ScriptEvent parseEvent(ObjectSource session, String paramsStr) {
        try {
            JSONObject obj = new JSONObject(paramsStr);
            TestObject target = TestObject.parse(session, obj.getString("target"));
            Map parsedParams = new HashMap();
            Iterator i = obj.keys();

            while (i.hasNext()) {
                String key = (String) i.next();
                // The target was already parsed, so it is kept out of the parameter map.
                if ("target".equals(key)) continue;
                parsedParams.put(key, obj.getString(key));
            }

            return new ScriptEvent(target, parsedParams);
        } catch (JSONException e) {
        }

        // Reached only when a JSONException was thrown, either by the outer JSON or by the
        // target's JSON.
        TcLog.errorFormatted("ScriptEvent", "Event parsing exception. JSON: \"%s\".", paramsStr);
        return null;
    }

    public TestObject getTarget() {
        return target;
    }

    public String getParam(String name) {
        // Returns null for a name that was not in the event.
        return (String) params.get(name);
    }

    public Iterator paramNames() {
        return params.keySet().iterator();
    }

    public String toString() {
        return "{" + target.toString() + " " + params.toString() + "}";
    }

}
