/*
 * Covers the main screen's two fragment lists. One is a single Blacklist row counting stored
 * numbers plus patterns, which opens the block list. The other lists blocked calls from
 * missed_listno_tbl, newest first, and a tap on one offers to call back or delete it. Because the
 * call list loads in the background, start waits until either that list or the empty message is
 * visible.
 */
package com.info.blockcalls;

import static com.info.blockcalls.TestSupport.dialogText;
import static com.info.blockcalls.TestSupport.clickInDialog;
import static com.info.blockcalls.TestSupport.rowText;
import static com.info.blockcalls.TestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private MainActivity activity;
	private ListView blacklist, blockedCalls;
	private View message;

	private void start() throws Exception
	{
		CallReceiver.phoneStateListener = null;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		blacklist = activity.getSupportFragmentManager().findFragmentById(R.id.add_block_call_fragment).getView().findViewById(R.id.list);
		blockedCalls = activity.getSupportFragmentManager().findFragmentById(R.id.call_logs_fragment).getView().findViewById(R.id.list);
		message = activity.findViewById(R.id.txt_msg_view);
		// Only one of the two is ever shown, so waiting for either one means the background load
		// has finished.
		TestSupport.idleUntil(() -> message.getVisibility() == View.VISIBLE || blockedCalls.getVisibility() == View.VISIBLE);
	}

	private static void store(String... statements)
	{
		TestSupport.sql(RuntimeEnvironment.getApplication(), statements);
	}

	private static String blocked(String no, String name, String date)
	{
		// Every logged row gets the fixed time 10:15 AM and unread status; only the number, name
		// and date vary.
		return "insert into missed_listno_tbl(no, name, date, time, is_read) values('" + no + "', '" + name + "', '" + date + "', '10:15 AM', '0')";
	}

	@Test
	public void startShowsEmptyBlacklistAndNoBlockedCalls() throws Exception
	{
		start();
		assertEquals("Blacklist", rowText(blacklist, 0, R.id.txt_title1));
		// The count sits in brackets: zero stored entries show "(0)".
		assertEquals("(0)", rowText(blacklist, 0, R.id.txt_no1));
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(View.GONE, blockedCalls.getVisibility());
	}

	@Test
	public void blacklistRowCountsNumbersAndPatternsAndOpensBlockList() throws Exception
	{
		store("insert into black_listno_tbl_new(phone_no, name) values('111', '')",
				"insert into black_listno_tbl_new(phone_no, name) values('222', '')",
				"insert into patern_listno_tbl_new(patern_no, name) values('33', '')");
		start();
		// Two numbers plus one pattern give "(3)", so both tables are counted.
		assertEquals("(3)", rowText(blacklist, 0, R.id.txt_no1));
		tapRow(blacklist, 0);
		assertEquals(Add_blockNo_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void blockedCallsListNewestFirstWithDayLabels() throws Exception
	{
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy");
		store(blocked("5550001", "", "01-02-20"),
				blocked("5550002", "Bob", format.format(new Date(System.currentTimeMillis() - 86400000L))),
				blocked("5550003", "Ann", format.format(new Date())));
		start();
		assertEquals(View.GONE, message.getVisibility());
		assertEquals(3, blockedCalls.getAdapter().getCount());
		// Newest first: the row dated today comes first, and the one dated 01-02-20 comes last.
		assertEquals("Ann", rowText(blockedCalls, 0, R.id.txt_name_new));
		assertEquals("Today", rowText(blockedCalls, 0, R.id.day));
		assertEquals("10:15 AM", rowText(blockedCalls, 0, R.id.txt_time));
		assertEquals("Yesterday", rowText(blockedCalls, 1, R.id.day));
		// With no name, the row shows the number in the name field.
		assertEquals("5550001", rowText(blockedCalls, 2, R.id.txt_name_new));
		// Dates before yesterday show as stored, without a day label.
		assertEquals("01-02-20", rowText(blockedCalls, 2, R.id.day));
	}

	@Test
	public void tapBlockedCallToCallOrDeleteIt() throws Exception
	{
		store(blocked("5550001", "", "01-02-20"), blocked("5550002", "Bob", "01-02-20"));
		start();
		// With equal dates, Bob, inserted later, is row 0. The dialog shows his name rather than
		// his number.
		tapRow(blockedCalls, 0);
		assertEquals("Bob", dialogText(R.id.txt_no));
		clickInDialog(R.id.txt_call);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes to the stored number, not to the name shown.
		assertEquals("tel:5550002", call.getData().toString());

		tapRow(blockedCalls, 1);
		assertEquals("5550001", dialogText(R.id.txt_no));
		clickInDialog(R.id.txt_del);
		clickInDialog(R.id.btn_ok);
		assertEquals(1, blockedCalls.getAdapter().getCount());
		assertEquals("Bob", rowText(blockedCalls, 0, R.id.txt_name_new));
	}

	@Test
	public void deleteCancelKeepsTheCallAndDeletingTheLastShowsTheMessage() throws Exception
	{
		store(blocked("5550002", "Bob", "01-02-20"));
		start();
		tapRow(blockedCalls, 0);
		clickInDialog(R.id.txt_del);
		clickInDialog(R.id.cancel_btn1);
		// Cancel leaves the row in the table.
		assertEquals(1, TestSupport.query(activity, "select * from missed_listno_tbl").length());

		tapRow(blockedCalls, 0);
		clickInDialog(R.id.txt_del);
		clickInDialog(R.id.btn_ok);
		assertEquals(0, TestSupport.query(activity, "select * from missed_listno_tbl").length());
		// Deleting the last call swaps the list for the empty message.
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(View.GONE, blockedCalls.getVisibility());
	}
}
