/*
 * Resolves named element properties without regard to case. A name is uppercased with the English
 * locale, mapped to an integer code, and the code goes to the first handler in a fixed list whose
 * supports accepts it. BooleanPropertyHandler is tried before ElementPropertyHandler. So for
 * elements of node type 29, codes 0 to 4 come from the boolean handler, and every other lookup
 * falls to the element handler. As an ElementMatcher it matches every element.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class ElementPropertyRegistry implements ContextualPropertyLookup, ElementMatcher {
    /**
     * These codes pass to the handlers unchanged, so they must agree with the case labels and
     * supported sets in BooleanPropertyHandler and ElementPropertyHandler.
     */
    private static final int VISIBLE = 0;
    private static final int VISIBLE_ON_SCREEN = 1;
    private static final int EXISTS = 2;
    private static final int ENABLED = 3;
    private static final int IS_FOCUSED = 4;
    private static final int CONTROL_TEXT = 5;
    private static final int ID_STR = 6;
    private static final int NAME_PROP_STR = 7;
    private static final int TEXT_CONTENT = 8;
    private static final int TAG_NAME = 9;
    private static final int OFFSET_LEFT = 10;
    private static final int OFFSET_TOP = 11;
    private static final int INNER_TEXT = 12;
    private static final int TITLE = 13;
    private static final int CLASS_NAME = 14;
    private static final int TAB_INDEX = 15;
    private static final int INNER_HTML = 16;
    private static final int OUTER_HTML = 17;
    private static final int OUTER_TEXT = 18;
    private static final int NODE_NAME = 19;

    // The HashMap will contain the mapping between the property name (String), and the property code (int)
    private HashMap propertyCodes = new HashMap();

    /**
     * Handlers in priority order; the first one whose supports accepts the code answers, so this
     * order decides which handler is used.
     */
    private ArrayList handlers = new ArrayList();
    private final UUID uuid = UUID.fromString("133EF4E9-6B35-496f-B3DE-CBA9B7D894B8");


    public ElementPropertyRegistry() {

        // Keys are uppercased with Locale.ENGLISH, the same way lookups are, so names match
        // without regard to case or to the device locale; for example, "idStr" is stored as
        // "IDSTR", and "idstr" and "IdStr" both reach it.
        propertyCodes.put("Visible".toUpperCase(Locale.ENGLISH), Integer.valueOf(VISIBLE));
        propertyCodes.put("VisibleOnScreen".toUpperCase(Locale.ENGLISH), Integer.valueOf(VISIBLE_ON_SCREEN));
        propertyCodes.put("Exists".toUpperCase(Locale.ENGLISH), Integer.valueOf(EXISTS));
        propertyCodes.put("Enabled".toUpperCase(Locale.ENGLISH), Integer.valueOf(ENABLED));
        propertyCodes.put("InnerHTML".toUpperCase(Locale.ENGLISH), Integer.valueOf(INNER_HTML));
        propertyCodes.put("OuterHTML".toUpperCase(Locale.ENGLISH), Integer.valueOf(OUTER_HTML));
        propertyCodes.put("idStr".toUpperCase(Locale.ENGLISH), Integer.valueOf(ID_STR));
        propertyCodes.put("tagName".toUpperCase(Locale.ENGLISH), Integer.valueOf(TAG_NAME));
        propertyCodes.put("nodeName".toUpperCase(Locale.ENGLISH), Integer.valueOf(NODE_NAME));
        propertyCodes.put("namePropStr".toUpperCase(Locale.ENGLISH), Integer.valueOf(NAME_PROP_STR));
        propertyCodes.put("ControlText".toUpperCase(Locale.ENGLISH), Integer.valueOf(CONTROL_TEXT));
        propertyCodes.put("IsFocused".toUpperCase(Locale.ENGLISH), Integer.valueOf(IS_FOCUSED));

        propertyCodes.put("textContent".toUpperCase(Locale.ENGLISH), Integer.valueOf(TEXT_CONTENT));
        propertyCodes.put("offsetLeft".toUpperCase(Locale.ENGLISH), Integer.valueOf(OFFSET_LEFT));
        propertyCodes.put("offsetTop".toUpperCase(Locale.ENGLISH), Integer.valueOf(OFFSET_TOP));
        propertyCodes.put("innerText".toUpperCase(Locale.ENGLISH), Integer.valueOf(INNER_TEXT));
        propertyCodes.put("title".toUpperCase(Locale.ENGLISH), Integer.valueOf(TITLE));
        propertyCodes.put("className".toUpperCase(Locale.ENGLISH), Integer.valueOf(CLASS_NAME));
        propertyCodes.put("tabIndex".toUpperCase(Locale.ENGLISH), Integer.valueOf(TAB_INDEX));
        propertyCodes.put("outerText".toUpperCase(Locale.ENGLISH), Integer.valueOf(OUTER_TEXT));

        // There are 2 property handlers : BooleanPropertyHandler, ElementPropertyHandler
        handlers.add(new BooleanPropertyHandler());
        handlers.add(new ElementPropertyHandler());
    }


    @Override
    public Object getValue(String propertyName, TestObject element) throws UnknownPropertyException {
        // propertyName must not be null, since it is uppercased before the lookup.
        Integer code = (Integer) propertyCodes.get(propertyName.toUpperCase(Locale.ENGLISH));
        if(code == null){
            throw new UnknownPropertyException(propertyName);
        }else{
            // Uses the first handler that supports the code, and passes no runtime object.
            // BooleanPropertyHandler's getValue returns null for codes above 4, and Boolean false
            // otherwise, except that IsFocused gives false and Exists gives false.
            for(int i = 0; i < handlers.size(); i++){
                PropertyHandler handler = (PropertyHandler)handlers.get(i);
                // For an element of node type 29 and a code from 0 to 4, the boolean handler
                // answers, and with the null runtime object passed below, it returns false for all
                // five codes.
                if(handler.supports(code.intValue(), element)){
                    return handler.getValue(code.intValue(), element, null);
                }
            }
            // The map holds twenty names for codes 0 to 19, and ElementPropertyHandler supports
            // all of them. So this null is reached only if the map and that handler's set drift
            // apart.
            return null;
        }


    }

    @Override
    public Object getValue(String propertyName, TestObject existingElement, TestObject newElement) throws UnknownPropertyException {
        Integer code = (Integer) propertyCodes.get(propertyName.toUpperCase(Locale.ENGLISH));
        if(code == null){
            throw new UnknownPropertyException(propertyName);
        }else{
            for(int i = 0; i < handlers.size(); i++){
                PropertyHandler handler = (PropertyHandler)handlers.get(i);
                // Support is judged on existingElement, and newElement is passed as the runtime
                // object. The boolean handler then reads state from the new element, while the
                // element handler still reads everything from existingElement.
                if(handler.supports(code.intValue(), existingElement)){
                    return handler.getValue(code.intValue(), existingElement, newElement);
                }
            }
            return null;
        }
    }

    @Override
    public UUID getId() {
        return uuid;
    }

    @Override
    public boolean matches(TestObject element) {
        // Matches every element, so this registry applies whatever the element type.
        return true;
    }

    @Override
    public boolean hasProperty(String propertyName) {
        // Uses the same English-locale uppercasing as the map keys, so the check ignores case.
        return propertyCodes.containsKey(propertyName.toUpperCase(Locale.ENGLISH));
    }
}
