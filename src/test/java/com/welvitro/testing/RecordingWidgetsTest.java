package com.welvitro.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TimePicker;

import br.com.valridex.azcomanda.activities.AZComandaActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The widget hooks, each through its filter, on widgets shown in a window of the running app
 * while the controller stand-in records.
 */
public class RecordingWidgetsTest extends AgentTestBase {

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void recordsEachWidgetInAWindowOfTheApp() throws Exception {
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		AZComandaActivity menu = Robolectric.buildActivity(AZComandaActivity.class).setup().get();
		assertTrue(controller.awaitConnected(5000));
		call(command("mode_manage", "int", "0", "[C", RecordingSessionTest.emptyMapping()));

		LinearLayout box = new LinearLayout(menu);
		box.setOrientation(LinearLayout.VERTICAL);
		Button button = new Button(menu);
		button.setText("Ok");
		button.setOnClickListener(v -> { });
		button.setOnLongClickListener(v -> true);
		CheckBox check = new CheckBox(menu);
		RadioGroup radios = new RadioGroup(menu);
		RadioButton a = new RadioButton(menu), b = new RadioButton(menu);
		a.setText("A");
		b.setText("B");
		radios.addView(a);
		radios.addView(b);
		SeekBar seek = new SeekBar(menu);
		RatingBar rating = new RatingBar(menu);
		DatePicker date = new DatePicker(menu);
		TimePicker time = new TimePicker(menu);
		CalendarView calendar = new CalendarView(menu, null, 0, android.R.style.Widget_Holo_CalendarView);
		SearchView search = new SearchView(menu);
		Spinner spinner = new Spinner(menu, Spinner.MODE_DIALOG);
		spinner.setAdapter(new ArrayAdapter<String>(menu, android.R.layout.simple_list_item_1, new String[] { "x", "y" }));
		ListView list = new ListView(menu);
		list.setAdapter(new ArrayAdapter<String>(menu, android.R.layout.simple_list_item_1, new String[] { "p", "q" }));
		list.setOnItemClickListener((p, v, pos, id) -> { });
		EditText text = new EditText(menu);
		View[] all = { button, check, radios, seek, rating, date, time, calendar, search, spinner, list, text };
		for (View v : all)
			box.addView(v);
		Dialog dialog = new Dialog(menu);
		android.widget.ScrollView scroll = new android.widget.ScrollView(menu);
		scroll.addView(box);
		dialog.setContentView(scroll);
		dialog.show();
		java.lang.reflect.Field checkListener = android.widget.CompoundButton.class.getDeclaredField("mOnCheckedChangeListener");
		checkListener.setAccessible(true);
		for (long end = System.currentTimeMillis() + 5000; checkListener.get(check) == null && System.currentTimeMillis() < end;) {
			idle();
			Thread.sleep(10);
		}
		idle();

		button.performClick();
		button.performLongClick();
		check.performClick();
		b.performClick();
		drag(seek);
		drag(rating);
		date.updateDate(2024, 1, 29);
		int hour = (time.getHour() + 1) % 24; // another hour than the clock's, or nothing changes
		time.setHour(hour);
		calendar.setDate(new java.util.GregorianCalendar(2024, 2, 3).getTimeInMillis());
		search.setQuery("abc", true);
		long s0 = SystemClock.uptimeMillis();
		spinner.dispatchTouchEvent(MotionEvent.obtain(s0, s0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		spinner.dispatchTouchEvent(MotionEvent.obtain(s0, s0 + 10, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
		android.app.AlertDialog popup = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		popup.getListView().performItemClick(popup.getListView().getAdapter().getView(1, null, popup.getListView()), 1, 1);
		idle();
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		text.requestFocus();
		key(dialog, KeyEvent.KEYCODE_A);
		key(dialog, KeyEvent.KEYCODE_B);
		key(dialog, KeyEvent.KEYCODE_BACK);
		long t = SystemClock.uptimeMillis();
		dialog.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		dialog.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();

		int stop = controller.sendCommand(command("mode_manage", "int", "3"));
		assertEquals(Arrays.asList("TouchButton() on Button_NO_ID", "LongTouch() on Button_NO_ID",
				"CheckButton(1) on CheckBox_NO_ID", "TouchItem(\"B\") on RadioGroup_NO_ID",
				"set wPosition(50) on SeekBar_NO_ID", "set wPosition(6) on RatingBar_NO_ID",
				"set wDate(2024-2-29) on DatePicker_NO_ID", "set wTime(" + hour + ":" + time.getMinute() + ") on TimePicker_NO_ID",
				"set wDate(2024-3-3) on CalendarView_NO_ID", "Submit(\"abc\") on SearchView_NO_ID",
				"TouchItem(\"y\") on Spinner_NO_ID", "TouchItem(\"q\") on ListView_NO_ID",
				"SetText(\"ab\") on EditText_NO_ID", "Keys(4)", "touch 0 5,5", "touch 1 5,5", "end"),
				RecordingSessionTest.actions(controller.awaitReply(stop, 10000)));
	}

	@Test
	public void pauseSendsThePartSoFarAndResumeStartsTheNext() throws Exception {
		Robolectric.buildActivity(AZComandaActivity.class).setup();
		assertTrue(controller.awaitConnected(5000));
		call(command("mode_manage", "int", "0", "[C", RecordingSessionTest.emptyMapping()));
		Dialog dialog = new Dialog(RuntimeEnvironment.getApplication());
		Button first = new Button(dialog.getContext()), second = new Button(dialog.getContext());
		LinearLayout box = new LinearLayout(dialog.getContext());
		box.addView(first);
		box.addView(second);
		dialog.setContentView(box);
		dialog.show();
		for (long end = System.currentTimeMillis() + 5000; !second.hasOnClickListeners() && System.currentTimeMillis() < end;) {
			idle();
			Thread.sleep(10);
		}

		first.performClick();
		int pause = controller.sendCommand(command("mode_manage", "int", "1"));
		assertEquals(Arrays.asList("TouchButton() on Button_NO_ID", "end"), RecordingSessionTest.actions(controller.awaitReply(pause, 10000)));
		second.performClick();
		assertEquals("<OBJ_ANSWER><0><answer><value type=\"boolean\">true</value></answer>", call(command("mode_manage", "int", "2")));
		second.performClick();
		int stop = controller.sendCommand(command("mode_manage", "int", "3"));
		assertEquals(Arrays.asList("TouchButton() on Button_NO_ID1", "end"), RecordingSessionTest.actions(controller.awaitReply(stop, 10000)));
	}

	@Test
	public void webInputIsReplayedToThePage() throws Exception {
		AZComandaActivity menu = Robolectric.buildActivity(AZComandaActivity.class).setup().get();
		assertTrue(controller.awaitConnected(5000));
		call(command("mode_manage", "int", "0", "[C", RecordingSessionTest.emptyMapping()));
		// What the window passes on to the page; Robolectric's WebView itself has no size to take it.
		List<String> reached = new java.util.concurrent.CopyOnWriteArrayList<String>();
		Dialog dialog = new Dialog(menu) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent e) {
				reached.add("touch " + e.getActionMasked());
				return super.dispatchTouchEvent(e);
			}

			@Override
			public boolean dispatchKeyEvent(KeyEvent e) {
				reached.add("key " + e.getKeyCode() + " " + e.getAction());
				return super.dispatchKeyEvent(e);
			}
		};
		android.webkit.WebView web = new android.webkit.WebView(dialog.getContext());
		web.setFocusable(true);
		LinearLayout box = new LinearLayout(dialog.getContext());
		box.addView(web, new LinearLayout.LayoutParams(200, 200));
		dialog.setContentView(box);
		dialog.show();
		for (long end = System.currentTimeMillis() + 5000; !(dialog.getWindow().getCallback() instanceof com.welvitro.uibinder.WindowCallbackDispatcher)
				&& System.currentTimeMillis() < end;) {
			idle();
			Thread.sleep(10);
		}
		int[] at = new int[2];
		web.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		View decor = dialog.getWindow().getDecorView();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
		web.requestFocus();
		key(dialog, KeyEvent.KEYCODE_X);
		for (long end = System.currentTimeMillis() + 40000; !reached.contains("touch 1") && System.currentTimeMillis() < end;) {
			idle();
			Thread.sleep(10);
		}
		// The touches on the WebView are taken from the window and replayed by ClickEventTask; the
		// keys pass at once, as the zero-sized WebView cannot take the focus here.
		assertTrue(reached.containsAll(Arrays.asList("key 52 0", "key 52 1", "touch 0", "touch 1")));
		assertTrue(reached.indexOf("touch 0") < reached.indexOf("touch 1"));

		int stop = controller.sendCommand(command("mode_manage", "int", "3"));
		assertEquals(Arrays.asList("touch 0 " + (at[0] + 10) + "," + (at[1] + 10), "touch 1 " + (at[0] + 10) + "," + (at[1] + 10), "end"),
				RecordingSessionTest.actions(controller.awaitReply(stop, 10000)));
	}

	/** A finger put down on the left of a bar, moved to its middle and lifted. */
	private static void drag(View bar) {
		long t = SystemClock.uptimeMillis();
		int y = bar.getHeight() / 2, w = bar.getWidth();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w / 4, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, w / 2, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, w / 2, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void key(Dialog dialog, int code) {
		View decor = dialog.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
