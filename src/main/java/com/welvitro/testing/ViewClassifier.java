/*
 * Maps a View to a ViewClassType by the simple names of its class chain. A static table keyed by
 * simple class name is filled once at class load. classify first checks whether the view is the
 * application content root. Otherwise it walks from the view's runtime class up through its
 * superclasses until a name is in the table. isAppContentRoot can also be called on its own, and
 * typeNames lists the table's values.
 */
package com.welvitro.testing;

import android.inputmethodservice.ExtractEditText;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsSeekBar;
import android.widget.AbsSpinner;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.AdapterViewAnimator;
import android.widget.AdapterViewFlipper;
import android.widget.AnalogClock;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.DialerFilter;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.MultiAutoCompleteTextView;
import android.widget.NumberPicker;
import android.widget.OverScroller;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.QuickContactBadge;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.ShareActionProvider;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.StackView;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextClock;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;
import android.widget.TwoLineListItem;
import android.widget.VideoView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;
import android.widget.ZoomButton;
import android.widget.ZoomControls;

import java.util.HashMap;
import java.util.Iterator;

public class ViewClassifier
{
	/**
	 * Keys are simple class names (String), values are ViewClassType; a later put with the same
	 * key would replace the earlier value. Filled only by the static block and read by classify
	 * and typeNames.
	 */
	private static HashMap viewTypes;

