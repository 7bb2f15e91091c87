/*
 * Opens the call-log picker (GetLogs_No) and the contacts picker (ContactsPhone) the way a user
 * does, through the block list's "+" dialog. Their queries are answered by a provider registered
 * under the real authorities. The tests check listing, the counter that ticking adds to the OK
 * button, what OK stores, and that untick, cancel and back store nothing.
 */
package com.info.blockcalls;

import static com.info.blockcalls.TestSupport.query;
import static com.info.blockcalls.TestSupport.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.info.contacts.ContactsPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.TableProvider;

@RunWith(RobolectricTestRunner.class)
public class PickersTest
{
	private Activity picker;
	private ListView list;

	/** Opens the block list, taps "+" and the choice, and starts the screen it asks for. */
	private void open(int choice, Class<? extends Activity> screen, int listId) throws Exception
	{
		CallReceiver.phoneStateListener = null;
		Add_blockNo_Activity blockList = Robolectric.buildActivity(Add_blockNo_Activity.class).setup().get();
		blockList.findViewById(R.id.icon_plus).performClick();
		TestSupport.clickInDialog(choice);
		// The picker is started with the very intent the block list asked for, so it gets the same
		// extras.
		picker = Robolectric.buildActivity(screen, shadowOf(blockList).getNextStartedActivity()).setup().get();
		list = picker.findViewById(listId);
		// The list is filled in the background and made visible when done, so the test waits for
		// that.
		TestSupport.idleUntil(() -> list.getVisibility() == View.VISIBLE);
	}

