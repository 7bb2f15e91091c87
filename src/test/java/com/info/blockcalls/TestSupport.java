/*
 * Helpers shared by the Robolectric tests. sql and query each open and close their own DataHelper.
 * idleUntil waits for background loads. rowText and tapRow build a fresh row with no view to
 * recycle. clickInDialog and dialogText act on the dialog shown last.
 */
package com.info.blockcalls;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.db.bloackcall.DataHelper;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the tests: waiting for AsyncTask results, the store, list rows and dialogs. */
final class TestSupport
{
	/** Idles the main looper until done holds, for at most five seconds. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException
	{
		// 250 rounds of 20 ms give about five seconds. The sleep gives background threads time to
		// post, and idling runs what they posted.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// This final idle runs any post made after the condition came true; if it never did, the
		// test fails on its own checks.
		ShadowLooper.idleMainLooper();
	}

	static void sql(Context context, String... statements)
	{
		DataHelper helper = new DataHelper(context).open();
		for (String statement : statements)
			helper.executeQuery(statement);
		helper.CloseDb();
	}

	static JSONArray query(Context context, String sql)
	{
		DataHelper helper = new DataHelper(context).open();
		JSONArray rows = helper.getRecordSet(sql);
		helper.CloseDb();
		return rows;
	}

	/** The text of the view with that id in the list's row at position. */
	static String rowText(ListView list, int position, int id)
	{
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	static void tapRow(ListView list, int position)
	{
		// The id passed is 0, so a listener that reads the row id sees 0; idling lets any dialog
		// the listener opens be shown.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the view with that id in the dialog shown last and gives that dialog back. */
	static Dialog clickInDialog(int id)
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
		// The dialog is returned even after the click has closed it, so a caller can check
		// isShowing.
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	static String dialogText(int id)
	{
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}
}
