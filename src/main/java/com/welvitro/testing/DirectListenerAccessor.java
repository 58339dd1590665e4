/*
 * Reads listeners straight from fields declared on android.view.View through reflection, for views
 * that keep them there. Each Field is looked up once in the static initializer and cached; a field
 * that cannot be found stays null, and the matching getter then returns null. Click lookups on
 * AutoCompleteTextView go to getPassThroughListener from AutoCompleteClickHelper instead.
 * Reflection errors are printed and turned into a null result, so callers cannot tell a failed
 * lookup from a view with no listener.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.Field;

class DirectListenerAccessor extends AutoCompleteClickHelper implements ViewListenerAccessor
{
    /**
     * Cached reflection fields
     */
    private static Field clickField = null;

    private static Field touchField = null;

    private static Field keyField = null;

    private static Field longClickField = null;

    private static Field focusField = null;

    /**
     * Each lookup sits in its own try block, so one missing field does not stop the others from
     * being resolved.
     */
    static
    {
        try
        {
            // setAccessible lets Field.get read the field whatever its access modifier.
            clickField = android.view.View.class.getDeclaredField("mOnClickListener");
            clickField.setAccessible(true);
        }
        catch(NoSuchFieldException nsfe)
        {
            clickField = null;
            nsfe.printStackTrace();
        }
        try
        {
            touchField = android.view.View.class.getDeclaredField("mOnTouchListener");
            touchField.setAccessible(true);
        }
        catch(NoSuchFieldException nsfe)
        {
            nsfe.printStackTrace();
        }
        try
        {
            focusField = android.view.View.class.getDeclaredField("mOnFocusChangeListener");
            focusField.setAccessible(true);
        }
        catch(NoSuchFieldException nsfe)
        {
            focusField = null;
            nsfe.printStackTrace();
        }
        try
        {
            longClickField = android.view.View.class.getDeclaredField("mOnLongClickListener");
            longClickField.setAccessible(true);
        }
        catch(NoSuchFieldException nsfe)
        {
            longClickField = null;
            nsfe.printStackTrace();
        }
        try
        {
            keyField = android.view.View.class.getDeclaredField("mOnKeyListener");
            keyField.setAccessible(true);
        }
        catch(NoSuchFieldException nsfe)
        {
            nsfe.printStackTrace();
        }
    }

    public View.OnClickListener getClickListener(View target)
    {
        // This is checked before reflection, so an AutoCompleteTextView never reports its raw
        // click field.
        if (target instanceof AutoCompleteTextView)
        {
            return getPassThroughListener((AutoCompleteTextView)target);
        }

        // With no cached field, the method falls through to null.
        if (null != clickField)
        {
            try
            {
                // Field.get reads the listener currently set on this particular view; it is null
                // when none is set.
                Object clickObject = clickField.get(target);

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
        }

        return null;
    }

    public View.OnFocusChangeListener getFocusChangeListener(View target)
    {
        // Returns null when the field was not found at class load or when reading it throws.
        if (null != focusField)
        {
            try
            {
                View.OnFocusChangeListener focusObject = (View.OnFocusChangeListener) focusField.get(target);

                return focusObject;
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Same pattern as getClickListener, but without the AutoCompleteTextView special case.
     */
    public View.OnLongClickListener getLongClickListener(View target)
    {
        if (null != longClickField)
        {
            try
            {
                Object longClickObject = longClickField.get(target);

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
        }

        return null;
    }

    public View.OnKeyListener getKeyListener(View target)
    {
        if (null != longClickField)
        {
            try
            {
                Object keyObject = keyField.get(target);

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
        }

        return null;
    }

    /**
     * This getter alone catches any Exception. The cast happens inside the try, so a failed cast
     * also yields null here, whereas in the other getters a failed cast propagates.
     */
    @Override
    public View.OnTouchListener getTouchListener(View target)
    {
        if (null != touchField)
        {
            try
            {
                Object touchObject = touchField.get(target);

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
