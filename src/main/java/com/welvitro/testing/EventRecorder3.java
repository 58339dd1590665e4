package com.welvitro.testing;

import android.app.Activity;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The recorder of a session. Each recorded event becomes an EventData whose groups are the path
 * of tree nodes from the window down to the event's target; the steps go through the EventChain
 * filters into the BinaryEventWriter stream, together with the touches and system keys that reach
 * the windows.
 */
class EventRecorder3 implements EventRecorder {
    private static final String TAG = "EventRecorder";

    private final EventRecorder2 writer = new BinaryEventWriter();
    private final EventChain chain = new EventChain(writer);
    private final RecordingState state = new RecordingState();
    private final ArrayList parts = new ArrayList();
    /** The last value change, kept back so that a repeat of it replaces it. */
    private EventData held = null;
    private View focusedView = null;
    private Spinner shownSpinner = null;
    private EventSink spinnerListener = null;

    public EventRecorder3() {
    }

    public void registerHandlers() {
        chain.handlers.add(new CheckButtonFilter(chain));
        chain.handlers.add(new CheckboxFilter(chain));
        chain.handlers.add(new KeysFilter(chain));
        chain.handlers.add(new ListItemFilter(chain));
        chain.handlers.add(new LongTouchFilter(chain));
        chain.handlers.add(new SearchViewFilter(chain));
        chain.handlers.add(new SelectFilter(chain));
        chain.handlers.add(new SliderFilter(chain));
        chain.handlers.add(new SpinnerFilter(chain));
        chain.handlers.add(new TabHostFilter(chain));
        chain.handlers.add(new TabWidgetFilter(chain));
        chain.handlers.add(new TextInputFilter(chain));
        chain.handlers.add(new ZoomFilter(chain));
    }

    public void startRecording() {
        state.id = 0;
        parts.clear();
        resumeRecording();
    }

    /**
     * Starts a new stream; the part recorded before the pause has been sent already.
     */
    public void resumeRecording() {
        held = null;
        chain.reset();
        try {
            writer.beginRecord(System.currentTimeMillis());
        } catch (IOException e) {
            e.printStackTrace();
        }
        state.state = 1;
    }

    /**
     * Writes what the filters hold and ends the stream with the stop time.
     */
    public void stopRecording() {
        if (state.state == 1) {
            release();
            chain.reset();
            writer.writeTimestamp(System.currentTimeMillis());
        }
        state.state = 0;
        shownSpinner = null;
        spinnerListener = null;
    }

    public byte[] getRecordedData() {
        return writer.toByteArray();
    }

    /**
     * A new activity ends whatever the filters were merging.
     */
    public void onActivityStarted() {
        if (state.state == 1) {
            release();
            chain.reset();
        }
    }

