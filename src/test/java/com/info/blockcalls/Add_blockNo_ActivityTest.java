/*
 * Drives the block-list screen through its dialogs. "+" offers a choice, the chosen input dialog
 * stores a number or a pattern with a note, and tapping a row opens edit and delete. Each test
 * seeds the tables before the activity is built, acts through TestSupport's dialog helpers, and
 * then checks both the list rows and the stored rows.
 */
package com.info.blockcalls;

import static com.info.blockcalls.TestSupport.clickInDialog;
import static com.info.blockcalls.TestSupport.dialogText;
import static com.info.blockcalls.TestSupport.query;
import static com.info.blockcalls.TestSupport.rowText;
import static com.info.blockcalls.TestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Add_blockNo_ActivityTest
{
	private Add_blockNo_Activity activity;
	private ListView list;

	private void start(String... statements)
	{
		// CallReceiver keeps its listener in a static field, which outlives each test's
		// application, so it is cleared before the app is started.
		CallReceiver.phoneStateListener = null;
		// Rows must exist before the activity is built, because its list is filled while the
		// activity is being set up.
		if (statements.length > 0)
			TestSupport.sql(RuntimeEnvironment.getApplication(), statements);
		activity = Robolectric.buildActivity(Add_blockNo_Activity.class).setup().get();
		list = activity.findViewById(R.id.list);
	}

	private static String number(String no, String name)
	{
		return "insert into black_listno_tbl_new(phone_no, name) values('" + no + "', '" + name + "')";
	}

	private static String pattern(String no, String name)
	{
		return "insert into patern_listno_tbl_new(patern_no, name) values('" + no + "', '" + name + "')";
	}

	/** "+", the choice, then the number (or pattern) and note typed, then Add. */
	private Dialog add(int choice, String no, String note)
	{
		// Opens the choice dialog. The choice click then opens the input dialog, which is read
		// back as the dialog shown last.
		activity.findViewById(R.id.icon_plus).performClick();
		clickInDialog(choice);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.edittext)).setText(no);
		((EditText) input.findViewById(R.id.etv_notes)).setText(note);
		// Returns the input dialog even once it has closed, so a caller can tell an accepted entry
		// (closed) from a rejected one (still showing).
		return clickInDialog(R.id.add_btn);
	}

	private String placeholder()
	{
		// Returns null unless the placeholder is visible, so a single equality check covers both
		// the visibility and the text.
		return activity.findViewById(R.id.linear_View).getVisibility() == View.VISIBLE
				? ((TextView) activity.findViewById(R.id.txt_msg)).getText().toString() : null;
	}

	@Test
	public void listsNumbersThenPatternsAndBackCloses()
	{
		start(number("5550001", "Spam"), pattern("999", ""), pattern("12", "Office"));
		// Numbers are listed before patterns. A pattern with no note is titled "Number starts
		// with: " plus the pattern, while a named one shows its note.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Spam", rowText(list, 0, R.id.testtest));
		assertEquals("5550001", rowText(list, 0, R.id.txt_no2));
		assertEquals("Office", rowText(list, 1, R.id.testtest));
		assertEquals("Number starts with: 999", rowText(list, 2, R.id.testtest));
		assertEquals("999", rowText(list, 2, R.id.txt_no2));
		activity.findViewById(R.id.icon_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyBlockListShowsThePlaceholder()
	{
		start();
		assertEquals("No numbers or patterns are blocked so far.\nClick + icon to add.", placeholder());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void enterNumberStoresItOnceWithItsNote()
	{
		start();
		// A closed dialog after Add means the entry was accepted, and the new row shows its note
		// as the title.
		assertFalse(add(R.id.txt_no, "5551234", "Spam").isShowing());
		assertEquals("Spam", rowText(list, 0, R.id.testtest));
		// A repeated number with a different note adds no second row and keeps the first note, as
		// the query below shows.
		add(R.id.txt_no, "5551234", "Other");
		assertEquals("[{\"phone_no\":\"5551234\",\"name\":\"Spam\"}]",
				query(activity, "select phone_no, name from black_listno_tbl_new").toString());
	}

	@Test
	public void enterPatternStoresItOnceWithItsNote()
	{
		start();
		assertFalse(add(R.id.txt_patern, "999", "").isShowing());
		assertEquals("Number starts with: 999", rowText(list, 0, R.id.testtest));
		add(R.id.txt_patern, "999", "Again");
		assertEquals("[{\"patern_no\":\"999\",\"name\":\"\"}]",
				query(activity, "select patern_no, name from patern_listno_tbl_new").toString());
	}

	@Test
	public void emptyInputStoresNothingAndCancelCloses()
	{
		start();
		// Empty input leaves the dialog open and stores nothing, for numbers and patterns alike.
		assertTrue(add(R.id.txt_no, "", "Note").isShowing());
		assertFalse(clickInDialog(R.id.cancel_btn).isShowing());
		assertTrue(add(R.id.txt_patern, "", "Note").isShowing());
		clickInDialog(R.id.cancel_btn);
		assertEquals(0, query(activity, "select * from black_listno_tbl_new").length());
		assertEquals(0, query(activity, "select * from patern_listno_tbl_new").length());
	}

	@Test
	public void editRenamesNumberAndItsBlockedCalls()
	{
		start(number("5550001", ""), "insert into missed_listno_tbl(no, name) values('5550001', '')");
		tapRow(list, 0);
		// The row dialog shows the stored number in txt_no.
		assertEquals("5550001", dialogText(R.id.txt_no));
		clickInDialog(R.id.txt_edit);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etv_no)).setText("Spam");
		// The new name goes both to the list row and to the logged blocked call with the same
		// number.
		assertFalse(clickInDialog(R.id.ok_btn).isShowing());
		assertEquals("Spam", rowText(list, 0, R.id.testtest));
		assertEquals("[{\"name\":\"Spam\"}]", query(activity, "select name from missed_listno_tbl").toString());
	}

	@Test
	public void editRenamesPatternButNoBlockedCall()
	{
		start(pattern("1", ""), "insert into missed_listno_tbl(no, name) values('5550001', 'Ann')");
		tapRow(list, 0);
		clickInDialog(R.id.txt_edit);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etv_no)).setText("Ones");
		clickInDialog(R.id.ok_btn);
		assertEquals("Ones", rowText(list, 0, R.id.testtest));
		// Renaming a pattern leaves the names of logged blocked calls as they were.
		assertEquals("[{\"name\":\"Ann\"}]", query(activity, "select name from missed_listno_tbl").toString());
	}

	@Test
	public void deleteRemovesNumberThenPatternAndShowsThePlaceholder()
	{
		start(number("5550001", ""), pattern("999", ""));
		tapRow(list, 0);
		clickInDialog(R.id.txt_del);
		clickInDialog(R.id.btn_ok);
		// Once the number is deleted, only the pattern is left, and it moves up to row 0.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("999", rowText(list, 0, R.id.txt_no2));

		tapRow(list, 0);
		clickInDialog(R.id.txt_del);
		clickInDialog(R.id.btn_ok);
		assertEquals(0, query(activity, "select * from patern_listno_tbl_new").length());
		// Deleting the last entry brings back the placeholder.
		assertEquals("No numbers or patterns are blocked so far.\nClick + icon to add.", placeholder());
	}

	@Test
	public void deleteCancelKeepsTheRow()
	{
		start(number("5550001", ""));
		tapRow(list, 0);
		clickInDialog(R.id.txt_del);
		// cancel_btn1 closes the confirm dialog without deleting anything.
		assertFalse(clickInDialog(R.id.cancel_btn1).isShowing());
		assertEquals(1, query(activity, "select * from black_listno_tbl_new").length());
	}

	@Test
	public void trimCacheRemovesTheCacheFolder() throws Exception
	{
		start();
		File nested = new File(activity.getCacheDir(), "a/b");
		// The nested folders and the file make the cache non-empty, so the check below proves the
		// deletion is recursive.
		assertTrue(nested.mkdirs() && new File(nested, "c.txt").createNewFile());
		File cache = activity.getCacheDir();
		Add_blockNo_Activity.trimCache(activity);
		// The cache folder itself is removed, not just its contents.
		assertFalse(cache.exists());
	}
}