	/** The contacts and call-log stand-in, keeping the cursor it answered with last. */
	public static class AnsweringProvider extends TableProvider
	{
		/**
		 * Static and overwritten by every query, so it holds the cursor of the last query only,
		 * here the picker's load.
		 */
		static Cursor answered;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			return answered = super.query(uri, projection, selection, selectionArgs, sortOrder);
		}
	}

	private static void provide(String authority, Uri uri, ContentValues... rows)
	{
		// The rows are inserted through the resolver, so they reach the provider just registered
		// under that authority.
		Robolectric.setupContentProvider(AnsweringProvider.class, authority);
		for (ContentValues row : rows)
			RuntimeEnvironment.getApplication().getContentResolver().insert(uri, row);
	}

	private static ContentValues row(Object... keysAndValues)
	{
		ContentValues values = new ContentValues();
		// Keys and values alternate, so an odd count fails at i + 1; every value is stored as text
		// through String.valueOf.
		for (int i = 0; i < keysAndValues.length; i += 2)
			values.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
		return values;
	}

	/** A call made now that lasted 125 s. */
	private static ContentValues call(String number, String name, int type)
	{
		// A duration of 125 s is shown as "2:5": 125 / 60 = 2 minutes and 125 % 60 = 5 seconds,
		// without zero padding.
		return row(CallLog.Calls.NUMBER, number, CallLog.Calls.CACHED_NAME, name, CallLog.Calls.TYPE, type,
				CallLog.Calls.DATE, System.currentTimeMillis(), CallLog.Calls.DURATION, 125, CallLog.Calls.IS_READ, 1);
	}

	private static ContentValues contact(String name, String number)
	{
		return row(Phone.DISPLAY_NAME, name, Phone.NUMBER, number, Phone.PHOTO_THUMBNAIL_URI, "");
	}

	private void tap(int position, int rowId)
	{
		// Every tap clicks a newly built row, yet the ticks add up, so the ticked state is kept
		// outside the row views.
		list.getAdapter().getView(position, null, list).findViewById(rowId).performClick();
	}

	private String okText()
	{
		return ((Button) picker.findViewById(R.id.ok_btn)).getText().toString();
	}

	@Test
	public void callLogListsDistinctNumbersAndAddsTheTickedOnes() throws Exception
	{
		provide(CallLog.AUTHORITY, CallLog.Calls.CONTENT_URI, call("+15551234", "", CallLog.Calls.INCOMING_TYPE),
				call("5551234", "", CallLog.Calls.OUTGOING_TYPE), call("777", "Ann", CallLog.Calls.MISSED_TYPE));
		TestSupport.sql(RuntimeEnvironment.getApplication(), "insert into black_listno_tbl_new(phone_no, name) values('777', 'Ann')");
		open(R.id.txt_calllog, GetLogs_No.class, R.id.list);
		// The picker closed the cursor it read from.
		assertTrue(AnsweringProvider.answered.isClosed());
		// All three numbers are listed, including 777, which is already blocked.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("+15551234", rowText(list, 0, R.id.txt_name));
		assertEquals("Today", rowText(list, 0, R.id.day));
		assertEquals("2:5", rowText(list, 0, R.id.txt_duration));
		assertEquals("Ann", rowText(list, 2, R.id.txt_name));
		ImageView missed = list.getAdapter().getView(2, null, list).findViewById(R.id.img_calltype);
		// A missed call shows R.drawable.missed as the background of its call-type icon.
		assertEquals(R.drawable.missed, shadowOf(missed.getBackground()).getCreatedFromResId());

		tap(0, R.id.relative);
		assertEquals("Add(1)", okText());
		tap(2, R.id.relative);
		assertEquals("Add(2)", okText());
		picker.findViewById(R.id.ok_btn).performClick();
		assertTrue(picker.isFinishing());
		// 777 was ticked but stays a single row. Only +15551234 is added, with an empty name,
		// after the row that was already there.
		assertEquals("[{\"phone_no\":\"777\",\"name\":\"Ann\"},{\"phone_no\":\"+15551234\",\"name\":\"\"}]",
				query(picker, "select phone_no, name from black_listno_tbl_new order by id").toString());
	}

	@Test
	public void callLogUntickCancelAndBackStoreNothing() throws Exception
	{
		provide(CallLog.AUTHORITY, CallLog.Calls.CONTENT_URI, call("777", "Ann", CallLog.Calls.INCOMING_TYPE));
		open(R.id.txt_calllog, GetLogs_No.class, R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.relative).performClick();
		row.findViewById(R.id.relative).performClick();
		// A second tap unticks the row, and the label goes back to plain "Add".
		assertEquals("Add", okText());
		picker.findViewById(R.id.cancel_btn).performClick();
		assertTrue(picker.isFinishing());
		open(R.id.txt_calllog, GetLogs_No.class, R.id.list);
		picker.findViewById(R.id.icon_back).performClick();
		assertTrue(picker.isFinishing());
		// Neither cancel nor back stored anything.
		assertEquals(0, query(picker, "select * from black_listno_tbl_new").length());
	}

	@Test
	public void contactsListedByNameAndTickedOnesAdded() throws Exception
	{
		ContentValues nameless = contact("", "555");
		nameless.putNull(Phone.DISPLAY_NAME);
		provide(ContactsContract.AUTHORITY, Phone.CONTENT_URI, contact("Bob", "98 765 43"), contact("Al", "123"), nameless);
		open(R.id.txt_contacts, ContactsPhone.class, R.id.listview);
		// Rows are sorted by name, and the contact without a name sorts ahead of them at row 0.
		assertEquals("Al", rowText(list, 1, R.id.name));
		assertEquals("Bob", rowText(list, 2, R.id.name));
		tap(0, R.id.temp);
		tap(2, R.id.temp);
		assertEquals("Add(2)", okText());
		picker.findViewById(R.id.ok_btn).performClick();
		assertTrue(picker.isFinishing());
		// A null name is stored as "", and the spaces in "98 765 43" are removed before storing.
		assertEquals("[{\"phone_no\":\"555\",\"name\":\"\"},{\"phone_no\":\"9876543\",\"name\":\"Bob\"}]",
				query(picker, "select phone_no, name from black_listno_tbl_new").toString());
	}

	@Test
	public void contactsOkWithNothingTickedAndCancelStoreNothing() throws Exception
	{
		provide(ContactsContract.AUTHORITY, Phone.CONTENT_URI, contact("Al", "123"));
		open(R.id.txt_contacts, ContactsPhone.class, R.id.listview);
		// OK with nothing ticked still closes the picker.
		picker.findViewById(R.id.ok_btn).performClick();
		assertTrue(picker.isFinishing());
		open(R.id.txt_contacts, ContactsPhone.class, R.id.listview);
		picker.findViewById(R.id.cancel_btn).performClick();
		assertTrue(picker.isFinishing());
		assertFalse(query(picker, "select * from black_listno_tbl_new").length() > 0);
	}
}
