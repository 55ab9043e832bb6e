/*
 * Robolectric tests for CustomAlertDialog, each building the dialog on a real Activity with a
 * callback that appends reported positions to a shared list. A test creates a dialog through
 * create, shows it, and then works the main looper with advance. It reads or taps row views found
 * through rowPart, then checks three things: the radios, the ListData flags, and what the callback
 * received. JUnit makes a fresh instance per test, so activity and reported start anew each time.
 */
package alvovia.ezzatcustomlistdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomAlertDialogTest
{
	/**
	 * Used as the context for every dialog in a test; SetAppLanguage changes its resources'
	 * configuration.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Receives each position the dialog reports, in order; tests compare it after advancing time.
	 */
	private final ArrayList<Integer> reported = new ArrayList<Integer>();

	/**
	 * Copies the arguments into a mutable list; with no arguments the dialog gets an empty list.
	 */
	private CustomAlertDialog create(String... items)
	{
		return new CustomAlertDialog(activity, new ArrayList<String>(Arrays.asList(items)), reported::add);
	}

	private CustomAlertDialog show(CustomAlertDialog dialog)
	{
		dialog.show();
		// A zero-length idle runs work already posted to the main looper, so rows exist before
		// tests read the list's children.
		advance(0);
		return dialog;
	}

	private void advance(int millis)
	{
		// Moves the paused main looper's clock forward and runs tasks due by then; tests use 500
		// ms to reach the delayed report and close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private View rowPart(CustomAlertDialog dialog, int position, int id)
	{
		ListView list = (ListView)dialog.findViewById(R.id.list_dialog_listview);
		// getChildAt counts attached children, not adapter positions; the two match here only
		// because no test scrolls the list.
		return list.getChildAt(position).findViewById(id);
	}

	/** A list longer than the screen, its first row already checked. */
	private CustomAlertDialog showLongListWithFirstRowChecked()
	{
		// Thirty rows leave some rows unattached, so clearing the checked row must work through
		// ListData as well as the visible radios.
		String[] items = new String[30];
		Arrays.fill(items, "row");
		CustomAlertDialog dialog = create(items);
		dialog.UpdateCheckboxes(0);
		return show(dialog);
	}

	/** Checks every row in ListData, and the radios of the rows on screen. */
	private void assertOnlyChecked(CustomAlertDialog dialog, int checked)
	{
		// Passing -1 as checked asserts that no row is checked.
		int shown = ((ListView)dialog.findViewById(R.id.list_dialog_listview)).getChildCount();
		for (int i = 0; i < dialog.ListData.size(); i++)
		{
			if (i < shown)
				assertEquals(i == checked, ((RadioButton)rowPart(dialog, i, R.id.radio_dialog_list_item)).isChecked());
			assertEquals(i == checked, dialog.ListData.get(i).IsChecked());
		}
	}

	@Test
	public void opensTitlelessTransparentDialogWithOneUncheckedRowPerString()
	{
		String[] items = {"one", "two", "three"};
		CustomAlertDialog dialog = show(create(items));
		assertTrue(dialog.isShowing());
		assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(Color.TRANSPARENT, ((ColorDrawable)dialog.getWindow().getDecorView().getBackground()).getColor());
		assertEquals(3, ((ListView)dialog.findViewById(R.id.list_dialog_listview)).getChildCount());
		for (int i = 0; i < 3; i++)
			assertEquals(items[i], ((TextView)rowPart(dialog, i, R.id.txt_dialog_list_item)).getText().toString());
		assertOnlyChecked(dialog, -1);
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.view_dialog_separate_title_view).getVisibility());
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.view_dialog_separate_view).getVisibility());

		// An empty list still shows, with no rows.
		CustomAlertDialog empty = show(create());
		assertEquals(0, ((ListView)empty.findViewById(R.id.list_dialog_listview)).getChildCount());
	}

	@Test
	public void tappingARowChecksItAloneThenReportsAndCloses()
	{
		CustomAlertDialog dialog = showLongListWithFirstRowChecked();
		// The tap checks the row at once but defers the report: nothing arrives until the clock
		// passes 500 ms.
		rowPart(dialog, 1, R.id.txt_dialog_list_item).performClick();
		assertOnlyChecked(dialog, 1);
		assertTrue(reported.isEmpty());
		advance(500);
		// Clearing row 0 reports nothing.
		assertEquals(Arrays.asList(1), reported);
		assertFalse(dialog.isShowing());

		reported.clear();
		dialog = show(create("one", "two", "three"));
		// Tapping the same row a second time, on its inner container, unchecks it, yet the report
		// still carries position 2.
		rowPart(dialog, 2, R.id.reli_list_item_container).performClick();
		assertOnlyChecked(dialog, 2);
		rowPart(dialog, 2, R.id.reli_list_item_sub_container).performClick();
		assertOnlyChecked(dialog, -1);
		advance(500);
		// The second tap's report replaces the first one, still waiting.
		assertEquals(Arrays.asList(2), reported);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void tappingARadioChecksItAloneThenReportsAndCloses()
	{
		CustomAlertDialog dialog = showLongListWithFirstRowChecked();
		// Tapping the radio itself takes the same path as tapping the row.
		rowPart(dialog, 2, R.id.radio_dialog_list_item).performClick();
		assertOnlyChecked(dialog, 2);
		advance(500);
		assertEquals(Arrays.asList(2), reported);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void markingARowFromCodeBeforeAndWhileShowing()
	{
		CustomAlertDialog dialog = create("one", "two", "three");
		dialog.UpdateCheckboxes(2);
		show(dialog);
		assertOnlyChecked(dialog, 2);

		// Marking from code while showing updates the check marks but, even after 500 ms, neither
		// reports nor closes.
		dialog.UpdateCheckboxes(1);
		advance(500);
		assertOnlyChecked(dialog, 1);
		assertTrue(reported.isEmpty());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void dividersShowOrHide()
	{
		CustomAlertDialog dialog = show(create("one"));
		View header = dialog.findViewById(R.id.view_dialog_separate_title_view);
		View footer = dialog.findViewById(R.id.view_dialog_separate_view);
		dialog.ChangeHeaderDividerVisiablity(true);
		dialog.ChangeFooterDividerVisiablity(true);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(View.VISIBLE, footer.getVisibility());
		dialog.ChangeHeaderDividerVisiablity(false);
		dialog.ChangeFooterDividerVisiablity(false);
		// Hiding yields GONE, while the initial state is INVISIBLE.
		assertEquals(View.GONE, header.getVisibility());
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void arabicRowsUseTheDialogFont()
	{
		// Under a non-Arabic language, rows keep a typeface other than the dialog's font.
		CustomAlertDialog.SetAppLanguage(activity, "fr");
		CustomAlertDialog dialog = show(create("one"));
		assertNotSame(dialog.font, ((TextView)rowPart(dialog, 0, R.id.txt_dialog_list_item)).getTypeface());

		// The language code is expected to be stored in lower case.
		CustomAlertDialog.SetAppLanguage(activity, "AR");
		assertEquals("ar", activity.getResources().getConfiguration().locale.getLanguage());
		dialog = show(create("one"));
		assertSame(dialog.font, ((TextView)rowPart(dialog, 0, R.id.txt_dialog_list_item)).getTypeface());
	}

	@Test
	public void noItemsSelectedMessageDefaultsToResourceUntilReplaced()
	{
		CustomAlertDialog dialog = create("one");
		// Before SetNoItemsSelected, the message comes from the no_item_selected string resource.
		assertEquals(activity.getString(R.string.no_item_selected), dialog.NoItemsSelected);
		dialog.SetNoItemsSelected("Pick one");
		assertEquals("Pick one", dialog.NoItemsSelected);
	}
}
