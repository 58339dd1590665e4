/*
 * Holds one decoded request: its name, category, the kind used by tasks as the cached object's
 * key, and parallel lists of raw string values (types) and their type names. resolveArgs turns
 * these into typed args.
 */
package com.welvitro.testing;

import java.util.ArrayList;

public class Command {
    
    /**
     * Command name
     */
    public String name;
    
    public NodeType2 category;
    
    /**
     * Variable id
     */
    public int kind;
    
    public ArrayList<String> types = new ArrayList<String>();
    public ArrayList<String> typeNames = new ArrayList<String>();
    
    public Object[] args;
    
    /**
     * Must run after args is filled. Each "object" entry whose value is non-null takes the value's
     * runtime class name, so typeNames then records the concrete type.
     */
    private void replaceObjectTypes() {
        int len = typeNames.size();
        for (int i = 0; i < len; i++) {
            String typeName = (String) typeNames.get(i);
            if (typeName.equals("object") && args[i]!= null) {
                Class clazz = args[i].getClass();
                typeNames.set(i, clazz.getName());
            }
        }
    }
    
    /**
     * typeNames needs at least as many entries as types, and args always matches types in length.
     */
    public void resolveArgs() {
        int size = types.size();
        args = new Object[size];
        for (int i = 0; i < size; ++i) {
            String typeName = (String) typeNames.get(i);
            String value = (String) types.get(i);
            args[i] = TypeResolver.parseValue(typeName, value);
        }
        replaceObjectTypes();
    }
    
};
