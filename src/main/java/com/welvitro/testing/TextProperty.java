/*
 * Serves four text properties, wText, wSelection, wSelectionStart and wSelectionEnd, for elements
 * whose cached index is 19, 54 or 26. wText is the element's value attribute. The two bounds are
 * integer attributes read through IntegerPropertyReader, and wSelection cuts the text between
 * them. All name checks ignore case.
 */
package com.welvitro.testing;

import java.util.UUID;
import java.util.concurrent.TimeoutException;

class TextProperty extends BasePropertyHandler {
    public static final String TEXT = "wText";
    public static final String SELECTION = "wSelection";
    public static final String SELECTION_START = "wSelectionStart";
    public static final String SELECTION_END = "wSelectionEnd";

    /**
     * Cached indexes accepted by matches; their order does not matter, since matches scans all of
     * them.
     */
    private final int[] elementTypes = new int[]{
            19,
            54,
            26
    };

    private final String[] propertyNames = new String[]{
        TEXT, SELECTION, SELECTION_START, SELECTION_END
    };

    public TextProperty(){
        super(UUID.fromString("034EAF95-9D63-490e-9D82-CB3100484413"));
    }

    
    /**
     * A missing or timed-out selectionStart becomes UnknownPropertyException naming
     * selectionStart, not the property the caller asked for.
     */
    private int getSelectionStart(TestObject element) throws UnknownPropertyException{
        Integer retVal = IntegerPropertyReader.readIntProperty(element, "selectionStart");
        if(retVal == null){
            throw new UnknownPropertyException("selectionStart");
        }
        return retVal.intValue();
    }

    private int getSelectionEnd(TestObject element) throws UnknownPropertyException{
        Integer retVal = IntegerPropertyReader.readIntProperty(element, "selectionEnd");
        if(retVal == null){
            throw new UnknownPropertyException("selectionEnd");
        }
        return retVal.intValue();
    }

    private String getText(TestObject element)throws UnknownPropertyException{
        try {
            return element.getProperty("value");
        } catch (TimeoutException e) {
            throw new UnknownPropertyException(TEXT);
        }

    }

    @Override
    public Object getValue(String propertyName, TestObject element) throws UnknownPropertyException {
        if(TEXT.equalsIgnoreCase(propertyName)){
            return getText(element);
        }else if(SELECTION.equalsIgnoreCase(propertyName)){
            // substring takes the start inclusive and the end exclusive; for example, a value of
            // "hello" with start 1 and end 3 gives "el". A null text or bounds outside the text
            // throw unchecked exceptions rather than UnknownPropertyException.
            return getText(element).substring(getSelectionStart(element), getSelectionEnd(element));
        }else if(SELECTION_START.equalsIgnoreCase(propertyName)){
            return Integer.valueOf(getSelectionStart(element));
        }else if(SELECTION_END.equalsIgnoreCase(propertyName)){
            return Integer.valueOf(getSelectionEnd(element));
        }else{
            throw new UnknownPropertyException(propertyName);
        }
    }

    @Override
    public boolean matches(TestObject element) {
        // Reads the element's cached index once and accepts it if it equals any of the three
        // listed.
        int type = PageTreeBuilder.getCachedIndex(element);
        for(int i = 0; i < elementTypes.length; i++){
            if(elementTypes[i] == type){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasProperty(String s) {
        // Case-insensitive scan, so "WTEXT" is accepted.
        for(int i = 0; i < propertyNames.length; i++){
            if(propertyNames[i].equalsIgnoreCase(s)){
                return true;
            }
        }
        return false;
    }
}
