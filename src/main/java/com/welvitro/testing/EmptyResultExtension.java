/*
 * Probe with a fixed UUID whose invoke ignores the view, the method name and the parameters, and
 * always returns null.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public class EmptyResultExtension extends ProbeBase {
    public EmptyResultExtension() {
        super(UUID.fromString("3E063B08-7146-4846-88E0-F12174E36B3C"));
    }

    @Override
    public Object invoke(View view, String methodName, Object[] methodParams) {
        return null;
    }
}
