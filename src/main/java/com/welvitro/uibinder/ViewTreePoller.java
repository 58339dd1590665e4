package com.welvitro.uibinder;

import android.view.View;

import com.welvitro.testing.InputInjector;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Polls the window manager views on its own thread and reports added and removed views to
 * listeners.
 */
public class ViewTreePoller implements Runnable {

    /**
     * Sleep between polls; start overrides it.
     */
    private int intervalMillis = 20;
    private Thread thread = null;
    private AtomicBoolean stopRequested = new AtomicBoolean();

    private Vector listeners = new Vector();
    private Set currentViews = new HashSet();

    /**
     * Blocks until the polling thread exits; if interrupted while waiting, interrupts the poller
     * instead, and the handle is cleared either way.
     */
    public synchronized void stop() {
        try {
            if (null != thread) {
                stopRequested.set(true);
                thread.join();
            }
        } catch (InterruptedException ignore) {
            thread.interrupt();
        } finally {
            thread = null;
        }
    }

    /**
     * No effect while a thread is running; the interval argument is then ignored.
     */
    public synchronized void start(int intervalMillis) {
        if (thread == null) {
            this.intervalMillis = intervalMillis;
            stopRequested.set(false);
            // Clearing makes every existing view be reported as added on the first poll.
            currentViews.clear();
            thread = new Thread(this);
            thread.start();
        }
    }

    public void addListener(final ViewChangeListener list) {
        synchronized (listeners) {
            if (!listeners.contains(list))
                listeners.add(list);
        }
    }

    public void clearListeners() {
        synchronized (listeners) {
                listeners.clear();
        }
    }

    public void removeListener(final ViewChangeListener list) {
        synchronized (listeners) {
            listeners.remove(list);
        }
    }

    @Override
    public void run() {
        while (!stopRequested.get()) {
            View[] views = InputInjector.getViews();
            // A null view array is treated as no views, so every known view is then reported as
            // removed.
            Set nextViews = (views == null) ? new HashSet() : new HashSet(Arrays.asList(views));

            // Listener calls run under the listeners lock on the poller thread, so a listener must
            // not block on a thread waiting for that lock.
            synchronized (listeners) {
                for (Object view : nextViews) {
                    if (!currentViews.contains(view)) {
                        for (Object listObject : listeners) {
                            ViewChangeListener list = (ViewChangeListener) listObject;
                            list.onViewAdded((View) view);
                        }
                    }
                }
                for (Object view : currentViews) {
                    if (!nextViews.contains(view)) {
                        for (Object listObject : listeners) {
                            ViewChangeListener list = (ViewChangeListener) listObject;
                            list.onViewRemoved((View) view);
                        }
                    }
                }
                // Replaced only after both passes, so each view is reported once per change.
                currentViews = nextViews;
            }

            try {
                Thread.sleep(intervalMillis);
            } catch (InterruptedException e) {
                // Interruption ends polling without resetting stopRequested.
                break;
            }
        }
    }
}