    /**
     * Runs once when the class loads, so the table is complete before any classify call; the six
     * layout classes all share the Layout value.
     */
    static
	{
		viewTypes = new HashMap();

		viewTypes.put(simpleNameOf(LinearLayout.class), ViewClassType.Layout);
		viewTypes.put(simpleNameOf(FrameLayout.class), ViewClassType.Layout);
		viewTypes.put(simpleNameOf(TableLayout.class), ViewClassType.Layout);
		viewTypes.put(simpleNameOf(RelativeLayout.class), ViewClassType.Layout);
		viewTypes.put(simpleNameOf(GridLayout.class), ViewClassType.Layout);
		viewTypes.put(simpleNameOf(AbsoluteLayout.class), ViewClassType.Layout);

        viewTypes.put(simpleNameOf(View.class), ViewClassType.View);
		viewTypes.put(simpleNameOf(AbsListView.class), ViewClassType.AbsListView);
		viewTypes.put(simpleNameOf(AbsSeekBar.class), ViewClassType.AbsSeekBar);
		viewTypes.put(simpleNameOf(AbsSpinner.class), ViewClassType.AbsSpinner);

		// Keyed by a literal simple name rather than a class object, so any class with this simple
		// name, in any package, classifies as ActionBar.
		viewTypes.put("ActionBarView", ViewClassType.ActionBar);

		viewTypes.put(simpleNameOf(AdapterView.class), ViewClassType.AdapterView);
		viewTypes.put(simpleNameOf(AdapterViewAnimator.class), ViewClassType.AdapterViewAnimator);
		viewTypes.put(simpleNameOf(AdapterViewFlipper.class), ViewClassType.AdapterViewFlipper);
		viewTypes.put(simpleNameOf(AnalogClock.class), ViewClassType.AnalogClock);
		viewTypes.put(simpleNameOf(AutoCompleteTextView.class), ViewClassType.AutoCompleteTextView);

		viewTypes.put(simpleNameOf(Button.class), ViewClassType.Button);

		viewTypes.put(simpleNameOf(CalendarView.class), ViewClassType.CalendarView);

		viewTypes.put(simpleNameOf(CheckBox.class), ViewClassType.CheckBox);
		viewTypes.put(simpleNameOf(CheckedTextView.class), ViewClassType.CheckedTextView);
		viewTypes.put(simpleNameOf(Chronometer.class), ViewClassType.Chronometer);
		viewTypes.put(simpleNameOf(CompoundButton.class), ViewClassType.CompoundButton);

		viewTypes.put(simpleNameOf(DatePicker.class), ViewClassType.DatePicker);
		viewTypes.put(simpleNameOf(DialerFilter.class), ViewClassType.DialerFilter);
		viewTypes.put(simpleNameOf(DigitalClock.class), ViewClassType.DigitalClock);

		viewTypes.put(simpleNameOf(EditText.class), ViewClassType.EditText);
		viewTypes.put(simpleNameOf(ExpandableListView.class), ViewClassType.ExpandableListView);
		viewTypes.put(simpleNameOf(ExtractEditText.class), ViewClassType.ExtractEditText);

		viewTypes.put(simpleNameOf(Gallery.class), ViewClassType.Gallery);
		viewTypes.put(simpleNameOf(GridView.class), ViewClassType.GridView);

		viewTypes.put(simpleNameOf(HeaderViewListAdapter.class), ViewClassType.HeaderViewListAdapter);
		viewTypes.put(simpleNameOf(HorizontalScrollView.class), ViewClassType.HorizontalScrollView);

		viewTypes.put(simpleNameOf(ImageButton.class), ViewClassType.ImageButton);
		viewTypes.put(simpleNameOf(ImageSwitcher.class), ViewClassType.ImageSwitcher);
		viewTypes.put(simpleNameOf(ImageView.class), ViewClassType.ImageView);

		viewTypes.put(simpleNameOf(ListPopupWindow.class), ViewClassType.ListPopupWindow);
		viewTypes.put(simpleNameOf(ListView.class), ViewClassType.ListView);

		viewTypes.put(simpleNameOf(MediaController.class), ViewClassType.MediaController);
		viewTypes.put(simpleNameOf(MultiAutoCompleteTextView.class), ViewClassType.MultiAutoCompleteTextView);

		viewTypes.put(simpleNameOf(NumberPicker.class), ViewClassType.NumberPicker);

		viewTypes.put(simpleNameOf(OverScroller.class), ViewClassType.OverScroller);

		viewTypes.put(simpleNameOf(PopupMenu.class), ViewClassType.PopupMenu);
		viewTypes.put(simpleNameOf(PopupWindow.class), ViewClassType.PopupWindow);
		viewTypes.put(simpleNameOf(ProgressBar.class), ViewClassType.ProgressBar);

		viewTypes.put(simpleNameOf(QuickContactBadge.class), ViewClassType.QuickContactBadge);

		viewTypes.put(simpleNameOf(RadioButton.class), ViewClassType.RadioButton);
		viewTypes.put(simpleNameOf(RadioGroup.class), ViewClassType.RadioGroup);
		viewTypes.put(simpleNameOf(RatingBar.class), ViewClassType.RatingBar);

		viewTypes.put(simpleNameOf(ScrollView.class), ViewClassType.ScrollView);
		viewTypes.put(simpleNameOf(SearchView.class), ViewClassType.SearchView);
		viewTypes.put(simpleNameOf(SeekBar.class), ViewClassType.SeekBar);
		viewTypes.put(simpleNameOf(ShareActionProvider.class), ViewClassType.ShareActionProvider);
		viewTypes.put(simpleNameOf(Space.class), ViewClassType.Space);
		viewTypes.put(simpleNameOf(Spinner.class), ViewClassType.Spinner);
		viewTypes.put(simpleNameOf(StackView.class), ViewClassType.StackView);
		viewTypes.put(simpleNameOf(Switch.class), ViewClassType.Switch);

		viewTypes.put(simpleNameOf(TabHost.class), ViewClassType.TabHost);
		viewTypes.put(simpleNameOf(TableRow.class), ViewClassType.TableRow);
		viewTypes.put(simpleNameOf(TabWidget.class), ViewClassType.TabWidget);
        // Below API 17 no key is added, so lookups for such names continue up the superclass chain
        // instead.
        if (Build.VERSION.SDK_INT >= 17) // TextClock does not exist until API 17
		    viewTypes.put(simpleNameOf(TextClock.class), ViewClassType.TextClock);
		viewTypes.put(simpleNameOf(TextSwitcher.class), ViewClassType.TextSwitcher);
		viewTypes.put(simpleNameOf(TextView.class), ViewClassType.TextView);
		viewTypes.put(simpleNameOf(TimePicker.class), ViewClassType.TimePicker);
		viewTypes.put(simpleNameOf(ToggleButton.class), ViewClassType.ToggleButton);
		viewTypes.put(simpleNameOf(TwoLineListItem.class), ViewClassType.TwoLineListItem);

		viewTypes.put(simpleNameOf(VideoView.class), ViewClassType.VideoView);
		viewTypes.put(simpleNameOf(ViewAnimator.class), ViewClassType.ViewAnimator);
		viewTypes.put(simpleNameOf(ViewFlipper.class), ViewClassType.ViewFlipper);
		viewTypes.put(simpleNameOf(ViewSwitcher.class), ViewClassType.ViewSwitcher);

		viewTypes.put(simpleNameOf(WebView.class), ViewClassType.WebView);

		viewTypes.put(simpleNameOf(ZoomButton.class), ViewClassType.ZoomButton);
		viewTypes.put(simpleNameOf(ZoomControls.class), ViewClassType.ZoomControls);
	};

