/*
 * Picks once, at class load, the ViewListenerAccessor used everywhere. It is
 * ReflectiveListenerAccessor when View declares an mListenerInfo field, and otherwise
 * DirectListenerAccessor, which reads the listener fields on View itself.
 */
package com.welvitro.testing;

import android.view.View;

import java.lang.reflect.Field;

public class ListenerAccessorHolder
{
    private static ViewListenerAccessor accessor;

    static
    {
        Field listenerInfoField = null;
        try
        {
            listenerInfoField = View.class.getDeclaredField("mListenerInfo");
        }
        catch(NoSuchFieldException e)
        {
            listenerInfoField = null;
        }

        accessor =
            (listenerInfoField != null)
                ? new ReflectiveListenerAccessor()
                : new DirectListenerAccessor();
    }

    public static ViewListenerAccessor getAccessor()
    {
        return accessor;
    }
}
