// Stand-in for com.nanotasks.Tasks (NanoTasks, not served): a small working replacement that runs
// the work on a background thread and hands its result or its exception to the Completion on the
// main thread. Nothing is delivered when the context is null.
package com.nanotasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Tasks {

    private Tasks() {
    }

    public static <T> void executeInBackground(final Context context, final BackgroundWork<T> work,
                                               final Completion<T> completion) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    result = work.doInBackground();
                } catch (Exception e) {
                    error = e;
                }
                if (context == null) {
                    return;
                }
                final T finalResult = result;
                final Exception finalError = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalError != null) {
                            completion.onError(context, finalError);
                        } else {
                            completion.onSuccess(context, finalResult);
                        }
                    }
                });
            }
        }, "nanotasks").start();
    }
}
