/*
 * Maps integer codes to element type names through a static SparseArray filled once at class load.
 * The static block assigns consecutive codes from 1, so "TextNode" is 1, "WeekInput" is 58, and
 * the table holds 58 entries. nameOf checks the range before the lookup. allNames lists every name
 * in code order, and the four getters return fixed entries by code.
 */
package com.welvitro.testing;

import android.util.SparseArray;

import java.security.InvalidParameterException;

public class HtmlTagNames 
{
   /**
    * An initial capacity of 60 fits all 58 entries without growth.
    */
   static SparseArray names = new SparseArray(60);	

    static
    {
        // Codes come from list position, so inserting a name mid-list shifts the code of every
        // later name and changes what nameOf and the getters below return.
        int i = 1;
        names.append(i++, "TextNode");
        names.append(i++, "Applet");
        names.append(i++, "Button");
        names.append(i++, "Caption");
        names.append(i++, "Cell");
        names.append(i++, "Checkbox");
        names.append(i++, "Fieldset");
        names.append(i++, "File");
        names.append(i++, "Form");
        names.append(i++, "Frame");
        names.append(i++, "Image");
        names.append(i++, "ImageButton");
        names.append(i++, "Label");
        names.append(i++, "Legend");
        names.append(i++, "Link");
        names.append(i++, "Marquee");
        names.append(i++, "Object");
        names.append(i++, "Panel");
        names.append(i++, "PasswordBox");
        names.append(i++, "RadioButton");
        names.append(i++, "ResetButton");
        names.append(i++, "Select");
        names.append(i++, "SubmitButton");
        names.append(i++, "Table");
        names.append(i++, "Textarea");
        names.append(i++, "Textbox");
        names.append(i++, "Area");
        names.append(i++, "SVG");
        names.append(i++, "Math");
        names.append(i++, "Article");
        names.append(i++, "Aside");
        names.append(i++, "Details");
        names.append(i++, "Figure");
        names.append(i++, "Footer");
        names.append(i++, "Header");
        names.append(i++, "HGroup");
        names.append(i++, "Nav");
        names.append(i++, "Output");
        names.append(i++, "Section");
        names.append(i++, "Summary");
        names.append(i++, "Time");
        names.append(i++, "Audio");
        names.append(i++, "Canvas");
        names.append(i++, "Meter");
        names.append(i++, "Progress");
        names.append(i++, "Video");
        names.append(i++, "ColorBox");
        names.append(i++, "DateInput");
        names.append(i++, "DateTimeInput");
        names.append(i++, "EmailInput");
        names.append(i++, "MonthInput");
        names.append(i++, "NumberInput");
        names.append(i++, "Slider");
        names.append(i++, "SearchBox");
        names.append(i++, "PhoneInput");
        names.append(i++, "TimeInput");
        names.append(i++, "URLInput");
        names.append(i++, "WeekInput");
    }

    public static String nameOf(int aCode) throws InvalidParameterException
	{
              
    	// Codes outside 0 to 58 throw InvalidParameterException; code 0 passes the check but has
    	// no entry, so it yields null.
    	if ((aCode < 0) || (aCode > 58)) {
    		throw new InvalidParameterException();
    	}
      return (String)names.get(aCode);
        
    }

    public static String[] allNames() 
    {
        // SparseArray keeps keys sorted, so index i of the result holds the name for code i + 1;
        // for example, res[0] is "TextNode".
        int size = names.size();
        String[] res = new String[size];

	for (int i=0; i< size; i++)
           res[i] = (String) names.get(names.keyAt(i));
	
        return res;
    }

    public static String getFrameName() 
    {
        // Code 10 is "Frame" in the table above.
        return nameOf(10);
    }

    public static String getCellName()
    {
        // Code 5 is "Cell" in the table above.
        return nameOf(5);
    }

    public static String getImageName()
    {
        // Code 11 is "Image" in the table above.
        return nameOf(11);
    }

    public static String getAreaName() 
    {
        // Code 27 is "Area" in the table above.
        return nameOf(27);
    }
}
