/*
 * An EditText that becomes a read-only display when built through the two-argument (Context,
 * AttributeSet) constructor: not focusable, with no input type, and disabled. The one- and
 * three-argument constructors skip that setup and leave a normal editable field.
 */
package br.com.valridex.azlib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Customização do textview
 * 
 *
 */
public class FocusableText extends EditText {
    private float margin;
    private Resources myResources;
    private Paint borderPaint;
    private Paint marginPaint; 
    
    public FocusableText (Context context) {
        super(context);
    }
    
    public FocusableText (Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor calls init, so only views built this way are locked.
        init();
    }
    
    public FocusableText (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private void init  () {
        //set field view can't get focus
        setFocusable(false);
        setFocusableInTouchMode(false);
        // With TYPE_NULL the soft keyboard does not open for this field.
        setInputType(InputType.TYPE_NULL);
        setEnabled(false);
    }
    
    @Override
    protected void onFocusChanged (boolean focused, int direction, Rect previouslyFocusedRect) {
        // This override and onLayout only pass through to EditText and add no behaviour.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
  
    }
    
    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        //call default layout method
        super.onLayout(changed, left, top, right, bottom);
        
    }

}
