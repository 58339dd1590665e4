/*
 * Probe registered under the public EXTENSION_ID; its invoke returns null for any view, method
 * name and parameters.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public class NullResultExtension extends ProbeBase {
    public static final UUID EXTENSION_ID = UUID.fromString("106BB607-2CFB-4ef1-A916-48B0C314E1F8");

    public NullResultExtension() {
        super(EXTENSION_ID);
    }

    @Override
    public Object invoke(View view, String methodName, Object[] methodParams) {
        return null;
    }
}
