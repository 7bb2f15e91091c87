/*
 * Manages the list of blocked phone numbers and number patterns, which are kept in two database
 * tables, and lets the user add, rename and delete entries. Each time the screen resumes,
 * start_service enables the CallReceiver component and sends the BROADCAST intent. Both tables are
 * then reloaded through DataHelper and merged into one ListView, with numbers first and patterns
 * after, or an empty-state message is shown instead. The plus icon opens a chooser that either
 * starts the call-log or contacts screens or opens input dialogs that insert a row unless it
 * already exists. Tapping a row opens a delete/edit chooser, which leads to a confirm-delete or
 * rename dialog. The JSON array fields and the dialog fields are shared across these callbacks,
 * and every database access is bracketed by open() and CloseDb().
 */
package com.info.blockcalls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.db.bloackcall.DataHelper;
import com.info.contacts.ContactsPhone;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Add_blockNo_Activity extends Activity
{
	/**
	 * Action string of the implicit broadcast that start_service sends on every resume and after
	 * every add; a receiver must filter on this exact string to get it.
	 */
	public final static String BROADCAST = "com.example.blockcalls.android.action.broadcast";
	BroadcastReceiver CallBlocker;
    /**
     * Holds the activity itself, so every dialog, inflater and DataHelper built from ctx is tied
     * to this activity's window and lifetime.
     */
    Context ctx = this;
    ListView listView, list_pattern;
    LinearLayout linear_View;
    ImageView icon_back, icon_plus;
    /**
     * Replaced by a new ItemsAdapter on every reload instead of being updated in place; building a
     * new one is what repoints json_dataArr at the fresh rows.
     */
    ItemsAdapter adapter;
    /**
     * alertD holds the current chooser (add choice or delete/edit choice), alert the add-number or
     * add-pattern input, alert_temp the delete confirmation and alert_temp_2 the rename dialog.
     * Listeners read these fields at click time, so each one dismisses whichever dialog of its
     * kind was created last.
     */
    AlertDialog alert, alertD, alert_temp, alert_temp_2;
    Button btn_no, btn_no_pattern;
    /**
     * get_string_no receives the text typed in either add dialog just before it is inserted.
     */
    String get_string_no, get_string_patern;
    TextView txt_msg;
    Start_Stop_Prefrence start_stop_pref;
    DataHelper data_helper;
    /**
     * Rows of black_listno_tbl_new in descending id order; insert_no_new also overwrites it with
     * its duplicate lookup, so a reload must follow any insert.
     */
    JSONArray json_dataArr_black_list = new JSONArray();
    /**
     * Rows of patern_listno_tbl_new in descending id order; insert_pattern overwrites it the same
     * way.
     */
    JSONArray json_dataArr_black_list_pattern = new JSONArray();
    /**
     * Merged array that onResume passes to check_visibility_no; it keeps its previous value,
     * initially empty, if the merge throws.
     */
    JSONArray json_dataArr_temp = new JSONArray();
    /**
     * The array the list currently shows, set by the ItemsAdapter constructor; the row-click
     * listener reads from it by position.
     */
    JSONArray json_dataArr = new JSONArray();
    
    
    
    /**
     * Only builds views, helpers and listeners; loading data is left to onResume, which Android
     * runs after onCreate and again after every return from another screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_blockno);
        
        start_stop_pref = new Start_Stop_Prefrence(ctx);
        data_helper = new DataHelper(ctx);
        
        listView = (ListView) findViewById(R.id.list);
        list_pattern = (ListView) findViewById(R.id.list_pattern);
        linear_View = (LinearLayout) findViewById(R.id.linear_View);
        icon_back = (ImageView) findViewById(R.id.icon_back);
        icon_plus = (ImageView) findViewById(R.id.icon_plus);
        btn_no = (Button) findViewById(R.id.btn_no);
        btn_no_pattern = (Button) findViewById(R.id.btn_no_pattern);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        
        // Back closes the screen, which leads to onDestroy and its cache clearing.
        icon_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
                finish();       
            }
        });
        // The plus icon opens the add chooser; new entries show up either through the input
        // dialogs' own refresh or through onResume when another screen returns.
        icon_plus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	choice_InputDialog();
            }
        });
        
        // position indexes json_dataArr, which mixes number rows and pattern rows; the key each
        // row carries decides which dialog opens, and the row's id travels as a string into the
        // later delete and update queries.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try
				{
					// Clears the highlight left on the tapped row before a dialog opens over it.
					view.setSelected(false);
					JSONObject jObj = json_dataArr.getJSONObject(position);
					Log.e("jObj", jObj.toString());
					// A phone_no key marks a row from black_listno_tbl_new and a patern_no key
					// marks one from patern_listno_tbl_new; this key is the only way to tell them
					// apart once they are merged.
					if(jObj.has("phone_no"))
					{
						Log.e("id phone", jObj.getString("id"));
						show_dialog_ask_del_edit(jObj.getString("phone_no"), jObj.getString("id"), jObj.getString("name"));
					}
					else if(jObj.has("patern_no"))
					{
						String name = jObj.getString("name");
						if(name.length() == 0) 
							name = "";
						
						Log.e("id pattern", jObj.getString("id"));
						show_dialog_ask_del_edit_pattern(jObj.getString("patern_no"), jObj.getString("id"), name);
					}
				}
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}
			}
        });
    }
    
    /**
     * Renders one show_number_cell per JSON row. Its constructor also points the activity's
     * json_dataArr at the same array, so click positions match the rows on screen.
     */
    private class ItemsAdapter extends BaseAdapter 
    {
        JSONArray json_arr;
        private LayoutInflater inflater;        
        
        public ItemsAdapter(Context context, JSONArray jArr) 
        {
            inflater = LayoutInflater.from(context);
            json_arr = jArr;
            // Without this assignment json_dataArr would stay at its initial empty array, and
            // every row click would fail in getJSONObject.
            json_dataArr = jArr;
        }
        /**
         * Reused for each bind and overwritten at the start of every getView call.
         */
        JSONObject jObj;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            ViewHolder holder;
            View v = convertView;
            // Standard view recycling: a cell is inflated and its two TextViews are looked up only
            // when there is no convertView; otherwise the holder stored with setTag is reused.
            if (v == null) {
                v = inflater.inflate(R.layout.show_number_cell, null);
                holder = new ViewHolder();
                holder.txt_no = (TextView) v.findViewById(R.id.testtest);
                holder.txt_no2 = (TextView) v.findViewById(R.id.txt_no2);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            try 
            {
            	jObj = json_arr.getJSONObject(position);
            	// The first line shows the name when it is non-empty, otherwise the raw value, and
            	// pattern rows get the "Number starts with: " label. For example,
            	// {"name":"","patern_no":"0800"} shows "Number starts with: 0800" on top and
            	// "0800" below.
            	if(jObj.getString("name").equalsIgnoreCase("")) {
                	if(jObj.has("phone_no")) {
                		holder.txt_no.setText(jObj.getString("phone_no"));
                	}
                	else if(jObj.has("patern_no")) {
                		holder.txt_no.setText("Number starts with: " + jObj.getString("patern_no"));
                	}
            	}
            	else {
            		holder.txt_no.setText(jObj.getString("name"));            	
            	}

            	// The second line always shows the raw number or pattern, whether or not a name
            	// exists.
            	if(jObj.has("phone_no")) {
            		holder.txt_no2.setText(jObj.getString("phone_no"));
            	}
            	else if(jObj.has("patern_no")) {
            		holder.txt_no2.setText(jObj.getString("patern_no"));
            	}
            } 
            catch (Exception ex) {
				ex.printStackTrace();
			}            
            return v;
        }
        /**
         * getItem and getItemId return fixed values, so callers must read row data from
         * json_dataArr by position, as the click listener does.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public int getCount() {
            return json_arr.length();
        }
    }
    /**
     * Caches a cell's two TextViews so that rebinding a recycled cell does not call findViewById
     * again.
     */
    static class ViewHolder {
        TextView txt_no, txt_no2;
    }
    
    /**
     * The order matters: the service is started, then both tables are reloaded, then they are
     * merged with numbers before patterns. check_visibility_no sits outside the try, so the list
     * or the empty message is updated even when loading fails, using the last good merge.
     */
    @Override
    protected void onResume() {
      super.onResume();
      try
      {
    	  start_service();
  		    get_blacklistedno_new();
  		    get_blacklistedno_pattern();
  		    json_dataArr_temp = concatArray(json_dataArr_black_list, json_dataArr_black_list_pattern);       
      }
      catch (Exception ex) {
		ex.printStackTrace();
      }
      check_visibility_no(json_dataArr_temp);
    }

    @Override
    protected void onDestroy() 
    {
      // The cache is cleared each time the activity is destroyed, and any failure is only printed.
      super.onDestroy();
      try
      {
    	  trimCache(ctx);
          
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      finish();
    }
    
    /**
     * Enables CallReceiver, updates the start/stop preference and sends the BROADCAST intent; any
     * exception is printed and the rest of the steps are skipped.
     */
    public void start_service()
    {
    try
    {
    	// Make sure the call receiver component is enabled
    	PackageManager pm = ctx.getPackageManager();
	    ComponentName componentName = new ComponentName(Add_blockNo_Activity.this, CallReceiver.class);
	    // The enabled state is stored by the package manager and persists across restarts until
	    // changed. DONT_KILL_APP keeps this process running while the setting changes.
	    pm.setComponentEnabledSetting(
	    componentName,
	    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    	
        start_stop_pref.start_stop_service(1);
        start_stop_pref.start_stop_service(1);
		
        // Implicit broadcast carrying the extra send_data="test"; every receiver registered for
        // BROADCAST gets it.
        Intent intent = new Intent(BROADCAST);
        Bundle b = new Bundle();
        b.putString("send_data", "test");
        intent.putExtras(b);
        sendBroadcast(intent);
      }
      catch (Exception ex) {
    	    ex.printStackTrace();
      }
    }
    
    
    /**
     * A non-empty array hides the empty-state layout and shows listView with a new adapter. An
     * empty array shows the message and hides both lists. list_pattern stays hidden in both cases,
     * so all rows go into listView.
     */
    public void check_visibility_no(JSONArray j_arr)
    {
        try
        {
            // Zero rows means neither table has entries, for example right after the last one is
            // deleted or on first launch.
            if(j_arr.length() > 0)
            {
                linear_View.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                list_pattern.setVisibility(View.GONE);
                adapter = new ItemsAdapter(ctx, j_arr);
                listView.setAdapter(adapter);
            }
            else
            {
                linear_View.setVisibility(View.VISIBLE);
                txt_msg.setText("No numbers or patterns are blocked so far.\nClick + icon to add.");
                listView.setVisibility(View.GONE);
                list_pattern.setVisibility(View.GONE);
            }
        }
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Loads every blocked-number row with the highest id first; on failure the field keeps its
     * previous contents.
     */
    public void get_blacklistedno_new()
    {
    	try 
    	{
    		String sqlStr1 = "select * from black_listno_tbl_new order by id desc";
        	data_helper.open();
        	json_dataArr_black_list = data_helper.getRecordSet(sqlStr1);
        	data_helper.CloseDb();
		} 
    	catch (Exception ex) {
			ex.printStackTrace();
		}
    }

    /**
     * Same as the number loader but for pattern rows; the two results are merged only by the
     * callers.
     */
    public void get_blacklistedno_pattern()
    {
    	try 
    	{
    		String sqlStr1 = "select * from patern_listno_tbl_new order by id desc";
        	data_helper.open();
        	json_dataArr_black_list_pattern = data_helper.getRecordSet(sqlStr1);
        	data_helper.CloseDb();
		} 
    	catch (Exception ex) {
			ex.printStackTrace();
		}
    }

    /**
     * Builds a new array holding arr1's elements and then arr2's, leaving both inputs unchanged.
     * With 2 numbers and 1 pattern, positions 0 and 1 are numbers and position 2 is the pattern,
     * which is the order the click listener relies on.
     */
    private JSONArray concatArray(JSONArray arr1, JSONArray arr2) throws JSONException
    {
        JSONArray result = new JSONArray();
        for (int i = 0; i < arr1.length(); i++) 
        {
            result.put(arr1.get(i));
        }
        for (int i = 0; i < arr2.length(); i++) 
        {
            result.put(arr2.get(i));
        }
        return result;
    }
    
    /**
     * Offers four choices, each reachable through both its row layout and its text: call log
     * (GetLogs_No), contacts (ContactsPhone), typed number, or typed pattern. Each handler
     * dismisses this chooser first. Entries added in the other screens appear when onResume
     * reloads on return.
     */
    protected void choice_InputDialog()
    {   
        View promptView = LayoutInflater.from(ctx).inflate(R.layout.choice_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);
        LinearLayout linear_layout2 = (LinearLayout) promptView.findViewById(R.id.linear_layout2);
        LinearLayout linear_layout3 = (LinearLayout) promptView.findViewById(R.id.linear_layout3);
        LinearLayout linear_layout4 = (LinearLayout) promptView.findViewById(R.id.linear_layout4);
        LinearLayout linear_layout5 = (LinearLayout) promptView.findViewById(R.id.linear_layout5);
        
        TextView txt_calllog = (TextView) promptView.findViewById(R.id.txt_calllog);
        TextView txt_contacts = (TextView) promptView.findViewById(R.id.txt_contacts);
        TextView txt_no = (TextView) promptView.findViewById(R.id.txt_no);
        TextView txt_patern = (TextView) promptView.findViewById(R.id.txt_patern);

        // The layout and the text inside it get identical handlers, so a tap on either part of a
        // row does the same thing.
        linear_layout2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	alertD.dismiss();
                Intent intent = new Intent(ctx, GetLogs_No.class);    
                startActivity(intent);
            }
        });
        txt_calllog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	alertD.dismiss();
                Intent intent = new Intent(ctx, GetLogs_No.class);    
                startActivity(intent);
            }
        });
        linear_layout3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
                alertD.dismiss();
                Intent intent = new Intent(ctx, ContactsPhone.class);    
                startActivity(intent);
            }
        });
        txt_contacts.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	alertD.dismiss();
                Intent intent = new Intent(ctx, ContactsPhone.class);    
                startActivity(intent);
            }
        });
        linear_layout4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	alertD.dismiss();
            	showInputDialog_No("Enter no");
            }
        });
        txt_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	alertD.dismiss();
            	showInputDialog_No("Enter no");
            }
        });
        linear_layout5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	alertD.dismiss();
            	showInputDialog_pattern("Enter pattern");
            }
        });
        txt_patern.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	Log.e("TAG", "Enter pattern");
                alertD.dismiss();
                showInputDialog_pattern("Enter pattern");
            }
        });

        // Assigned before show, so by the time any handler runs, alertD refers to this chooser.
        alertD = alertDialogBuilder.create();
        alertD.show();
    }
    
    /**
     * Opens the add-number dialog. A valid tap on Add inserts the number and optional name,
     * reloads both tables, rebuilds the list, calls start_service and closes the dialog.
     */
    protected void showInputDialog_No(String title)
    {
        try
        {
            View promptView = LayoutInflater.from(this).inflate(R.layout.input_dialog, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(promptView);
            final EditText editText_no = (EditText) promptView.findViewById(R.id.edittext);
            final EditText etv_notes = (EditText) promptView.findViewById(R.id.etv_notes);
            
            Button btn_cancel = (Button) promptView.findViewById(R.id.cancel_btn);
            final Button btn_add = (Button) promptView.findViewById(R.id.add_btn);

            editText_no.addTextChangedListener(new TextWatcher() 
            {
                public void afterTextChanged(Editable s) {
                }
    
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
    
                // The watcher only ever enables the button and never disables it again, so the
                // click handler checks the length once more before inserting.
                public void onTextChanged(CharSequence s, int start, int before, int count) 
                {
                    if (editText_no.getText().length() > 0) {
                        btn_add.setEnabled(true);
                    }
                }
            });
    
            btn_cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) 
                {
                    alert.dismiss();
                }
            });
    
            btn_add.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) 
                {
                    // Clicks with an empty field do nothing, and the dialog stays open.
                    if(editText_no.getText().length() > 0)
                    {           
                        get_string_no = editText_no.getText().toString();
                        Log.e("get_string_no", get_string_no);
                        
                        String name = etv_notes.getText().toString();
                        if(name.length() == 0) name = "";
                		
                        String no = editText_no.getText().toString();
                        Log.e("NO", no);
                        
                        // Insert first, then reload both tables, because insert_no_new leaves
                        // json_dataArr_black_list holding only its duplicate lookup result.
                        insert_no_new(no, name);                                                
                        get_blacklistedno_new();
                        get_blacklistedno_pattern();
                        try
                        {
                            // The rebuilt list includes the new row; if it was a duplicate, the
                            // list simply shows the unchanged table.
                            JSONArray jarr = concatArray(json_dataArr_black_list, json_dataArr_black_list_pattern);
                            if(jarr.length() > 1)
                            {
                                linear_View.setVisibility(View.GONE);
                                list_pattern.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                adapter = new ItemsAdapter(ctx, jarr);
                                listView.setAdapter(adapter);
                            }
                            else
                            {
                                linear_View.setVisibility(View.GONE);
                                list_pattern.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                adapter = new ItemsAdapter(ctx, jarr);
                                listView.setAdapter(adapter);
                            }                               
                            
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The broadcast is sent again after the table changes, then the dialog is
                        // closed last so the refreshed list is visible behind it.
                        start_service();
                        alert.dismiss();
                    }
                }
            });
            // Stored in alert before show, so the Cancel and Add handlers dismiss this dialog.
            alert = alertDialogBuilder.create();
            alert.show();
        }
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
    }
    
    
    
    /**
     * Pattern counterpart of showInputDialog_No, using the input_dialog_pattern layout and
     * insert_pattern; the outer try also covers the whole click handler.
     */
    protected void showInputDialog_pattern(String title)
    {
    	try 
    	{
            View promptView = LayoutInflater.from(this).inflate(R.layout.input_dialog_pattern, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(promptView);
    
            final EditText editText_no = (EditText) promptView.findViewById(R.id.edittext);
            final EditText etv_notes = (EditText) promptView.findViewById(R.id.etv_notes);
            Button btn_cancel = (Button) promptView.findViewById(R.id.cancel_btn);
            final Button btn_add = (Button) promptView.findViewById(R.id.add_btn);
    
            editText_no.addTextChangedListener(new TextWatcher() 
            {
                public void afterTextChanged(Editable s) 
                {
                }
    
                public void beforeTextChanged(CharSequence s, int start, int count, int after) 
                {
                }
    
                public void onTextChanged(CharSequence s, int start, int before, int count) 
                {
                    if (editText_no.getText().length() > 0) {
                        btn_add.setEnabled(true);
                    }
                }
            });
    
            btn_cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) 
                {
                    alert.dismiss();
                }
            });
    
            btn_add.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) 
                {
                    try
                    {
                        if(editText_no.getText().length() > 0)
                        {           
                            get_string_no = editText_no.getText().toString();
                            Log.e("get_string_no", get_string_no);
                            
                            String name = etv_notes.getText().toString();
                            if(name.equalsIgnoreCase("")) name = "";
                            
                            // The pattern is stored exactly as typed, with no trimming or digit
                            // check.
                            insert_pattern(editText_no.getText().toString(), name);
                            get_blacklistedno_new();
                            get_blacklistedno_pattern();
                            
                            try
                            {
                                // Merged in the same numbers-then-patterns order as onResume, so
                                // row positions stay consistent with the click listener.
                                JSONArray jarr = concatArray(json_dataArr_black_list, json_dataArr_black_list_pattern);
                                if(jarr.length() > 1)
                                {
                                    linear_View.setVisibility(View.GONE);
                                    list_pattern.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    adapter = new ItemsAdapter(ctx, jarr);
                                    listView.setAdapter(adapter);
                                }
                                else
                                {
                                    linear_View.setVisibility(View.GONE);
                                    list_pattern.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    adapter = new ItemsAdapter(ctx, jarr);
                                    listView.setAdapter(adapter);
                                }                               
                                
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            
                            start_service();
                            alert.dismiss();
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            alert = alertDialogBuilder.create();
            alert.show();
		} 
    	catch (Exception ex) {
			ex.printStackTrace();
		}
    }
    
    /**
     * Inserts a pattern unless one with the same text exists. Single quotes are doubled for the
     * SQL literal, so A'B becomes 'A''B'. Any failure ends the method without a log, and the
     * caller's reload then shows the table as it is.
     */
    public void insert_pattern(String str_pattern, String name)
    {
        try
        {
        	data_helper.open();
        	String sql_query = "SELECT id FROM patern_listno_tbl_new WHERE patern_no='"+str_pattern.replace("'", "''")+"'";
        	json_dataArr_black_list_pattern = data_helper.getRecordSet(sql_query);
        	// On a duplicate nothing is inserted, and the existing row's name is not updated.
        	if(json_dataArr_black_list_pattern.length() > 0) {
        		Log.e("TAG", "Nothing");
        	}
        	else 
        	{
        		// id is passed as NULL, leaving the database to assign it.
        		String sqlStr = "insert into patern_listno_tbl_new (id, patern_no, name) values(NULL," + "'" + str_pattern.replace("'", "''") + "','" +name.replace("'", "''")+ "')";
                data_helper.executeQuery(sqlStr);        	
        	}
        	
            data_helper.CloseDb();
        }
        catch (Exception ex) 
        {   
        }
    }
    
    
    /**
     * Same duplicate-then-insert flow for numbers. The match is exact text, so 123 and 0123 count
     * as different entries.
     */
    public void insert_no_new(String str_no, String name)
    {
        try
        {
        	data_helper.open();
        	String sql_query = "SELECT id FROM black_listno_tbl_new WHERE phone_no='"+str_no.replace("'", "''")+"'";
        	json_dataArr_black_list = data_helper.getRecordSet(sql_query);
        	// Inserts only when the lookup returned no rows; an existing number is left as it is.
        	if(json_dataArr_black_list.length() <= 0) 
        	{
        		String sqlStr = "insert into black_listno_tbl_new(id, phone_no, name) values(NULL," + "'" + str_no.replace("'", "''") + "','" +name.replace("'", "''")+ "')";
            	data_helper.executeQuery(sqlStr);        	
        	}
        	
            data_helper.CloseDb();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * The dialog title shows the name when there is one, otherwise the number. Delete leads to the
     * confirmation and Edit to the rename dialog. Both reuse alertD, which refers to this dialog
     * because it is assigned before any click can happen.
     */
    protected void show_dialog_ask_del_edit(final String no, final String id, final String name)
    {
    	Log.e("get no", no);
        View promptView = LayoutInflater.from(ctx).inflate(R.layout.ask_del_edit, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);
        
        TextView txt_no = (TextView) promptView.findViewById(R.id.txt_no);
        TextView txt_del = (TextView) promptView.findViewById(R.id.txt_del);
        TextView txt_edit = (TextView) promptView.findViewById(R.id.txt_edit);
        
        if(name.length() > 0) 
        	txt_no.setText(name);
        else
            txt_no.setText(no);
        
        txt_del.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) 
          {
            Log.e("TAg", "del");
            alertD.dismiss();
            show_dialog_conform_delete(no, id);
          }
        });
        txt_edit.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) 
          {
              Log.e("TAg", "edit");
              alertD.dismiss();
              show_dialog_editno(no, id, name);
          }
        });
        alertD = alertDialogBuilder.create();
        alertD.show();
      
    }
    
    
    /**
     * Pattern version of the delete/edit chooser; it passes the pattern text and id on to the
     * pattern-specific confirm and rename dialogs.
     */
    protected void show_dialog_ask_del_edit_pattern(final String no, final String id, final String name)
    {
        View promptView = LayoutInflater.from(ctx).inflate(R.layout.ask_del_edit, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);
        
        TextView txt_no = (TextView) promptView.findViewById(R.id.txt_no);
        TextView txt_del = (TextView) promptView.findViewById(R.id.txt_del);
        TextView txt_edit = (TextView) promptView.findViewById(R.id.txt_edit);
        
        if(name.length() > 0) 
        	txt_no.setText(name);
        else
        	txt_no.setText(no);
        
        txt_del.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) 
          {
              alertD.dismiss();
              show_dialog_conform_delete_pattern(no, id);
          }
        });
        txt_edit.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) 
          {
              Log.e("TAg", "edit");
              alertD.dismiss();
              show_dialog_editno_pattern(no, id, name);
          }
        });
        alertD = alertDialogBuilder.create();
        alertD.show();
      
    }
    
    
    /**
     * On OK, deletes the number row by id, clears the cache, reloads both tables and shows the
     * list or the empty-state layout. id is concatenated without quotes, so it must be the numeric
     * text read from the row.
     */
    protected void show_dialog_conform_delete(final String no, final String id)
    {
        View promptView = LayoutInflater.from(ctx).inflate(R.layout.conform_delete_ask, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);
        
        Button btn_cancel = (Button) promptView.findViewById(R.id.cancel_btn1);
        Button btn_ok = (Button) promptView.findViewById(R.id.btn_ok);
        
        // The order is delete, then reload, then refresh the views; the reload is what makes the
        // deleted row disappear, since the old adapter still holds the previous array.
        btn_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
                Log.e("tag", "Ok");
                
                String sqlStr1 = "DELETE FROM black_listno_tbl_new WHERE id = "+id;
                Log.e("delete query", sqlStr1);
                data_helper.open();
                data_helper.executeQuery(sqlStr1);
                data_helper.CloseDb();
                
                try 
                {
                    trimCache(ctx);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                get_blacklistedno_new();
                get_blacklistedno_pattern();
                
                try
                {
                    JSONArray jarr = concatArray(json_dataArr_black_list, json_dataArr_black_list_pattern);
                    // When the last entry is removed, the empty-state layout replaces the list.
                    if(jarr.length() > 0)
                    {
                        linear_View.setVisibility(View.GONE);
                        list_pattern.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter = new ItemsAdapter(ctx, jarr);
                        listView.setAdapter(adapter);
                    }
                    else
                    {
                        linear_View.setVisibility(View.VISIBLE);
                        list_pattern.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                    }                               
                    
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                
                // Closed only after the refresh, so the user sees the updated list when the dialog
                // goes away.
                alert_temp.dismiss();
            }
          });
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	alert_temp.dismiss();
              Log.e("tag", "cancel");
            }
          });
        
        alert_temp = alertDialogBuilder.create();
        alert_temp.show();
      
    }
    
    
    /**
     * Same confirm-delete flow against patern_listno_tbl_new; its empty branch also resets the
     * message text.
     */
    protected void show_dialog_conform_delete_pattern(final String no, final String id)
    {
        View promptView = LayoutInflater.from(ctx).inflate(R.layout.conform_delete_ask, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);
        
        Button btn_cancel = (Button) promptView.findViewById(R.id.cancel_btn1);
        Button btn_ok = (Button) promptView.findViewById(R.id.btn_ok);
        
        btn_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
                Log.e("tag", "Ok");
                
                String sqlStr1 = "DELETE FROM patern_listno_tbl_new WHERE id = "+id;
                Log.e("delete query", sqlStr1);
                data_helper.open();
                data_helper.executeQuery(sqlStr1);
                data_helper.CloseDb();
                
                try 
                {
                    trimCache(ctx);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                get_blacklistedno_new();
                get_blacklistedno_pattern();
                try
                {
                    JSONArray jarr = concatArray(json_dataArr_black_list, json_dataArr_black_list_pattern);
                    // Counts numbers and patterns together, so the empty state appears only when
                    // both tables are empty.
                    if(jarr.length() > 0)
                    {
                        linear_View.setVisibility(View.GONE);
                        list_pattern.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter = new ItemsAdapter(ctx, jarr);
                        listView.setAdapter(adapter);
                    }
                    else
                    {
                        linear_View.setVisibility(View.VISIBLE);
                        txt_msg.setText("No numbers or patterns are blocked so far.\nClick + icon to add.");
                        listView.setVisibility(View.GONE);
                        list_pattern.setVisibility(View.GONE);
                    }                               
                    
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                
                alert_temp.dismiss();
            }
          });
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	alert_temp.dismiss();
              Log.e("tag", "cancel");
            }
          });
        
        alert_temp = alertDialogBuilder.create();
        alert_temp.show();
      
    }
    
    
    /**
     * The field is prefilled with the name, or with the number when the name is empty; for
     * example, name "" and number 12345 prefill 12345, and OK then saves "12345" as the name. OK
     * renames the row by id and also renames every missed_listno_tbl row whose no equals this
     * number.
     */
    protected void show_dialog_editno(final String no, final String id, String name)
    {
        View promptView = LayoutInflater.from(ctx).inflate(R.layout.edit_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);
        
        final TextView text_no = (TextView) promptView.findViewById(R.id.text_no);
        final EditText etv_name = (EditText) promptView.findViewById(R.id.etv_no);
        Button btn_cancel = (Button) promptView.findViewById(R.id.cancel_btn);
        Button btn_ok = (Button) promptView.findViewById(R.id.ok_btn);
        
        text_no.setText("Number:"+no);
                
        if(name.length() > 0) etv_name.setText(name);
        else etv_name.setText(no);
        
        
        btn_ok.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) 
          {
            try
            {
                // Both statements use the same edited text with quotes doubled, so the label
                // matches in both tables.
                String sqlStr1 = "UPDATE black_listno_tbl_new SET name = '"+etv_name.getText().toString().replace("'", "''")+"' WHERE ID = "+id;
                String sqlStr2 = "UPDATE missed_listno_tbl SET name = '"+etv_name.getText().toString().replace("'", "''")+"' WHERE no = '"+no.replace("'", "''")+"'";
                Log.e("update query no", sqlStr1);
                Log.e("update query no", sqlStr2);
                data_helper.open();
                data_helper.executeQuery(sqlStr1);
                data_helper.executeQuery(sqlStr2);
                data_helper.CloseDb();
                
                // The row count does not change, so only the adapter is rebuilt and visibility is
                // left alone.
                get_blacklistedno_new();
                get_blacklistedno_pattern();
                JSONArray jarr = concatArray(json_dataArr_black_list, json_dataArr_black_list_pattern);
                adapter = new ItemsAdapter(ctx, jarr);
                listView.setAdapter(adapter);
                // dismiss is inside the try, so if the update or reload throws, the dialog stays
                // open.
                alert_temp_2.dismiss();    
            }
            catch (Exception ex) {
            ex.printStackTrace();
            }
          }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	alert_temp_2.dismiss();
              Log.e("tag", "cancel");
            }
          });
        
        alert_temp_2 = alertDialogBuilder.create();
        alert_temp_2.show();
      
    }
    
    
    /**
     * Pattern rename: updates the name in patern_listno_tbl_new by id. In missed_listno_tbl it
     * only changes rows whose no exactly equals the pattern text.
     */
    protected void show_dialog_editno_pattern(final String no, final String id, String name)
    {
        View promptView = LayoutInflater.from(ctx).inflate(R.layout.edit_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);
        
        final TextView text_no = (TextView) promptView.findViewById(R.id.text_no);
        final EditText etv_no = (EditText) promptView.findViewById(R.id.etv_no);
        Button btn_cancel = (Button) promptView.findViewById(R.id.cancel_btn);
        Button btn_ok = (Button) promptView.findViewById(R.id.ok_btn);
        
        text_no.setText("Number:"+no);
        
        if(name.length() > 0) etv_no.setText(name);
        else etv_no.setText(no);
        
        btn_ok.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) 
          {
            try
            {
                String sqlStr1 = "UPDATE patern_listno_tbl_new SET name = '"+etv_no.getText().toString().replace("'", "''")+"' WHERE ID = "+id;
                String sqlStr2 = "UPDATE missed_listno_tbl SET name = '"+etv_no.getText().toString().replace("'", "''")+"' WHERE no = '"+no.replace("'", "''")+"'";
                Log.e("update query patern", sqlStr1);
                Log.e("update query patern", sqlStr2);
                data_helper.open();
                data_helper.executeQuery(sqlStr1);
                data_helper.executeQuery(sqlStr2);
                data_helper.CloseDb();
                
                get_blacklistedno_new();
                get_blacklistedno_pattern();
                
                get_blacklistedno_new();
                get_blacklistedno_pattern();
                // Rebuilding the adapter also repoints json_dataArr, so later taps see the new
                // name.
                JSONArray jarr = concatArray(json_dataArr_black_list, json_dataArr_black_list_pattern);
                adapter = new ItemsAdapter(ctx, jarr);
                listView.setAdapter(adapter);
                alert_temp_2.dismiss();    
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	alert_temp_2.dismiss();
              Log.e("tag", "cancel");
            }
          });
        
        alert_temp_2 = alertDialogBuilder.create();
        alert_temp_2.show();
      
    }
    
    /**
     * Deletes the app's cache directory and everything under it; errors are ignored, and a missing
     * or non-directory cache is skipped.
     */
    public static void trimCache(Context context)
    {
        try
        {
           File dir = context.getCacheDir();
           if(dir!= null && dir.isDirectory())
           {
              deleteDir(dir);
           }
        } 
        catch (Exception e) {
        }
    }

    /**
     * Works depth-first: children are deleted before their directory, because File.delete fails on
     * a non-empty directory. It returns false at the first failure and leaves the remaining
     * entries in place. For cache/a/b.txt, it deletes b.txt, then a, then cache itself.
     */
    public static boolean deleteDir(File dir) 
    {
        if (dir!= null && dir.isDirectory()) 
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) 
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // For a plain file this is the only step, and its delete result becomes the return value.
        return dir.delete();
    }   
}
