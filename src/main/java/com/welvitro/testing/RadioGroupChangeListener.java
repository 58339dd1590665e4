package com.welvitro.testing;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Listens to radio group change events and records information.
 */
class RadioGroupChangeListener implements RadioGroup.OnCheckedChangeListener {
    /** Original listener for this radio group. */
    private RadioGroup.OnCheckedChangeListener original = null;
 
    /** Hosting patcher for this listener. */
    final RadioGroupPatcher patcher;
    
    /**
     * Initializes a new instance of {@link RadioGroupChangeListener}.
     * @param patcher Hosting patcher for this listener.
     * @param originalListener Original listener to be applied.
     */
    public RadioGroupChangeListener(RadioGroupPatcher patcher, RadioGroup.OnCheckedChangeListener originalListener) {
        this.patcher = patcher;
        this.original = originalListener;
    }

    /**
     * Records check change event.
     * 
     * @param group         An associated radio group
     * @param checkedId     Id of the selected radio button
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // -1 means the selection was cleared; nothing is recorded, but the original listener is
        // still called.
        if (checkedId != -1 ) {
            // This assumes the checked id belongs to a RadioButton inside the group; another view
            // type makes the cast throw.
            RadioButton button = (RadioButton) group.findViewById(checkedId);
            // Events for buttons that are not actually checked are ignored.
            if (button.isChecked()) {
                String textValue = button.getText().toString(); 
                
                // Every child is cast to RadioButton, so the group must contain only radio
                // buttons.
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    RadioButton radioButton = (RadioButton)group.getChildAt(i);
                    CharSequence text = radioButton.getText();
                    
                    // We assume that if the buttons are not equal, but they have the same text, they are ambiguous,
                    // and signify them by index.
                    if (!radioButton.equals(button) && text != null && textValue.equals(text.toString())) {
                        // A null text value means the label is ambiguous, so the button is
                        // identified by index below.
                        textValue = null;
                        break;
                    }
                }

                Object value[] = new Object[] { null };

                // Example: two buttons labelled "Yes" record index 0 or 1 instead of "Yes".
                if (textValue != null)
                    value[0] = textValue;
                else
                    value[0] = group.indexOfChild(button);
                
                // We are only interested in a situation when the clicked radio button
                // got into a checked state
                EventBase uiEvent = new UiEvent(group, "TouchItem", value, false);
                // The bounds are taken from the button, not the group, so replay can locate the
                // touched item.
                uiEvent.bounds = ViewBounds.boundsOnScreen(button);
                 
                patcher.recorder.recordEvent(uiEvent);
            }
        }
        
        if (original != null)
            original.onCheckedChanged(group, checkedId);
    }
}
