/*
 * Blocks incoming calls whose number contains a stored pattern or blocked number, then logs and
 * announces each block. onReceive registers a call-state listener only when the static
 * phoneStateListener is still null, which is once per process. When the phone rings and the
 * start/stop preference reads 1, call_block_method reloads both lists from the database. It tests
 * patterns first and the blocked list only when no pattern matched. It ends a ringing call through
 * a telephony interface reached by reflection, stores a row in missed_listno_tbl and posts a
 * notification. The anonymous listener reads the fields of the receiver that registered it, so
 * that instance's ctx, tm, data_helper and start_stop_pref serve every later ring.
 */
package com.info.blockcalls;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.db.bloackcall.DataHelper;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

public class CallReceiver extends BroadcastReceiver {

	public static final String BROADCAST = "com.example.blockcalls.android.action.broadcast";
	BroadcastReceiver CallBlocker;
	PhoneStateListener listener;
	static PhoneStateListener phoneStateListener;
	TelephonyManager tm;
	Context ctx;
	String comingnumber;
	DataHelper data_helper ;
	Start_Stop_Prefrence start_stop_pref;
	JSONArray json_dataArr_black_list = new JSONArray();
	JSONArray json_dataArr_patern_list = new JSONArray();
	JSONArray json_arr = new JSONArray();
	ArrayList<String> black_list_no = new ArrayList<String>();
	ArrayList<String> patern_list = new ArrayList<String>();
	/**
	 * Set true when any pattern is a substring of the incoming number; while true, the
	 * blocked-number list is not consulted for that ring.
	 */
	Boolean is_pattern_matched = false;
	Boolean isphone_ring_inpatern = false;
	Boolean isphone_ring_inno = false;
	  
