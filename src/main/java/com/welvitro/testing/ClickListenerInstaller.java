/*
 * Hooks clickable and long-clickable views so that each click or long click is recorded before the
 * app's own listener runs. matches rejects adapter views. apply skips web views, wraps the click
 * listener through wrapTouchListeners and wrapClickListener, then wraps the long-click listener.
 * Existing listeners are read through the accessor that ListenerAccessorHolder chooses. Each new
 * wrapper's hash is registered with addHash, so a view that is already hooked is left alone on a
 * later pass. The recording done for a click is picked by index into clickActions.
 */
package com.welvitro.testing;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ZoomButton;
import android.widget.ZoomControls;

import java.lang.reflect.Field;

public class ClickListenerInstaller extends WidgetHookBase
{

    /**
     * Indexed by the handler argument of wrapClickListener: 0 for plain buttons, 1 for other
     * views, 2 for zoom in and 3 for zoom out. Reordering the array changes which event each view
     * records.
     */
    private final ClickAction[] clickActions =
            { new TouchButtonAction(this),
              new TouchAction(this),
              new ZoomInAction(this),
              new ZoomOutAction(this) };

    // Fields of the inner zoom buttons, whose click listeners get wrapped
    private static Field zoomInField = null;
    private static Field zoomOutField = null;
    static {
        // If either declared field is missing, the exception is swallowed and that field stays
        // null. The get call in wrapTouchListeners then throws, and its catch prints the trace and
        // wraps neither zoom button.
        try
        {
            zoomInField = android.widget.ZoomControls.class.getDeclaredField("mZoomIn");
            zoomInField.setAccessible(true);
            zoomOutField = android.widget.ZoomControls.class.getDeclaredField("mZoomOut");
            zoomOutField.setAccessible(true);
        }
        catch(NoSuchFieldException nfe)
        {
        }
    }

    private void wrapClickListener(View target, int handler)
    {
        // Views that are not clickable get no wrapper; their click listener is never read.
        if (target.isClickable() == false)
            return;

        View.OnClickListener original = ListenerAccessorHolder.getAccessor().getClickListener(target);

        // containsHash recognises a wrapper this hook installed earlier, so a view is never
        // wrapped twice and actions are not recorded twice per click.
        if (containsHash(original))
            return;

        ClickListenerWrapper listener = new ClickListenerWrapper(this, original, clickActions[handler]);
        // The wrapper is registered before it is installed, so the next pass over this view sees
        // the installed listener as one of ours.
        addHash(listener);
        target.setOnClickListener(listener);
    }

    /// Wraps the click listener of a single view, or of the buttons inside zoom controls
    private void wrapTouchListeners(View target)
    {
        // Edit texts are skipped for click wrapping but can still get a long-click wrapper in
        // apply.
        if (target instanceof EditText)
            return;

        Class<?> cls = target.getClass();

        // This is an exact class comparison, so a subclass of ZoomControls takes the else branch
        // and is wrapped as a single view.
        if (cls.equals(ZoomControls.class))
        {
            try
            {
                android.widget.ZoomButton zoomIn = (android.widget.ZoomButton)zoomInField.get(target);
                android.widget.ZoomButton zoomOut = (android.widget.ZoomButton)zoomOutField.get(target);

                // Zoom-in uses handler 2 and zoom-out uses handler 3, the positions of
                // ZoomInAction and ZoomOutAction in clickActions.
                wrapClickListener(zoomIn, 2);
                wrapClickListener(zoomOut, 3);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // Only the exact Button, RadioButton or ZoomButton classes map to 0
            // (TouchButtonAction). Subclasses of these and every other view map to 1
            // (TouchAction).
            int handler =
                    (cls.equals(Button.class) || cls.equals(RadioButton.class) || cls.equals(ZoomButton.class))
                            ? 0
                            : 1;

            wrapClickListener(target, handler);
        }
    }

    public
    boolean matches(View target)
    {
        // Adapter views are excluded from this hook entirely.
        return (target instanceof AdapterView) == false;
    }

    public
    void apply(View target)
    {
        if (target instanceof WebView)
            return;

        wrapTouchListeners(target);

        // Zoom buttons and views that are not long-clickable get no long-click wrapper.
        if (target.isLongClickable() == false || target instanceof ZoomButton)
            return;

        View.OnLongClickListener original = ListenerAccessorHolder.getAccessor().getLongClickListener(target);

        // As with clicks, a long-click listener that is already one of our wrappers is left in
        // place.
        if (!containsHash(original))
        {
            LongClickWrapper listener = new LongClickWrapper(this, original);
            addHash(listener);
            target.setOnLongClickListener(listener);
        }
    }
}