	/**
	 * getSimpleName drops the package and, for a nested class, the enclosing class, so keys match
	 * by short name only: a custom class named Button in another package maps like
	 * android.widget.Button.
	 */
	private static String simpleNameOf(Class clazz)
	{
		return clazz.getSimpleName();
	};


	/**
	 * True only when all of these hold: the root window is an application window; the root is a
	 * decor view; the view is the root's direct child; the view's class is exactly FrameLayout or
	 * LinearLayout, or its name ends with ActionBarOverlayLayout; and one of its direct children
	 * has id android.R.id.content.
	 */
	public static boolean isAppContentRoot(View view)
	{
		// application content root - check that the content container
		// (the action bar's parent, ...) is directly below the decor view
		View root = view.getRootView();

		// note: root layout params are not always window layout params
        WindowManager.LayoutParams rootLayoutParams = null;
        // Only WindowManager.LayoutParams carry a window type; other params leave this null, which
        // keeps the default below.
        if (root.getLayoutParams() instanceof WindowManager.LayoutParams)
        {
            rootLayoutParams = (WindowManager.LayoutParams) root.getLayoutParams();
        }
        // The default SUB_WINDOW makes the APP_WINDOW test below fail, so a root without window
        // params never counts as content root.
        WindowType rootWindowType = WindowType.SUB_WINDOW;
        if (rootLayoutParams != null)
            rootWindowType = WindowFinder.updateWindowType(rootLayoutParams);

        String rootClassName = root.getClass().getName();

        // root == view.getParent() limits the match to the decor view's immediate child; deeper
        // containers return false.
        if (rootWindowType == WindowType.APP_WINDOW &&
            WindowReflection.isDecorViewClass(rootClassName) &&
			root == view.getParent())
		{
			Class contentContainerClass = view.getClass();
			// equals compares exact classes, so subclasses of FrameLayout or LinearLayout do not
			// qualify here; only the ActionBarOverlayLayout case matches by name suffix.
			if (contentContainerClass.equals(FrameLayout.class)	||
                contentContainerClass.equals(LinearLayout.class)||
				contentContainerClass.getName().endsWith("ActionBarOverlayLayout"))
			{
				// android.R.id.content exists?
				boolean foundContainer = false;
				ViewGroup contentContainer = (ViewGroup)view;
				int childrenCount = contentContainer.getChildCount();
				// Only direct children are checked; the loop does not stop at a match, which
				// leaves the result unchanged.
				for (int i = 0; i < childrenCount; i++)
				{
					View child = contentContainer.getChildAt(i);
					if (child.getId() == android.R.id.content)
						foundContainer = true;
				}

				return foundContainer;
			}
		}

		return false;
	}


	////////////////////////////////////////////////////////////////////////////////////////////////
	// GET VIEW TYPES

	public static String[] typeNames()
	{
		// The array has one slot per key, filled from values(), so a value shared by several keys
		// appears once per key, e.g. Layout six times; order follows HashMap iteration.
		String[] typeNames = new String[viewTypes.size()];

		int n = 0;
		for (Object obj : viewTypes.values())
		{
			ViewClassType type = (ViewClassType)obj;
			typeNames[n++] = type.toString();
		}

		return typeNames;
	}

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // CLASSIFY VIEW

	public static ViewClassType classify(View view)
	{
		// detect application content root
		if (isAppContentRoot(view))
			return ViewClassType.RootLayout;

		// Starting from the runtime class lets app subclasses resolve to the nearest registered
		// ancestor: a class extending Button under an unregistered simple name maps to Button.
		Class viewClass = view.getClass();
		
		ViewClassType viewClassType = null;
		boolean found = false;

		// Because View itself is registered, a View instance finds a match at android.view.View at
		// the latest, before the walk can reach Object.
		while (!viewClass.equals(Object.class) && !found)
		{
			// The first registered name wins, so a more specific class such as CheckBox is found
			// before its CompoundButton and Button ancestors.
			Object viewType = viewTypes.get(simpleNameOf(viewClass));
			if (viewType != null)
			{
				viewClassType = (ViewClassType)viewType;
				found = true;
			}
			else
			{
				// otherwise, try with parent class
				viewClass = viewClass.getSuperclass();
			}
		}

		return viewClassType;
	}
	
}
