/*
 * Hides the soft keyboard for a cached View and answers with the boolean from
 * InputInjector.hideKeyboard. A missing or non-View object gets the null-pointer error.
 */
package com.welvitro.testing;

import android.view.View;

public class HideKeyboardTask extends ObjAnswerTask {
    
    @Override
    protected void execute() {
        ObjectCacheHolder derefer = ObjectCacheHolder.getInstance(); 
        Object obj = derefer.getObject(request.kind);
        
        if (obj !=null && obj instanceof View) {
            boolean hiddenLastKeyboard = InputInjector.hideKeyboard((View)obj);
            // InputInjector is reset after each hide attempt, whatever its result.
            InputInjector.reset();
            
            answer.addValue(hiddenLastKeyboard, boolean.class.getName());
        } else {
            setNullError();
        }
        
        
        signal.signal();   
    }
}