	@Override
	public void onReceive(Context context, Intent intent1) {
		ctx=context;
		// A new helper and preference are built on every broadcast, but only those of the receiver
		// that registered the listener are read in the callback.
		data_helper=new DataHelper(ctx);
		start_stop_pref=new Start_Stop_Prefrence(ctx);
		try {
			tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// phoneStateListener is static, so it is non-null after the first receive in this
			// process and the block below, which registers the listener, runs at most once per process.
			if (phoneStateListener == null) 
			{
				phoneStateListener = new PhoneStateListener();
				listener = new PhoneStateListener() {
					@Override
					public void onCallStateChanged(int state,
							String incomingNumber) {
						// Stored in a field because call_block_method reads the number from there
						// rather than taking it as an argument.
						comingnumber = incomingNumber;
						switch (state) 
						{
							// Only the ringing state is handled; idle and off-hook changes fall
							// through the switch with no action.
							case TelephonyManager.CALL_STATE_RINGING:
								String stateString = "Ringing";
								Log.e("TAGchek",stateString);
								// This code will execute when the phone has an incoming call
								if(start_stop_pref.get_start_stop_service()==0){
									
								}else if(start_stop_pref.get_start_stop_service()==1){
									// Blocking runs only when the preference returns 1; 0 or any
									// other value lets the call ring normally.
									call_block_method();
								}
								break;
						}
					}
				};
				// From here the listener is called on every call-state change until the process
				// ends, because nothing unregisters it.
				tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reloads both lists from the database on each ring, so edits made since the last call take
	 * effect without restarting anything.
	 */
	public void call_block_method() 
	{
		final String sqlStr1 = "select * from black_listno_tbl_new order by id asc";
		data_helper.open();
		json_dataArr_black_list = data_helper.getRecordSet(sqlStr1);
		data_helper.CloseDb();
		// The lists are cleared on every ring, so an emptied table leaves them empty.
		black_list_no.clear();
		if(json_dataArr_black_list.length() > 0){
			for (int i = 0; i < json_dataArr_black_list.length(); i++) {
				try {
					// A row lacking phone_no throws, is logged and skipped; the remaining rows are
					// still added.
					black_list_no.add(json_dataArr_black_list.getJSONObject(i).getString("phone_no"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		
			final String sqlStr2 = "select * from patern_listno_tbl_new order by id asc";
			data_helper.open();
			json_dataArr_patern_list = data_helper.getRecordSet(sqlStr2);
			data_helper.CloseDb();
			patern_list.clear();
			if(json_dataArr_patern_list.length() > 0){
				for (int i = 0; i < json_dataArr_patern_list.length(); i++) {
					try {
						patern_list.add(json_dataArr_patern_list.getJSONObject(i).getString("patern_no"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			
			try {
				// Obtain the hidden ITelephony interface to end the call
				@SuppressWarnings("rawtypes")
				Class c = Class.forName(tm.getClass().getName());
				// getITelephony is not public on TelephonyManager, so it is looked up on the
				// concrete class and made accessible. If any reflective step fails, the outer
				// catch ends the method before any number is checked, and nothing is blocked.
				Method m = c.getDeclaredMethod("getITelephony");
				m.setAccessible(true);
				Object telephonyInterface = m.invoke(tm);
				Class telephonyInterfaceClass = Class.forName(telephonyInterface.getClass().getName());
				Method methodEndCall = telephonyInterfaceClass.getDeclaredMethod("endCall");
				is_pattern_matched = false;
				if(patern_list.size() > 0){
					for (int i = 0; i < patern_list.size(); i++) {
						String temp_no = patern_list.get(i);
						// contains is a substring test: a pattern "555" matches "+15551234" as
						// well as "5550000". A null incoming number throws here and the outer
						// catch ends the method.
						if (comingnumber.contains(temp_no)) {
							is_pattern_matched = true;
							
							// The call state is read again for every match; the end-call, log and
							// notify steps run only while it still reads RINGING.
							if(tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK){
								Log.e("pattern","CALL_STATE_OFFHOOK pattern");
								}
							
							if(tm.getCallState() == TelephonyManager.CALL_STATE_RINGING){
								Log.e("pattern","CALL_STATE_RINGING pattern");
								methodEndCall.invoke(telephonyInterface);
								String name=get_name(comingnumber, temp_no,getTodaysDate(), getCurrentTime());
								// The matched pattern, not the incoming number, is used for the
								// name lookup; "0" is stored as is_read.
								insert_query(comingnumber, temp_no,name,getTodaysDate(), getCurrentTime(), "0");
								generateNotification(comingnumber);
								}
							if(tm.getCallState() == TelephonyManager.CALL_STATE_IDLE){
								Log.e("pattern","CALL_STATE_IDLE pattern");
								}
							} else {
								Log.e("TAG", "pattern not matched");
								isphone_ring_inpatern = false;
								
							}
						}
					}
				
				// The blocked list is a fallback: a number matching any pattern never reaches this
				// loop, even if it is also listed here.
				if(!is_pattern_matched){
						if (black_list_no.size() > 0) {
							for (int i = 0; i < black_list_no.size(); i++) {
								String temp = black_list_no.get(i);
								Log.e("Temp no", temp);
								Log.e("comingnumber", comingnumber);
								
								// Same substring rule as for patterns, so a stored "1234567" also
								// matches "+911234567".
								if (comingnumber.contains(temp)) {

									if(tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK){
											Log.e("TAG","CALL_STATE_OFFHOOK");
										}
									
									if(tm.getCallState() == TelephonyManager.CALL_STATE_RINGING){
										Log.e("TAG","CALL_STATE_RINGING");
										methodEndCall.invoke(telephonyInterface);
										String name=get_name(comingnumber, temp,getTodaysDate(), getCurrentTime());
										
										insert_query(comingnumber, temp,name,getTodaysDate(), getCurrentTime(), "0");
										generateNotification(comingnumber);
										}
									if(tm.getCallState() == TelephonyManager.CALL_STATE_IDLE){
										Log.e("TAG","CALL_STATE_IDLE");
										}
									} else {
										Log.e("TAG", "no not match");
										}
								}
							}
				} 
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	}

	// ===================================Get Zip
	// Code=======================================

	public String GetCountryZipCode() {
		String CountryZipCode = "";

		TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String CountryID = manager.getSimCountryIso().toUpperCase();
		String[] rl = ctx.getResources().getStringArray(R.array.CountryCodes);
		for (int i = 0; i < rl.length; i++) {
			String[] g = rl[i].split(",");
			if (g[1].trim().equals(CountryID.trim())) {
				CountryZipCode = g[0];
				break;
			}
		}
		return CountryZipCode;
	}

	// Doubles single quotes so a value can sit inside a SQL string literal
	private static String escapeSql(String value) {
		// For example, O'Neil becomes O''Neil; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Opens the database, writes one row for the blocked call and closes it again; no is the
	 * caller's number, and name comes from get_name.
	 */
	private void insert_query(String no, String temp,String name, String date, String time,String is_read) {
		data_helper.open();
		String sqlStr = "insert into missed_listno_tbl(id, no, name, date, time, is_read) values(NULL," + "'" + escapeSql(no) + "'," +"'"+escapeSql(name)+"',"+
				"'"+date+"'," +"'"+time+ "'," + "'"+is_read+"'" + ")";
		Log.e("Sql query", sqlStr);
		data_helper.executeQuery(sqlStr);
		data_helper.CloseDb();
	}

	/**
	 * Looks up the blocked-list name by temp, the matched entry, not by the caller. After a
	 * pattern match, a name is found only if some blocked-list row has phone_no equal to that
	 * pattern; otherwise the result is "". Only the first returned row is read.
	 */
	private String get_name(String no, String temp,String date,String time){
		String str_name="";
		data_helper.open();
		String sqlStr = "select name from black_listno_tbl_new where phone_no='"+escapeSql(temp)+"'";
		Log.e("query", sqlStr);
		json_arr = data_helper.getRecordSet(sqlStr);
		data_helper.CloseDb();
		Log.e("Jsonarr", json_arr.toString());
		if (json_arr.length() > 0) {
			try {
				str_name=json_arr.getJSONObject(0).getString("name");
			} catch (Exception e) {
				str_name="";
				e.printStackTrace();
			}
		}
		return str_name;
	}
	
	private String getTodaysDate() {
	    final long date = System.currentTimeMillis();
	    // Gives two-digit day, month and year joined by hyphens, the same format GetLogs_No uses
	    // for call-log dates.
	    final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
	    final String dateString = sdf.format(date);
	    return dateString;

	}

	private String getCurrentTime() {

	    // Gives a 12-hour clock with an AM/PM marker.
	    DateFormat df = new SimpleDateFormat("hh:mm aa");
	    Date date = new Date();
	    return df.format(date);
	}
	
	public void generateNotification(String comingno){
        // Builds a tap-to-open notification for the blocked number that shows it in the ticker and
        // as the body text.
        NotificationManager mgr=(NotificationManager)ctx.getSystemService(ctx.NOTIFICATION_SERVICE);
        
        // Create a notification reference.
        Notification note=new Notification(R.drawable.ic_launcher,comingno,System.currentTimeMillis());
        
        // Define the notification's message and PendingIntent.
        Intent intent=new Intent(ctx, MainActivity.class);
        intent.putExtra("add_no", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces every flag set so far, so only FLAG_ACTIVITY_NO_HISTORY stays on the
        // intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras each time.
        PendingIntent pendingIntent=PendingIntent.getActivity(ctx, 0, 
            intent, PendingIntent.FLAG_UPDATE_CURRENT);
        note.setLatestEventInfo(ctx, "call blocked", comingno, pendingIntent);
        
        // The count stays at 1 however many calls are blocked, because each post replaces the
        // last.
        note.number=1;

   
        // Use defaults to inherit values from the system Notification defaults
        note.defaults|=Notification.DEFAULT_SOUND;
        note.defaults |= Notification.DEFAULT_VIBRATE;
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        note.flags |= Notification.FLAG_AUTO_CANCEL;

        // Post the notification to the notification bar.
        //here first parameter is notification id, so you can update or cancel the notification using the id.
        mgr.notify(0,note);
    }
	
}
