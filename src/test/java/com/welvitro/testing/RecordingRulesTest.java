package com.welvitro.testing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.graphics.Rect;

import com.welvitro.androidagent.service.ControllerService;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules a recording rests on: each coalescing filter of the EventChain, the value changes the
 * recorder holds back, and the layout BinaryEventWriter writes.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingRulesTest {

	private final EventRecorder3 recorder = new EventRecorder3();

	@Before
	public void startRecording() {
		recorder.registerHandlers();
		recorder.startRecording();
	}

	/** An object of the tree: its kind, class, index among its root's objects, id and parent. */
	private static TreeNode node(NodeType2 kind, String className, int index, String id, TreeNode parent) {
		return (TreeNode) Proxy.newProxyInstance(TreeNode.class.getClassLoader(), new Class[] { TreeNode.class, IndexedNode.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getName2":
						return className;
					case "getType2":
						return kind;
					case "getArguments":
						return new Object[] { id };
					case "getTags":
						return new String[0];
					case "getPosition":
					case "getIndex":
						return index;
					case "getParent":
						return parent;
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					default:
						return null;
					}
				});
	}

	/** A step on an object as a hook hands it to the recorder. */
	private static EventBase step(String name, Object[] args, Object target, TreeNode node) {
		EventBase event = new EventBase() {
			@Override
			public TreeNode getElement() {
				return node;
			}
		};
		event.action = new Action(name, args, false);
		event.action.target = target;
		event.point = new Point(7, 8);
		event.viewBounds = new Rect(1, 2, 3, 4);
		event.rootBounds = new Rect(0, 0, 10, 20);
		return event;
	}

	private void record(EventBase... steps) {
		for (EventBase s : steps)
			recorder.record(s);
	}

	/** What the recording holds once stopped, decoded as the controller stand-in reads it. */
	private List<String> recorded() {
		recorder.stopRecording();
		byte[] data = recorder.getRecordedData();
		byte[] reply = new byte[14 + data.length];
		System.arraycopy("<rec>".getBytes(ControllerService.UTF16), 0, reply, 0, 10);
		System.arraycopy(data, 0, reply, 14, data.length);
		return RecordingSessionTest.actions(reply);
	}

	private static final TreeNode WINDOW = node(NodeType2.NT_VIEW, "RootLayout", 0, "", null);

	@Test
	public void nativeFiltersDropTheTouchThatRepeatsAStep() {
		TreeNode check = node(NodeType2.NT_VIEW, "CheckBox", 1, "c", WINDOW);
		TreeNode button = node(NodeType2.NT_VIEW, "Button", 2, "b", WINDOW);
		TreeNode spinner = node(NodeType2.NT_VIEW, "Spinner", 3, "s", WINDOW);
		TreeNode tabs = node(NodeType2.NT_VIEW, "TabWidget", 4, "t", WINDOW);
		TreeNode tab = node(NodeType2.NT_VIEW, "Layout", 5, "t1", tabs);
		TreeNode host = node(NodeType2.NT_VIEW, "TabHost", 6, "h", WINDOW);
		record(step("CheckButton", new Object[] { 1 }, null, check), step("Touch", null, null, check),
				step("LongTouch", null, null, button), step("Touch", null, null, button),
				step("TouchItem", new Object[] { "y" }, null, spinner), step("TouchItem", new Object[] { "y" }, null, spinner),
				step("Touch", null, null, tab), step("TouchTab", new Object[] { "Home" }, null, host),
				step("Touch", null, null, button));
		assertEquals(Arrays.asList("CheckButton(1) on CheckBox", "LongTouch() on Button", "TouchItem(\"y\") on Spinner",
				"TouchTab(\"Home\") on TabHost", "Touch() on Button", "end"), recorded());
	}

	@Test
	public void aListItemThatOpensAnActionBarItemIsRecordedAsThatItem() {
		Object item = "menu item";
		record(step("TouchItem", new Object[] { 0 }, item, node(NodeType2.NT_VIEW, "ListView", 1, "l", null)),
				step("TouchItem", new Object[] { 2 }, item, node(NodeType2.NT_VIEW, "ActionBar", 2, "a", WINDOW)));
		assertEquals(Arrays.asList("TouchItem(2) on ActionBar", "end"), recorded());
	}

	@Test
	public void repeatedZoomsBecomeOneWithACount() {
		TreeNode zoom = node(NodeType2.NT_VIEW, "ZoomControls", 1, "z", WINDOW);
		record(step("ZoomIn", null, null, zoom), step("ZoomIn", null, null, zoom), step("ZoomIn", null, null, zoom),
				step("ZoomOut", null, null, zoom));
		assertEquals(Arrays.asList("ZoomIn(3) on ZoomControls", "ZoomOut() on ZoomControls", "end"), recorded());
	}

	@Test
	public void pageEventsRewriteTheHeldWebStep() {
		TreeNode page = node(NodeType2.NT_PAGE, "Page", 0, "p", null);
		TreeNode box = node(NodeType2.NT_WEBCTRL, "Textbox", 1, "t", page);
		TreeNode link = node(NodeType2.NT_WEBCTRL, "Link", 2, "a", page);
		TreeNode checkbox = node(NodeType2.NT_WEBCTRL, "Checkbox", 3, "c", page);
		TreeNode select = node(NodeType2.NT_WEBCTRL, "Select", 4, "s", page);
		// Keys into a text box become one SetText with the text the page reports.
		record(step("Keys", new Object[] { "a" }, null, box), step("Keys", new Object[] { "b" }, null, box));
		recorder.record(new WebActionPart(1, new Object[] { "ab" }, "SetText", true));
		// Keys elsewhere are joined.
		record(step("Keys", new Object[] { "x" }, null, link), step("Keys", new Object[] { "y" }, null, link));
		// A click on a check box takes the state the change reports.
		record(step("Click", null, null, checkbox));
		recorder.record(new WebActionPart(3, new Object[] { true }, "change", true));
		// A pick in a select becomes the picked option's text.
		record(step("ClickItem", null, new String[] { "a", "b", "c" }, select));
		recorder.record(new WebActionPart(4, new Object[] { "1" }, "change", true));
		assertEquals(Arrays.asList("SetText(\"ab\") on Textbox", "Keys(\"xy\") on Link", "ClickChecked(true) on Checkbox",
				"ClickItem(\"b\") on Select", "end"), recorded());
	}

	@Test
	public void aValueChangeIsHeldUntilAnotherStepSoItsRepeatsLeaveTheLastValue() throws Exception {
		for (int i = 1; i <= 3; i++) {
			final int position = i * 10;
			recorder.recordEvent(new EventBase() {
				{
					action = new Action("wPosition", new Object[] { position }, true);
					point = new Point(0, 0);
					viewBounds = new Rect(0, 0, 1, 1);
				}

				@Override
				public TreeNode getElement() {
					return node(NodeType2.NT_VIEW, "SeekBar", 1, "s", null);
				}
			});
		}
		recorder.stopRecording();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(recorder.getRecordedData()));
		in.readInt();
		skipString(in);
		skipString(in);
		in.skipBytes(16 + 8);
		assertEquals(0x0710, in.readShort());
		in.readLong();
		assertEquals(0x0711, in.readShort());
		in.readInt();
		skipString(in);
		assertEquals(1, in.readInt());
		skipString(in);
		in.skipBytes(18);
		assertEquals(0x0713, in.readShort());
		skipString(in);
		assertEquals(1, in.readInt());
		assertEquals(0x0715, in.readShort());
		assertEquals(30, in.readInt());
		in.skipBytes(4 + 32);
		in.readLong();
		assertEquals(-1, in.read());
	}

	private static void skipString(DataInputStream in) throws Exception {
		assertEquals(0x0714, in.readShort());
		in.skipBytes(in.readInt() * 2);
	}

	@Test
	public void theWriterPutsEachRecordAndParamUnderItsTag() throws Exception {
		BinaryEventWriter writer = new BinaryEventWriter();
		writer.beginRecord(5L);
		EventData data = new EventData();
		data.action = new Action("wDate", new Object[] { "s", 1, true, 1.5f, new CalendarDate(2024, 2, 29), new IndexParam(3, 4),
				new KeyCodeValue(66), new CheckState(1) }, true);
		data.groups = new GroupInfo[] { new GroupInfo(node(NodeType2.NT_VIEW, "DatePicker", 9, "d", null)) };
		data.viewBounds = new Rect(1, 2, 3, 4);
		data.windowBounds = new Rect(0, 0, 10, 20);
		data.action.time = 6L;
		data.action.index = 2;
		writer.writeNodeEvent(data);
		writer.writeEventRecord(7L, "Keys", new Object[] { new KeyCodeValue(4) });
		RecordingState touch = new RecordingState();
		touch.action = 1;
		touch.x = 8;
		touch.y = 9;
		writer.writeTouch(touch);
		writer.writeTimestamp(10L);

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(writer.toByteArray()));
		in.readInt();
		skipString(in);
		skipString(in);
		byte[] mapping = new byte[16];
		in.readFully(mapping);
		assertArrayEquals(new byte[16], mapping);
		assertEquals(5L, in.readLong());
		assertEquals(0x0710, in.readShort());
		assertEquals(6L, in.readLong());
		assertEquals(0x0711, in.readShort());
		assertEquals(9, in.readInt());
		assertEquals(0x0714, in.readShort());
		assertEquals(10, in.readInt());
		byte[] name = new byte[20];
		in.readFully(name);
		assertEquals("DatePicker", new String(name, "UTF-16LE"));
		assertEquals(1, in.readInt());
		skipString(in);
		assertEquals(0, in.readShort());
		in.skipBytes(16);
		assertEquals(0x0713, in.readShort());
		skipString(in);
		assertEquals(8, in.readInt());
		skipString(in);
		assertEquals(0x0715, in.readShort());
		assertEquals(1, in.readInt());
		assertEquals(0x0717, in.readShort());
		assertEquals(1, in.readByte());
		assertEquals(0x0718, in.readShort());
		assertEquals(1.5f, in.readFloat(), 0);
		assertEquals(0x0719, in.readShort());
		assertEquals(2024, in.readInt());
		assertEquals(2, in.readInt());
		assertEquals(29, in.readInt());
		assertEquals(0x0720, in.readShort());
		assertEquals(3, in.readInt());
		assertEquals(4, in.readInt());
		assertEquals(0x0721, in.readShort());
		assertEquals(66, in.readInt());
		assertEquals(0x0722, in.readShort());
		assertEquals(1, in.readInt());
		assertEquals(2, in.readInt());
		for (int v : new int[] { 1, 2, 3, 4, 0, 0, 10, 20 })
			assertEquals(v, in.readInt());
		assertEquals(0x0709, in.readShort());
		assertEquals(7L, in.readLong());
		assertEquals(0x0712, in.readShort());
		skipString(in);
		assertEquals(1, in.readInt());
		assertEquals(0x0721, in.readShort());
		assertEquals(4, in.readInt());
		assertEquals(0x0708, in.readShort());
		assertEquals(1, in.readInt());
		in.skipBytes(4 + 24);
		assertEquals(8, in.readInt());
		assertEquals(9, in.readInt());
		assertEquals(10L, in.readLong());
		assertEquals(-1, in.read());
	}
}
