/*
 * Resolves a chain of named properties or fields on an object, one step per withParameter call.
 * Each step strips one level of a trailing _N index from a known property name and reads the
 * member through ReflectionLookup and FieldValueReader. If that yields null, it falls back to a
 * case-insensitive declared-field lookup. The value is wrapped in a new finder whose getResult
 * returns it.
 */
package com.welvitro.testing;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class ViewPropertyFinder implements ObjectQuery
{
    private Object target;

	
	/**
	 * Compared case-insensitively, either alone or followed by _N with an integer N, e.g. "touch"
	 * or "Touch_3".
	 */
	private static final String[] propertyNames =
    {
        "enabled", "visible", "top", "left", "ScreenLeft", "ScreenTop", "Width", "Height",
        "VisibleOnScreen", "Picture", "Exist", "ViewID", "Index", "ObjectType", "ControlText",
        "Touch", "TouchCenter",
		"setText"
    };

    public ViewPropertyFinder(Object object)
    {
        this.target = object;
    }


    protected static Object getFieldValue(Object target, String name)
    {
        // Any exception, including one from a null target, ends in the null return below, so null
        // means both missing and a field holding null.
        try
        {
            Class c = target.getClass();

            // Arrays have no declared field for their length, so "Length" in any case is answered
            // through Array.getLength.
            if (c.isArray() && "Length".equalsIgnoreCase(name))
            {
                return Array.getLength(target);
            }

            // > lookup all public and private members
            Field[] fields = c.getDeclaredFields();

            // Only fields declared by the runtime class itself are searched, not inherited ones;
            // the first case-insensitive name match wins.
            for(int i = 0; i < fields.length; i++)
            {
                if(fields[i].getName().equalsIgnoreCase(name))
                {
                    // > Return the matched field as a Object
                    fields[i].setAccessible(true);
                    return fields[i].get(target);
                }
            }
        }
        catch (Exception ignored)
        {

        }

        // > we failed to find the field
        return null;
    }

	
	protected static boolean isKnownProperty(String propertyName)
	{
		if (propertyName == null || propertyName.isEmpty())
			return false;
		
		// The last underscore splits name and index, so "Touch_3" gives "Touch" and "3"; a name
		// with no underscore must match the list as a whole.
		int separatorIndex = propertyName.lastIndexOf("_");
		if (separatorIndex == -1)
		{
			// compare with property names
			for (String name : propertyNames)
				if (name.equalsIgnoreCase(propertyName))
					return true;
			
			return false;
		}
			
		String suffix = propertyName.substring(separatorIndex + 1);
		// is suffix an integer?
		try
		{
			Integer.parseInt(suffix);
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		
		// compare with property names
		for (String name : propertyNames)
			if (name.equalsIgnoreCase(propertyName.substring(0, separatorIndex)))
				return true;
		
		return false;
	}

    protected static int getPropertyIndex(String propertyName)
    {
	    // Unknown names and known names without a suffix both give 1: for "Touch" there is no
	    // underscore, so the whole name is parsed and fails.
	    if (!isKnownProperty(propertyName))
		    return 1;

	    int separatorIndex = propertyName.lastIndexOf("_");
	    String indexString = propertyName.substring(separatorIndex + 1);
	    try
	    {
		    return Integer.parseInt(indexString);
	    }
	    catch (NumberFormatException e)
	    {
		    return 1;
	    }
    }

    protected static String stripPropertyIndex(String propertyName)
    {
		if (!isKnownProperty(propertyName))
			return propertyName;

	    int separatorIndex = propertyName.lastIndexOf("_");
		String indexString = propertyName.substring(separatorIndex + 1);
	    int index;
	    try
	    {
		    index = Integer.parseInt(indexString);
	    }
	    catch (NumberFormatException e)
	    {
		    return propertyName;
	    }

		// Lowers the index by one: "Touch_3" becomes "Touch_2", while "Touch_2", or any index up
		// to 2, becomes plain "Touch".
		int nextIndex = index - 1;
	    if (nextIndex <= 1)
		    return propertyName.substring(0, separatorIndex);

		String result = propertyName.substring(0, separatorIndex) + ("_" + Integer.toString(nextIndex));
	    return result;
    }

	@Override
	public ObjectQuery withParameter(String parameter)
	{
		if (isKnownProperty(parameter))
			parameter = stripPropertyIndex(parameter);

		ArrayList fieldNames = new ArrayList();
		fieldNames.add(parameter);
		ArrayList classes = ReflectionLookup.getClassHierarchy(target.getClass());
		ArrayList members = new ArrayList();
		ReflectionLookup.loadMembers(members, classes);
		ArrayList results = FieldValueReader.readFields(target, members, fieldNames);

		// fall back to a direct field lookup when no value was read
		Object value = ((FieldReadResult)results.get(0)).getValue();
		// A null first result, whether missing or a real null value, triggers the declared-field
		// fallback on the same stripped name.
		if (value == null)
			value = getFieldValue(target, parameter);

		ViewPropertyFinder result = new ViewPropertyFinder(value);
		return result;
	}

	@Override
	public Object getResult()
	{
		return target;
	}
}
