/*
 * Describes elements whose cached type index is 5, adding ColumnIndex and RowIndex, computed by
 * TableIndexes, to cellIndex from getProperty and five layout names from getAttributes; unset
 * colSpan and rowSpan give the marker string.
 */
package com.welvitro.testing;

import java.util.UUID;

class TableCellElement extends HtmlElementBase {
    private final String columnIndexProperty;
    private final String rowIndexProperty;
    
    public TableCellElement() {
        super(UUID.fromString("E50B5A70-792F-4b65-8EB0-C323C22DCF64"),

              new int[] 
              {
                  5
              }, 
              
              new String[] {"cellIndex"}, 

              new String[] 
              { 
                  "align"
                  , "colSpan"
                  , "noWrap"
                  , "rowSpan"
                  , "valign"
              }
              
             );
        columnIndexProperty = "ColumnIndex";
        rowIndexProperty = "RowIndex";
    }
    
    
    @Override
    public Object getValue(String name, TestObject element)  
                                                    throws UnknownPropertyException  {
        int index;
        
        // The two computed names are tested before the base lists, so they never reach
        // getAttributes or getProperty; a null name falls through to the base, which rejects it.
        if (columnIndexProperty.equalsIgnoreCase(name)) {
            index = TableIndexes.getCellIndex(element);
        } else if (rowIndexProperty.equalsIgnoreCase(name)) {
            index = TableIndexes.getRowIndex(element);
        } else {
            return super.getValue(name, element);
        }
        
        // The int is boxed to an Integer on return.
        return index;
    }
    
    @Override
    public boolean hasProperty(String name) {
        if (super.hasProperty(name)) {
            return true;
        }
        
        if (columnIndexProperty.equalsIgnoreCase(name))
            return true;
        if (rowIndexProperty.equalsIgnoreCase(name))
            return true;
        
        return false;
    }
}
