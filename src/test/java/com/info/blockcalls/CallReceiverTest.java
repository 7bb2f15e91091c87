/*
 * Rings numbers at CallReceiver after the app has enabled it. Each call is then checked for
 * whether it was ended, through the counting shadow, logged in missed_listno_tbl, and announced
 * with a notification. Setup stores one number (5551234) and one pattern (999), and every ring
 * idles the main looper so that the listener and the posted idle state both run.
 */
package com.info.blockcalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import phone.ShadowEndCallTelephonyManager;

/**
 * The shadow's getITelephony stands in for the real one, and its endedCalls counter shows whether
 * a call was ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEndCallTelephonyManager.class)
public class CallReceiverTest
{
	private Application app;
	private TelephonyManager telephony;

	@Before
	public void listenFromAppStart()
	{
		// endedCalls and phoneStateListener are static and survive from test to test, so both are
		// reset before the app starts listening.
		ShadowEndCallTelephonyManager.endedCalls = 0;
		CallReceiver.phoneStateListener = null;
		app = RuntimeEnvironment.getApplication();
		telephony = app.getSystemService(TelephonyManager.class);
		// Blocking itself is started by MyApplication, which sends BROADCAST to the manifest's receiver.
		ShadowLooper.idleMainLooper();
		TestSupport.sql(app, "insert into black_listno_tbl_new(phone_no, name) values('5551234', 'Spam')",
				"insert into patern_listno_tbl_new(patern_no, name) values('999', '')");
	}

	private JSONArray ring(String number)
	{
		// Listeners get the new state and number once the looper is idled, and the table is read
		// only after that.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		ShadowLooper.idleMainLooper();
		return TestSupport.query(app, "select * from missed_listno_tbl");
	}

	@Test
	public void appStartEnablesReceiverAndBlocksListedNumber() throws Exception
	{
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, CallReceiver.class)));
		assertEquals(1, new Start_Stop_Prefrence(app).get_start_stop_service());

		// The list holds 5551234 without the +1, yet the call is matched, and the log keeps the
		// number as it rang.
		JSONArray rows = ring("+15551234");

		assertEquals(1, ShadowEndCallTelephonyManager.endedCalls);
		// The call is back at idle only because the stub posted that state and ring idled the
		// looper.
		assertEquals(TelephonyManager.CALL_STATE_IDLE, telephony.getCallState());
		assertEquals(1, rows.length());
		JSONObject row = rows.getJSONObject(0);
		assertEquals("+15551234", row.getString("no"));
		assertEquals("Spam", row.getString("name"));
		// The date is stored as dd-MM-yy and the time as hh:mm with AM/PM, both at the moment of
		// blocking.
		assertEquals(new SimpleDateFormat("dd-MM-yy").format(new Date()), row.getString("date"));
		assertTrue(row.getString("time").matches("\\d\\d:\\d\\d [AP]M"));
		assertEquals("0", row.getString("is_read"));
		List<Notification> notes = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, notes.size());
		assertEquals("call blocked", shadowOf(notes.get(0)).getContentTitle().toString());
		assertEquals("+15551234", shadowOf(notes.get(0)).getContentText().toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(notes.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void patternBlocksOtherNumbersRingOnAndStopFlagLetsAllRing() throws Exception
	{
		// 0129994 has 999 only after its first three digits, yet it is blocked, so matching is not
		// a plain prefix test on the raw number.
		JSONArray rows = ring("0129994");
		assertEquals(1, ShadowEndCallTelephonyManager.endedCalls);
		assertEquals("0129994", rows.getJSONObject(0).getString("no"));

		// The log still has one row and the call stays ringing, so a number that is not listed is
		// neither logged nor ended.
		assertEquals(1, ring("0123456").length());
		assertEquals(TelephonyManager.CALL_STATE_RINGING, telephony.getCallState());
		// Returns the line to idle, as a hung-up call would, so the next ring starts from idle.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);

		// With the stop flag at 0, even a listed number rings through: nothing is ended, logged or
		// notified.
		new Start_Stop_Prefrence(app).start_stop_service(0);
		assertEquals(1, ring("5551234").length());
		assertEquals(1, ShadowEndCallTelephonyManager.endedCalls);
		assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
	}

	@Test
	public void callMatchingAnEarlierPatternIsLoggedOnceAndEmptiedListsStopBlocking() throws Exception
	{
		TestSupport.sql(app, "insert into patern_listno_tbl_new(patern_no, name) values('000', '')");
		// 9995551234 starts with the stored 999 and is ended and logged only once.
		assertEquals(1, ring("9995551234").length());
		assertEquals(1, ShadowEndCallTelephonyManager.endedCalls);

		TestSupport.sql(app, "delete from black_listno_tbl_new", "delete from patern_listno_tbl_new");
		// With both lists emptied, the same number rings on and adds no row.
		assertEquals(1, ring("9995551234").length());
		assertEquals(TelephonyManager.CALL_STATE_RINGING, telephony.getCallState());
	}
}
