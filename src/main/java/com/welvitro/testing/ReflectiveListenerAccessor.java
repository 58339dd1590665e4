/*
 * Reads listeners from a View that keeps them in a separate object held in its mListenerInfo
 * field. Only that field is looked up at class load. Each listener's Field is found by name on the
 * info object's class the first time a getter sees a non-null info object, then cached in a static
 * shared by all views. A view whose info object is null has no listeners yet, so the getters
 * return null without touching the caches. Reflection errors are printed and returned as null, and
 * click lookups on AutoCompleteTextView go to getPassThroughListener instead.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.Field;

class ReflectiveListenerAccessor extends AutoCompleteClickHelper implements ViewListenerAccessor
{
    /**
     * Cached reflection fields
     */
    private static Field listenerInfoField = null;
    /**
     * The listener fields start null and are filled from the class of the first info object a
     * getter reads. Reusing them for later views relies on every view's info object having that
     * same class.
     */
    private static Field clickField = null;
    private static Field touchField = null;
    private static Field keyField = null;
    private static Field longClickField = null;
    private static Field focusField = null;

    static
    {
        // If mListenerInfo is missing, the field stays null and every getter returns null.
        try
        {
            listenerInfoField = android.view.View.class.getDeclaredField("mListenerInfo");
            listenerInfoField.setAccessible(true);
        }
        catch(NoSuchFieldException nsfe)
        {
            nsfe.printStackTrace();
        }
    }

    public View.OnClickListener getClickListener(View target)
    {
        // This is handled before reflection, so an AutoCompleteTextView never exposes its raw
        // click listener here.
        if (target instanceof AutoCompleteTextView)
        {
            return getPassThroughListener((AutoCompleteTextView)target);
        }

        if (null != listenerInfoField)
        {
            try
            {
                // Reads this view's info object, which is null until a listener has been set on
                // it.
                Object actualInfo = listenerInfoField.get(target);

                Object clickObject = null;
                if (null != actualInfo)
                {
                    // Lazy lookup: the field name comes from ViewListenerAccessor and is resolved
                    // against the runtime class of the info object.
                    if (null == clickField)
                    {
                        Class<?> actualClass = actualInfo.getClass();
                        clickField = actualClass.getDeclaredField(clickListenerFieldName);
                        clickField.setAccessible(true);
                    }

                    clickObject = clickField.get(actualInfo);
                }

                // The result is null when the info object or its click field is null.
                return (View.OnClickListener)clickObject;
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchFieldException e)
            {
                // A missing field name throws before assignment, so clickField stays null and the
                // lookup is retried on the next call.
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Same lazy pattern as getClickListener, but it catches every Exception, including a failed
     * cast, and returns null.
     */
    public View.OnFocusChangeListener getFocusChangeListener(View v)
    {
        if (null != listenerInfoField)
        {
            try
            {
                Object actualInfo = listenerInfoField.get(v);

                Object focusObject = null;
                if (null != actualInfo)
                {
                    if (null == focusField)
                    {
                        Class<?> actualClass = actualInfo.getClass();
                        focusField = actualClass.getDeclaredField(focusListenerFieldName);
                        focusField.setAccessible(true);
                    }

                    focusObject = focusField.get(actualInfo);
                }

                return (View.OnFocusChangeListener)focusObject;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Long-click lookup with the same lazy caching. Only argument, access and missing-field errors
     * are caught; a failed cast propagates.
     */
    public View.OnLongClickListener getLongClickListener(View target)
    {
        if (null != listenerInfoField)
        {
            try
            {
                Object actualInfo = listenerInfoField.get(target);

                Object longClickObject = null;
                if (null != actualInfo)
                {
                    if (null == longClickField)
                    {
                        Class<?> actualClass = actualInfo.getClass();
                        longClickField = actualClass.getDeclaredField(longClickListenerFieldName);
                        longClickField.setAccessible(true);
                    }

                    longClickObject = longClickField.get(actualInfo);
                }

                return (View.OnLongClickListener)longClickObject;
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Key listener lookup through the lazily cached keyField, with the same null and error
     * handling as getLongClickListener.
     */
    public View.OnKeyListener getKeyListener(View target)
    {
        if (null != listenerInfoField)
        {
            try
            {
                Object actualInfo = listenerInfoField.get(target);

                Object keyObject = null;
                if (null != actualInfo)
                {
                    if (null == keyField)
                    {
                        Class<?> actualClass = actualInfo.getClass();
                        keyField = actualClass.getDeclaredField(keyListenerFieldName);
                        keyField.setAccessible(true);
                    }

                    keyObject = keyField.get(actualInfo);
                }

                return (View.OnKeyListener)keyObject;
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Catches any Exception, so a missing field and a failed cast both give null.
     */
    @Override
    public View.OnTouchListener getTouchListener(View target)
    {
        if (null != listenerInfoField)
        {
            try
            {
                Object actualInfo = listenerInfoField.get(target);

                Object touchObject = null;
                if (null != actualInfo)
                {
                    if (null == touchField)
                    {
                        Class<?> actualClass = actualInfo.getClass();
                        touchField = actualClass.getDeclaredField(touchListenerFieldName);
                        touchField.setAccessible(true);
                    }

                    touchObject = touchField.get(actualInfo);
                }

                return (View.OnTouchListener)touchObject;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

}
