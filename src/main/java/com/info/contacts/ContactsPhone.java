/*
 * Loads every phone row from the contacts provider on a background task into three parallel static
 * lists. ExampleDataSource turns those lists into the items that the adapter shows. Tapping a row
 * toggles its flag in itemChecked and updates the count on the Add button. On OK, each checked
 * item is inserted into black_listno_tbl_new unless its phone number is already stored.
 * itemChecked and contactList share positions, so index i in one always refers to the same contact
 * in the other.
 */
package com.info.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.bloackcall.DataHelper;
import com.info.blockcalls.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ContactsPhone extends Activity 
{
	Context ctx = this;
	ContentResolver contentResolver;
	/**
	 * Static so ExampleDataSource can read them; index i in all three lists comes from the same
	 * cursor row.
	 */
	public static ArrayList<String> listName = new ArrayList<String>();
	public static ArrayList<String> listNumber = new ArrayList<String>();
	public static ArrayList<String> imgUri = new ArrayList<String>();
	ListView listview;
	List<ContactItemInterface> contactList;
	List<ContactItemInterface> filterList;
	LinearLayout progressView;
	ImageView icon_back;
	DataHelper data_helper;
	JSONArray json_dataArr_black_list = new JSONArray();
	/**
	 * One flag per contactList position, allocated when the adapter is built; it is null until
	 * contacts have loaded.
	 */
	boolean[] itemChecked;
	Button cancel_btn,ok_btn;
	boolean inSearchMode = false;
	LinearLayout footer_view;
	/**
	 * Number of currently checked rows shown on the Add button; it never goes below zero.
	 */
	int count_var=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_list);
	
		contentResolver = ctx.getContentResolver();
		
		listview = (ListView) findViewById(R.id.listview);
		listview.setFastScrollEnabled(true);
		footer_view=(LinearLayout) findViewById(R.id.footer_view);
		cancel_btn=(Button) findViewById(R.id.cancel_btn);
		ok_btn=(Button) findViewById(R.id.ok_btn);
		
		progressView = (LinearLayout) findViewById(R.id.progressView);

		icon_back = (ImageView) findViewById(R.id.icon_back);
		data_helper = new DataHelper(ctx);
		
		icon_back.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		cancel_btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		// For each checked position, getFullName with all spaces removed is stored as the number
		// and getItemForIndex as the name, with null becoming "". If an exception occurs, the loop
		// stops and the screen closes, but rows inserted before it remain.
		ok_btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					for(int i=0;i<itemChecked.length;i++)
					{
						if(itemChecked[i])
						{
							String name_no=contactList.get(i).getFullName().replaceAll(" ","");
							Log.e("NO", name_no);
							String name=contactList.get(i).getItemForIndex();
							if(name==null)
								name="";
							insert_no(name_no,name);
						}
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					finish();
				}
				finish();
			}
		});
		new AsyncTaskContacts().execute();
	}

	
	
	/**
	 * Looks up phone_no first and inserts, with a NULL id, only when no row matches, so selecting
	 * the same number twice stores it once; the database is closed on the success path.
	 */
	public void insert_no(String str_no,String name)
	{
		data_helper.open();
		String sqlStr = "SELECT id" +
				" FROM black_listno_tbl_new WHERE phone_no='"+escapeSql(str_no)+"'";
		json_dataArr_black_list = data_helper.getRecordSet(sqlStr);
		if(json_dataArr_black_list.length()<=0)
		{
			sqlStr="insert into black_listno_tbl_new(id, phone_no, name) values(NULL,'"+escapeSql(str_no)+"','"+escapeSql(name)+"')";
			data_helper.executeQuery(sqlStr);
		}
		data_helper.CloseDb();
	}

	// Doubles single quotes so the value can sit inside an SQL string literal
	private static String escapeSql(String value)
	{
		// Example: O'Neil becomes O''Neil, which SQL reads back as O'Neil.
		return value == null ? null : value.replace("'", "''");
	}
	
	
	/**
	 * Each CountryCodes entry is split on commas, and field 0 is returned when field 1 equals the
	 * upper-cased SIM country ISO. For example, entry "12,AB" with SIM ISO "ab" returns "12"; with
	 * no match the result is "".
	 */
	public String GetCountryZipCode(){
		 String CountryID= "";
		 String CountryZipCode="";

		 TelephonyManager manager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		 CountryID= manager.getSimCountryIso().toUpperCase();
		 String[] rl=ctx.getResources().getStringArray(R.array.CountryCodes);
		 
		 for(int i=0;i<rl.length;i++){
		  String[] g=rl[i].split(",");
		  if(g[1].trim().equals(CountryID.trim())){
		   CountryZipCode=g[0];
		     break;
		     
		  }
		 }
		 return CountryZipCode;
		}
	
	
	/**
	 * onPreExecute shows the progress view, doInBackground fills the static lists off the UI
	 * thread, and onPostExecute builds the items and the adapter on the UI thread.
	 */
	public class AsyncTaskContacts extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progressView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			footer_view.setVisibility(View.GONE);
		}

		@SuppressLint("InlinedApi")
		@Override
		protected Void doInBackground(Void... params) 
		{
			String name = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
			String number = ContactsContract.CommonDataKinds.Phone.NUMBER;
			String PhotoThumURI = ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI;

			// The query sorts by display name ascending, and the list order follows that sort.
			Cursor cur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { name, number, PhotoThumURI }, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
			int nameCol = cur.getColumnIndex(name);
			int numberCol = cur.getColumnIndex(number);
			int photoCol = cur.getColumnIndex(PhotoThumURI);
			
			// Cleared first so a second load does not append to the previous run's entries.
			listName.clear();
			listNumber.clear();
			imgUri.clear();
			
			while (cur.moveToNext()) 
			{
				listName.add(cur.getString(nameCol));
				listNumber.add(cur.getString(numberCol));
				imgUri.add(cur.getString(photoCol));
			}
			cur.close();
			return null;
		}// End dobackground

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			progressView.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			footer_view.setVisibility(View.VISIBLE);
			// Runs only after doInBackground has filled the lists, which getSampleContactList
			// reads.
			contactList = ExampleDataSource.getSampleContactList();
			ExampleContactAdapter adapter = new ExampleContactAdapter(ctx, R.layout.get_contact_list_item, contactList);
			listview.setAdapter(adapter);
		}
	}

	public class ExampleContactAdapter extends ContactListAdapter
	{
		Context context;
		Typeface typeFace;
		@SuppressLint("NewApi")
		public ExampleContactAdapter(Context _context, int _resource, List<ContactItemInterface> _items) 
		{
			super(_context, _resource, _items);
			context = _context;
			// A new adapter starts with every row unchecked.
			itemChecked=new boolean[_items.size()];
		}

		@Override
		public void populateDataForRow(View parentView, ContactItemInterface item, final int position) 
		{
			View infoView = parentView.findViewById(R.id.temp);
			TextView name = (TextView) infoView.findViewById(R.id.name);
			final RelativeLayout layout = (RelativeLayout) infoView.findViewById(R.id.temp);
			final CheckBox chk_box = (CheckBox) infoView.findViewById(R.id.chk_box);
			// The box is not clickable on its own, so a row click is the only toggle, which keeps
			// itemChecked and count_var in step.
			chk_box.setClickable(false);

			if (item instanceof ExampleContactItem) 
			{
				final ExampleContactItem contactItem = (ExampleContactItem) item;
				
				// Row views are reused, so the check state is restored from itemChecked by
				// position rather than taken from the recycled view.
				if(itemChecked[position])
				{
					chk_box.setChecked(true);
				}
				else
				{
					chk_box.setChecked(false);
				}
				
				layout.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						if(chk_box.isChecked())
						{
							Log.e("TAG", "true");
							itemChecked[position]=false;
							// For example, a count of 2 unchecked gives 1 and "Add(1)" in blue,
							// while a count of 1 unchecked gives 0 and a plain black "Add".
							if(count_var>1)
							{
							count_var--;	
							ok_btn.setText("Add("+count_var+")");
							ok_btn.setTextColor(Color.BLUE);
							}
							else
							{
								count_var=0;
								ok_btn.setText("Add");
								ok_btn.setTextColor(Color.BLACK);
							}
							// The box was checked in this branch, so this clears it.
							chk_box.setChecked((chk_box.isChecked()) ? false : true);
						}
						else
						{
							Log.e("TAG", "false");
							itemChecked[position]=true;
							count_var++;
							chk_box.setChecked((chk_box.isChecked()) ? false : true);
							ok_btn.setText("Add("+count_var+")");
							ok_btn.setTextColor(Color.BLUE);
						}
					}
				});
				
				// String concatenation renders a null index key as the text "null".
				name.setText(""+ contactItem.getItemForIndex());
			}
		}
	}
}
