/*
 * Maps image-map shape names to the integer codes ImageMapBounds switches on. A name is matched
 * case-insensitively against the canonical names, then the aliases, and anything unknown is
 * treated as a rectangle.
 */
package com.welvitro.testing;

import java.util.HashMap;
import java.util.Locale;

public class ShapeTypes {
    public final static int SHAPE_RECT = 0;
    public final static int SHAPE_CIRCLE = 1;
    public final static int SHAPE_POLY = 2;
    public final static int SHAPE_DEFAULT = 3;

    /**
     * Both maps are filled once in the static block and are only read afterwards.
     */
    private static HashMap SHAPE_NAMES = new HashMap();
    private static HashMap SHAPE_ALIASES = new HashMap();
    static {
        Integer i = null;
        i = Integer.valueOf( SHAPE_CIRCLE );
        SHAPE_NAMES.put("CIRCLE", i);
        i = Integer.valueOf( SHAPE_POLY );
        SHAPE_NAMES.put( "POLY", i );
        i = Integer.valueOf( SHAPE_RECT );
        SHAPE_NAMES.put( "RECT", i );
        i = Integer.valueOf( SHAPE_DEFAULT );
        SHAPE_NAMES.put( "DEFAULT", i );
        i = Integer.valueOf( SHAPE_CIRCLE );
        SHAPE_ALIASES.put("CIRC", i);
        i = Integer.valueOf( SHAPE_POLY );
        SHAPE_ALIASES.put( "POLYGON", i );
    }

    public static int parseShape( String code ) {
        // Locale.ENGLISH keeps the upper-casing independent of the device locale, so "circ" still
        // becomes "CIRC". A null code throws NullPointerException.
        String temp = code.toUpperCase( Locale.ENGLISH );
        Integer shapeType = ( Integer )SHAPE_NAMES.get( temp );
        if( shapeType == null ) {
            shapeType = ( Integer ) SHAPE_ALIASES.get( temp );
        }

        // Example: "Polygon" becomes "POLYGON", which is missing from the names but found in the
        // aliases, giving 2; "oval" matches neither and gives SHAPE_RECT.
        return shapeType != null ? shapeType.intValue() : SHAPE_RECT;
    }
}
