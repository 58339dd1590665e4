/*
 * Counts a table's rows, or the cells of one row, through the object's session, and otherwise
 * falls back to the base lists. Both counts come from ObjectSource.findChildren, with "rows" on
 * the table and "cells" on a row.
 */
package com.welvitro.testing;

import java.util.UUID;
import java.util.concurrent.TimeoutException;

/**
 * Matched through cached type index 24. Adds wRowCount and wColumnCount&lt;n&gt; on top of the
 * layout names.
 */
class TableElement extends HtmlElementBase {
    private final String rowCountProperty;
    private final String columnCountProperty;
    
    public TableElement() {
        super(UUID.fromString("69A5AA4A-5A16-40b1-BDAB-DA3D1D487AD4"),
              
              new int[] 
              {
                  24
              }, 
              
              new String[0], 

              new String[] 
              { 
                  "align"
                  , "cellPadding"
                  , "cellSpacing"
              }
              
             );
        
        this.rowCountProperty = "wRowCount";
        this.columnCountProperty = "wColumnCount";
    }
    
    
    @Override
    public Object getValue(String name, TestObject element)  
                                                   throws UnknownPropertyException  {
        // wRowCount is matched ignoring case, but the column prefix below is matched with case, so
        // "wcolumncount0" is not claimed.
        if (rowCountProperty.equalsIgnoreCase(name)) {
            try {
                return element.getSession().findChildren(element, "rows").length; 
            } catch (TimeoutException e) {
                throw new UnknownPropertyException(name);
            }
        }
        
        if (name.startsWith(columnCountProperty)) {
            // For "wColumnCount2" the suffix parses to 2, so the third row's cells are counted; a
            // missing or non-numeric suffix throws NumberFormatException and a row past the end
            // throws ArrayIndexOutOfBoundsException, neither caught here.
            try {
                // the row number follows the property name
                Integer row = Integer.valueOf(name.substring(columnCountProperty.length()));
                ObjectSource tester = element.getSession();
                TestObject rowElement = tester.findChildren(element, "rows")[row.intValue()];
                return (Integer)tester.findChildren(rowElement, "cells").length;
            } catch (TimeoutException e) {
                throw new UnknownPropertyException(name);
            }
        }
        
        return super.getValue(name, element);
    }
    
    @Override
    public boolean hasProperty(String name) {
        if (super.hasProperty(name)) {
            return true;
        }
        
        if (rowCountProperty.equalsIgnoreCase(name))
            return true;
        // Any name starting with the prefix is claimed, whether or not its suffix is a number; the
        // name must not be null here.
        if (name.startsWith(columnCountProperty))
            return true;
        
        return false;
    }
}
