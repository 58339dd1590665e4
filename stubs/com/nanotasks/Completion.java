// Stand-in for com.nanotasks.Completion (NanoTasks, not served): receives the result of a
// BackgroundWork on the main thread.
package com.nanotasks;

import android.content.Context;

public interface Completion<T> {
    void onSuccess(Context context, T result);

    void onError(Context context, Exception e);
}