    public void onKeyEvent(KeyEvent event, View view) {
        state.origin = event.getSource();
        // Text keys reach the recording as SetText; keys such as BACK are written as they are.
        if (state.state == 1 && event.getAction() == KeyEvent.ACTION_UP && event.isSystem()) {
            release();
            chain.reset();
            try {
                writer.writeEventRecord(System.currentTimeMillis(), "Keys", new Object[] { new KeyCodeValue(event.getKeyCode()) });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void onMenuItem(MenuItem item, int featureId) {
        ActionBarHelper helper = ServiceLocator.getViewTracker().helper;
        // Without a platform action bar view the item's view is hooked as any other view.
        if (helper.actionBarView != null)
            helper.recordMenuItemTouch(item);
    }

    public void onActivityTouch(MotionEvent event, Activity activity) {
        onTouchGroup((ViewGroup) activity.getWindow().getDecorView(), event, false);
    }

    public void onTouchGroup(ViewGroup root, MotionEvent event, boolean intercepted) {
        int action = event.getActionMasked();
        // The same touch can come from the window callback and from an interceptor layout.
        if (action == state.action && event.getEventTime() == state.time)
            return;
        state.action = action;
        state.pointerId = event.getPointerId(event.getActionIndex());
        state.time = event.getEventTime();
        state.startTime = event.getDownTime();
        state.endTime = action == MotionEvent.ACTION_UP ? state.time : 0;
        state.x = (int) event.getRawX();
        state.y = (int) event.getRawY();
        state.origin = event.getSource();
        if (action == MotionEvent.ACTION_DOWN) {
            state.downX = state.x;
            state.downY = state.y;
        }
        if (state.state == 1 && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)) {
            if (action == MotionEvent.ACTION_DOWN)
                release();
            writer.writeTouch(state);
        }
    }

    @Override
    public void onTouchIntercept(ViewGroup root, MotionEvent event) {
        onTouchGroup(root, event, true);
    }

    @Override
    public RecordingState getState() {
        return state;
    }

    @Override
    public RecordingState current() {
        return state.state == 1 ? state : null;
    }

    @Override
    public void record(EventBase event) {
        EventData data = dataFor(event);
        if (data != null) {
            release();
            chain.add(data);
        }
    }

    @Override
    public void recordEvent(EventBase event) {
        EventData data = dataFor(event);
        if (data == null)
            return;
        if (held != null && !(held.action.name.equals(data.action.name) && held.sameGroupsAs(data)))
            release();
        held = data;
    }

    @Override
    public void record(ViewNode2 tree) {
        if (tree.getView().isAttachedToWindow())
            TouchInterceptorRegistry.walkViewTree(tree);
    }

    @Override
    public void record(WebActionPart part) {
        if (state.state == 1)
            chain.onEvent(part);
    }

    private void release() {
        if (held != null) {
            EventData data = held;
            held = null;
            chain.add(data);
        }
    }

    private EventData dataFor(EventBase event) {
        if (state.state != 1)
            return null;
        try {
            TreeNode node = event.getElement();
            if (node == null)
                return null;
            ArrayList path = new ArrayList();
            for (TreeNode n = node; n != null; n = n.getParent())
                path.add(0, new GroupInfo(n));

            EventData data = new EventData();
            data.action = event.action;
            data.groups = (GroupInfo[]) path.toArray(new GroupInfo[path.size()]);
            if (event instanceof UiEvent)
                data.action.index = data.lastGroup().index;
            data.viewBounds = event.bounds != null ? event.bounds
                    : event.targetBounds != null ? event.targetBounds : event.viewBounds;
            data.windowBounds = event.rootBounds != null ? event.rootBounds : event.viewBounds;
            Point p = event.point != null ? event.point : getLastTouch();
            data.x = p.x;
            data.y = p.y;
            data.action.id = ++state.id;
            return data;
        } catch (RuntimeException e) {
            // A failure here must not reach the app's listener that reported the event.
            TcLog.errorWithStack(TAG, e);
            return null;
        }
    }

    @Override
    public void store(RecordedAction part) {
        parts.remove(part);
        parts.add(part);
    }

    @Override
    public RecordedAction find(TestObject target) {
        for (int i = parts.size() - 1; i >= 0; i--) {
            RecordedAction part = (RecordedAction) parts.get(i);
            if (part.matchesSource(target))
                return part;
        }
        return null;
    }

    @Override
    public View getFocusedView() {
        return focusedView;
    }

    @Override
    public void onViewFocused(View view) {
        focusedView = view;
    }

    @Override
    public Point getLastTouch() {
        return new Point(state.x, state.y);
    }

    @Override
    public void handleTouch(View view, MotionEvent event, EventSink sink) {
        if (state.state == 1 && view instanceof Spinner) {
            shownSpinner = (Spinner) view;
            spinnerListener = sink;
            state.position = shownSpinner.getSelectedItemPosition();
        }
    }

    @Override
    public boolean isSpinnerShown() {
        return shownSpinner != null;
    }

    @Override
    public Spinner getShownSpinner() {
        return shownSpinner;
    }

    @Override
    public EventSink getSpinnerListener() {
        return spinnerListener;
    }

    @Override
    public String labelOf(View view) {
        return new VisibleTextFinder().extractText(view);
    }
}
