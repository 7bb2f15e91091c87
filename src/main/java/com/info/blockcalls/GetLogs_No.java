/*
 * Shows the device call log as a list with one row per distinct number, lets the user tick rows,
 * and adds the ticked numbers to black_listno_tbl_new. MyTask reads the log off the UI thread into
 * list_temp, then shows it through ListViewAdapter. The adapter sizes itemChecked to list_temp.
 * Row taps flip entries of itemChecked and adjust count_var, which drives the OK button label. On
 * OK, each ticked index is read from list_temp and passed to insert_no, which skips numbers
 * already stored, and the activity closes.
 */
package com.info.blockcalls;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.bloackcall.DataHelper;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;

public class GetLogs_No extends Activity {
	LinearLayout progressView;
	LinearLayout footer_view;
	ListView listView;
	Button cancel_btn;
	Button ok_btn;
	ImageView icon_back;
	/**
	 * Initialised with the activity itself, so every use of ctx is the same as using this.
	 */
	Context ctx = this;
	DataHelper data_helper;
	JSONArray json_dataArr_black_list = new JSONArray();
	ListViewAdapter adapter;
	
	ArrayList<String> list_phoneno = new ArrayList<String>();
	private ArrayList<HashMap<String, Object>> list_temp;
	/**
	 * Number of ticked rows, shown on the OK button as "Add(n)" and reset to 0 when the last tick
	 * is cleared.
	 */
	int count_var = 0;
	/**
	 * Indexed in step with list_temp. The adapter constructor creates it, so it is null until the
	 * call log has loaded.
	 */
	boolean[] itemChecked;
	/**
	 * These values are the keys of each row map. The adapter and the OK handler also read "name",
	 * "phone_no", "date", "time" and "type" as literals, so a changed value here must change there
	 * too.
	 */
	private String name = "name";
	private String date = "date";
	private String time = "time";
	private String duration = "duration";
	private String isRead = "is_read";
	private String type = "type";
	private String phone_no = "phone_no";
	String demo, callType;
	Vector<HashMap<String, Object>> mCallHistory = new Vector<HashMap<String, Object>>();
	/**
	 * The first call-log row is always kept. Later rows are kept only when isListed finds no
	 * earlier row with the same number.
	 */
	boolean is_first = true;
	String temp_compare = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.get_call_logs);

		listView = (ListView) findViewById(R.id.list);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		icon_back = (ImageView) findViewById(R.id.icon_back);
		progressView = (LinearLayout) findViewById(R.id.progressView);
		footer_view = (LinearLayout) findViewById(R.id.footer_view);

		data_helper = new DataHelper(ctx);

		// Starting the load before the listeners are set is fine: onPostExecute runs on the UI
		// thread and so cannot run before onCreate returns.
		new MyTask().execute();

		icon_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ok_btn.setOnClickListener(new OnClickListener() {

			// These fields belong to the listener and are overwritten for each ticked row.
			String name, phone_no;
			HashMap<String, Object> map;

			@Override
			public void onClick(View v) {
				try {
					// Index i refers to the same row in itemChecked and list_temp, because the
					// adapter was built from list_temp.
					for (int i = 0; i < itemChecked.length; i++) {
						if (itemChecked[i]) {
							map = list_temp.get(i);

							phone_no = map.get("phone_no").toString();
							Log.e("phone no-->", phone_no);

							// The name was stored as a String, so the cast holds; a missing entry
							// becomes "".
							CharSequence user = (CharSequence) map.get("name");
							if (user != null) {
								name = user.toString();
							} else {
								name = "";
							}
							Log.e("name-->", "" + name);
							// Each ticked row is inserted separately. If a row throws, the loop
							// stops, finish is skipped, and rows already inserted stay stored.
							insert_no(phone_no, name);
						}
					}

					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// =====================Asymtask
	// class==================================================
	class MyTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress view
			progressView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			footer_view.setVisibility(View.GONE);

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs on a background thread and fills list_temp, which onPostExecute then hands to
			// the adapter.
			getCallHistory();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.e("TAG", "post");
			// Hide the progress view and show the list
			progressView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			footer_view.setVisibility(View.VISIBLE);

			// Building the adapter also resets itemChecked to all false, one entry per loaded row.
			adapter = new ListViewAdapter(GetLogs_No.this, list_temp);
			listView.setAdapter(adapter);
		}
	}

	// Doubles single quotes so a value can sit inside a SQL string literal
	private static String escapeSql(String value) {
		// For example, O'Neil becomes O''Neil; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	// Insert no
	public void insert_no(String str_no, String name) {
		try {
			Log.e("str_no", str_no);
			data_helper.open();

			String sql_query = "SELECT id FROM black_listno_tbl_new"
					+ " WHERE phone_no='" + escapeSql(str_no) + "'";
			json_dataArr_black_list = data_helper.getRecordSet(sql_query);
			if (json_dataArr_black_list.length() > 0) {
				Log.e("TAG", "nothing");

			} else {
				String sqlStr = "insert into black_listno_tbl_new(id, phone_no, name) values(NULL,"
						+ "'" + escapeSql(str_no) + "',"
						+ "'" + escapeSql(name) + "'" + ")";
				Log.e("Sql string", sqlStr);
				data_helper.executeQuery(sqlStr);
			}
			data_helper.CloseDb();

		} catch (Exception e) {
		}
	}

	@SuppressWarnings("deprecation")
	public void getCallHistory() {
		Cursor cursor = null;
		try {
			list_temp = new ArrayList<HashMap<String, Object>>();
			cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null,
			 					null, null);
			cursor.moveToFirst();
			do {

				HashMap<String, Object> mTemp = new HashMap<String, Object>();

				String phone_temp = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
				// Both branches build identical maps; this one only skips the isListed check,
				// which on a fresh list_phoneno would also return false.
				if (is_first) {
					list_phoneno.add(phone_temp);
					mTemp.put(phone_no, phone_temp);
					
					// A null CACHED_NAME makes equalsIgnoreCase throw, and the catch stores "" so
					// that the adapter falls back to the number.
					String nameTemp = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
					try {
						if (nameTemp.equalsIgnoreCase("")) {
							mTemp.put(name, "");
						} else {
							mTemp.put(name, nameTemp);
						}
					} catch (Exception e) {
						mTemp.put(name, "");
					}
					// ==========Date Time Filter
					// here================================================

					int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
					// DATE is epoch milliseconds. java.sql.Date takes milliseconds and formats
					// like java.util.Date.
					long millis = cursor.getLong(dateIndex);
					SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yy");
					// Uses the same dd-MM-yy and hh:mm aa formats that the adapter compares
					// against for Today and Yesterday.
					String dateString = formatter.format(new Date(millis));
					SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm aa");
					String timeString = timeFormatter.format(new Date(millis));
					mTemp.put(date, dateString);
					mTemp.put(time, timeString);

					// Stored as a Long of seconds; the adapter casts it back to Long and splits it
					// into minutes and seconds.
					long durationTemp = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
					mTemp.put(duration, durationTemp);

					long IS_READ = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.IS_READ));
					mTemp.put(isRead, IS_READ);

					int TYPE = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
					// A type outside these three gets no call-type icon.
					switch (TYPE) {
					case CallLog.Calls.INCOMING_TYPE:
						callType = "Incoming";
						break;

					case CallLog.Calls.OUTGOING_TYPE:
						callType = "Outgoing";
						break;

					case CallLog.Calls.MISSED_TYPE:
						callType = "Missed";
						break;

					default:
						callType = "";
						break;
					}
					mTemp.put(type, callType);
					mCallHistory.add(mTemp);
					list_temp.add(mTemp);
					is_first = false;
				} else if (!isListed(phone_temp)) {
					list_phoneno.add(phone_temp);
					mTemp.put(phone_no, phone_temp);
					
					String nameTemp = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
					try {
						if (nameTemp.equalsIgnoreCase("")) {
							mTemp.put(name, "");
						} else {
							mTemp.put(name, nameTemp);
						}
					} catch (Exception e) {
						mTemp.put(name, "");
					}

					// ==========Date Time Filter
					// here================================================

					int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
					long millis = cursor.getLong(dateIndex);
					SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yy");
					String dateString = formatter.format(new Date(millis));
					SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm aa");
					String timeString = timeFormatter.format(new Date(millis));
					mTemp.put(date, dateString);
					mTemp.put(time, timeString);

					long durationTemp = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
					mTemp.put(duration, durationTemp);

					long IS_READ = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.IS_READ));
					mTemp.put(isRead, IS_READ);

					int TYPE = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
					switch (TYPE) {
					case CallLog.Calls.INCOMING_TYPE:
						callType = "Incoming";
						break;

					case CallLog.Calls.OUTGOING_TYPE:
						callType = "Outgoing";
						break;

					case CallLog.Calls.MISSED_TYPE:
						callType = "Missed";
						break;

					default:
						callType = "";
						break;
					}
					mTemp.put(type, callType);
					mCallHistory.add(mTemp);
					list_temp.add(mTemp);
				}

			} while (cursor.moveToNext());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	// ===================================Get Zip
	// Code=======================================

	public String GetCountryZipCode1() {
		// Looks up the SIM country's entry in CountryCodes and returns its first field, or "" if
		// none matches; an entry without a comma throws.
		String CountryZipCode = "";
		TelephonyManager manager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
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

	/**
	 * Returns true when any stored number, once trimmed, equals no, so that row is skipped.
	 */
	public boolean isListed(String no) {
		// Linear scan over every number kept so far. Only stored values are trimmed, so a stored
		// "555 " matches "555" but a stored "555" does not match " 555".
		boolean found = false;
		for(String str:list_phoneno){
			if(str.trim().equals(no)){
				found =true;
				break;
			}
		}
		return found;
	}

	// ===================================================================================
	public class ListViewAdapter extends BaseAdapter {

		Activity activity;
		/**
		 * Holds the same list object as list_temp, so both see the same row maps.
		 */
		public ArrayList<HashMap<String, Object>> list;

		public ListViewAdapter(Activity activity,ArrayList<HashMap<String, Object>> list) {
			this.activity = activity;
			this.list = list;
			// Replaces the activity's itemChecked array, so a new adapter always starts with every
			// row unticked.
			itemChecked = new boolean[list.size()];
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; rows are told apart by position.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = activity.getLayoutInflater();
			ViewHolder clickHolder = null;

			// Inflates and caches the child views only for a new row view; recycled views reuse
			// the cached ViewHolder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.call_logs_cell, null);
				clickHolder = new ViewHolder();
				clickHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
				clickHolder.day = (TextView) convertView.findViewById(R.id.day);
				clickHolder.txt_duration = (TextView) convertView.findViewById(R.id.txt_duration);
				clickHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
				clickHolder.chk_box = (CheckBox) convertView.findViewById(R.id.chk_box);
				clickHolder.img_calltype = (ImageView) convertView.findViewById(R.id.img_calltype);
				clickHolder.relative = (RelativeLayout) convertView.findViewById(R.id.relative);
				convertView.setTag(clickHolder);
			} else {
				clickHolder = (ViewHolder) convertView.getTag();
			}

			// Taps go to the row layout instead of the checkbox, so itemChecked and count_var
			// change on every tick.
			clickHolder.chk_box.setClickable(false);

			// ==============When TickMarked Holder
			// Values======================================

			final ViewHolder holder = clickHolder;
			// The listener is set again on each bind so that it captures this bind's position, not
			// the position the recycled view last showed.
			clickHolder.relative
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								Log.e("TAG", "Check");
								if (holder.chk_box.isChecked()) {
									Log.e("TAG", "true");
									itemChecked[position] = false;
									// Unticking with two ticked gives "Add(1)"; unticking the last
									// one takes the else branch, and the label resets to "Add".
									if (count_var > 1) {
										count_var--;
										ok_btn.setText("Add(" + count_var + ")");
										ok_btn.setTextColor(Color.BLUE);
									} else {
										count_var = 0;
										ok_btn.setText("Add");
										ok_btn.setTextColor(Color.BLACK);
									}

									// The box is checked on this path, so the expression always
									// unchecks it.
									holder.chk_box
											.setChecked((holder.chk_box
													.isChecked() == false) ? true
													: false);
								} else {
									Log.e("TAG", "false");
									itemChecked[position] = true;
									count_var++;

									holder.chk_box
											.setChecked((holder.chk_box
													.isChecked() == false) ? true
													: false);
									ok_btn.setText("Add(" + count_var + ")");
									ok_btn.setTextColor(Color.BLUE);

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

			// Restores the tick from itemChecked, because a recycled view still shows the state of
			// the row it last held.
			if (itemChecked[position])
				holder.chk_box.setChecked(true);
			else
				holder.chk_box.setChecked(false);

			HashMap<String, Object> map = list.get(position);
			
			// Duration is in seconds: 125 gives minutes 2 and seconds 5, shown as "2:5" with no
			// zero padding.
			long minutes = (Long) map.get(duration) / 60;
			long seconds = (Long) map.get(duration) % 60;
			
			CharSequence user = (CharSequence) map.get("name");
			
			try {
				// A null name throws here, and the catch shows only the number; the day, duration
				// and time views keep any text from a recycled row.
				if(user.length() > 0){
					holder.txt_name.setText((CharSequence) map.get("name"));
				} else{
					holder.txt_name.setText(map.get("phone_no").toString()); 
				}
				
				if (map.get("type").toString().equalsIgnoreCase("Outgoing")) {
					holder.img_calltype.setBackgroundResource(R.drawable.outgoing);
				} else if (map.get("type").toString().equalsIgnoreCase("Incoming")) {
					holder.img_calltype.setBackgroundResource(R.drawable.incoming);
				} else if (map.get("type").toString().equalsIgnoreCase("Missed")) {
					holder.img_calltype.setBackgroundResource(R.drawable.missed);
				} else {
					holder.img_calltype.setBackgroundResource(0);
				}

				// ==================Date
				// Here===========================================
				final long date = System.currentTimeMillis();
				final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
				final String dateString = sdf.format(date);
				if (map.get("date").toString().equalsIgnoreCase(dateString)) {
					holder.day.setText("Today");

				} else if (map.get("date").toString().equalsIgnoreCase(getYesterdayDateString())) {
					holder.day.setText("Yesterday");

				} else {
					holder.day.setText(map.get("date").toString());

				}
				// ==============date End================================

				holder.txt_duration.setText(minutes + ":" + seconds);
				holder.txt_time.setText(map.get("time").toString());
			} catch (Exception e) {
				holder.txt_name.setText(map.get("phone_no").toString());
			}

			return convertView;
		}

		private class ViewHolder {
			TextView txt_name;
			TextView day;
			TextView txt_duration;
			TextView txt_time;
			CheckBox chk_box;
			ImageView img_calltype;
			RelativeLayout relative;
		}
	}

	private String getYesterdayDateString() {
		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
		Calendar cal = Calendar.getInstance();
		// Calendar handles month and year rollover, so the first of a month gives the last day of
		// the month before.
		cal.add(Calendar.DATE, -1);
		return dateFormat.format(cal.getTime());
	}
}
