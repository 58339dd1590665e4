/*
 * A TextView that can take focus, including in touch mode. It draws lines along its four edges in
 * the focusableTextBorderColorTV colour and shifts its text right by the marginFocusableTextTV
 * dimension. Its background is focusableTextBackcolorTV while focused and defaultTextBackcolorTV
 * otherwise. All three constructors run init, so the paints, resources and margin are set before
 * the first onDraw.
 */
package br.com.valridex.azlib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.valridex.azlib.R;

/**
 * Customização do textview
 * 
 *
 */
public class FocusableTextView extends TextView {
    private float margin;
    private Resources myResources;
    private Paint borderPaint;
    private Paint marginPaint; 
    
    public FocusableTextView (Context context) {
        super(context);
        init();
    }
    
    public FocusableTextView (Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public FocusableTextView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init  () {
        //set focusable to true
        setFocusable(true);
        setFocusableInTouchMode(true);
        
        myResources = getResources();
        
        //create paints for background and margin
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        marginPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        // getDimension returns the value in pixels for the current display, which is the unit
        // canvas.translate expects.
        margin = myResources.getDimension(R.dimen.marginFocusableTextTV);
        
        //set field default background color
        
        setBackgroundColor(myResources.getColor(R.color.defaultTextBackcolorTV));
    }
    
    @Override
    public void onDraw (Canvas canvas) {
        // Colours are read again on every draw, so the border follows the current resource values.
        borderPaint.setColor(myResources.getColor(R.color.focusableTextBorderColorTV));
        marginPaint.setColor(myResources.getColor(R.color.focusableTextBorderColorTV));
        // The lines use the measured width and height, so they sit on the view's own edges
        // regardless of text length.
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, borderPaint);
        canvas.drawLine(0, 0, 0, getMeasuredHeight(), borderPaint);
        canvas.drawLine(0, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(), borderPaint);
        canvas.drawLine(getMeasuredWidth(), getMeasuredHeight(), getMeasuredWidth(), 0, borderPaint);
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, borderPaint);
        
        //translate canvas
        canvas.save();
        // The border is drawn before the shift, so only the text from super.onDraw moves right by
        // margin. restore keeps the offset from affecting later drawing on this canvas.
        canvas.translate(margin, 0);
        
        //call default draw method
        super.onDraw(canvas);
        //restore previous canvas
        canvas.restore();
    }
    
    @Override
    protected void onFocusChanged (boolean focused, int direction, Rect previouslyFocusedRect) {
        //change background font when focused
        setBackgroundColor(getResources().getColor(focused ? R.color.focusableTextBackcolorTV : R.color.defaultTextBackcolorTV));
        //call default method
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }


}
