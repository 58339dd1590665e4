// Stand-in for com.nanotasks.BackgroundWork (NanoTasks, not served): the work that Tasks runs on a
// background thread.
package com.nanotasks;

public interface BackgroundWork<T> {
    T doInBackground() throws Exception;
}
