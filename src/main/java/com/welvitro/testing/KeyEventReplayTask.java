/*
 * Turns a serialized KeyEvent from a WebView into a recorded "Keys" action, then replays the event
 * through a KeyEventTask on the main thread. run unpacks the bytes with unmarshalKeyEvent. For a
 * key-down it resolves the target object from the WebView's ObjectSource, builds the key text with
 * buildKeyArgs and records it with dispatchKeyRecord. A KeyEventTask carrying the same bytes and
 * window callback is posted in every case. The recorded part is attached to it only when one was
 * found with a view node.
 */
package com.welvitro.testing;

import android.os.Parcel;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

import java.util.Locale;
import java.util.concurrent.TimeoutException;

/**
 *	Records key event
 */
public class KeyEventReplayTask implements Runnable
{
    private WebView webView;
    private Window.Callback callback;

    public KeyEventReplayTask(WebView webView, byte[] markedSer,
            Window.Callback wrapped)
    {
        this.webView = webView;
        this.serialized = markedSer;
        this.callback =wrapped;
	}

    byte[] serialized;

    private KeyEvent unmarshalKeyEvent()
    {
        // serialized must hold a whole Parcel written with a KeyEvent value. unmarshall leaves the
        // position at the end, so setDataPosition(0) rewinds it before readValue.
        Parcel p = Parcel.obtain();
        p.unmarshall(serialized, 0, serialized.length);
        p.setDataPosition(0);

        KeyEvent event = (KeyEvent) p.readValue(null);

        // The Parcel goes back to the pool; the KeyEvent already read from it does not depend on
        // it.
        p.recycle();

        return event;
    }

    /**
     * Records the key action for the target and returns the task to post
     */
    private KeyEventTask dispatchKeyRecord(KeyEventTask evt, TestObject target, Object[] args)
    {
        RecordStore rec = (RecordStore) ServiceLocator.getRecorder();
        // An existing partial action for the same target is reused: its action is replaced by a
        // new Keys action stamped with the recorder's current origin.
        RecordedAction part = rec.find(target);
        if (null != part)
        {
            Action a = new Action("Keys", args, false);
            part.action = a;
            part.action.mode = ServiceLocator.getRecorder().getState().origin;
        }
        else
        {
            // Otherwise a new partial action is created and stored at once.
            part = new RecordedAction(target, "Keys", args, false);
            rec.store(part);
        }

        // getViewNode resolves and caches the page tree node. Only when a node exists is the part
        // stored again and a task built that carries it; otherwise evt is returned unchanged,
        // which is null when called from run.
        TreeNode treeNode = part.getViewNode();

        if (null != treeNode)
        {
            rec.store(part);
            evt = new KeyEventTask(part, serialized, callback);
        }
        return evt;
    }

    private TestObject resolveTarget(ObjectSource source)
    {
        TestObject target = null;

        try
        {
            target = source.getTestObject();
        }
        catch (TimeoutException e)
        {
            e.printStackTrace();
        }

        return target;
    }

    private Object[] buildKeyArgs(KeyEvent event)
    {
        char c = event.getDisplayLabel();

        String code = null;
        int ms = 0;
        // A display label of '\0' means the key has no printable label, so it is named by its key
        // code through StringTable.
        if ('\0' == c)
        {
            ms= event.getKeyCode();
            code = StringTable.lookupName(ms);
        }
        else
        {
            code = String.valueOf(c);

            ms = event.getModifiers();

            boolean ctrl = 0 != (ms & KeyEvent.META_CTRL_ON);
            boolean alt = 0 != (ms & KeyEvent.META_ALT_ON);

            boolean capsLock = 0 != (ms & KeyEvent.META_CAPS_LOCK_ON);

            // Shift and Caps Lock cancel each other. Example: label 'A' with both on gives true
            // XOR true = false, so the code becomes "a"; with Shift alone it stays "A".
            boolean upperCase = 0 != (ms & KeyEvent.META_SHIFT_ON);
            // exclusive OR
            upperCase = upperCase ^ capsLock;
            if (!upperCase)
                code = code.toLowerCase(Locale.ENGLISH);

            // Ctrl prefixes the left Ctrl key's name to the character, so Ctrl with 'c' gives that
            // name followed by "c".
            if (ctrl)
                code = StringTable.lookupName(KeyEvent.KEYCODE_CTRL_LEFT) + code;

            // Alt replaces the whole code with the left Alt key's name, dropping the character and
            // any Ctrl prefix.
            if (alt)
            {
                ms = KeyEvent.KEYCODE_ALT_LEFT;
                code = StringTable.lookupName(ms);
            }
        }

        return new Object[] { code };
    }

    public void run()
    {
        KeyEventTask task = null;

        KeyEvent event = unmarshalKeyEvent();

        // Only key-down events are recorded; key-up and other actions are just replayed.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            ObjectSource source = ObjectSource.fromWebView(webView);

            TestObject target = null;
            if (null != source)
            {
                target = resolveTarget(source);

                if (null != target)
                {
                    Object[] args = buildKeyArgs(event);
                    task = dispatchKeyRecord(task, target, args);
                }
            }
        }

        // The event is posted back every time, so recording never swallows a keystroke.
        ServiceLocator.postToMainThread(
                (null == task)
                    ? new KeyEventTask(null, serialized, callback)
                    : task);
    }

}
