/*
 * Lists stored missed calls newest first, loading them in an AsyncTask on each resume and showing
 * either the list or an empty-message view. Tapping a row opens a dialog to call the number or
 * delete the entry; deleting asks for confirmation, removes the row by id, re-reads the table and
 * refreshes the adapter. The adapter always reads the shared json_dataArr_missed_list field. Date
 * cells show "Today" or "Yesterday" when the stored dd-MM-yy text matches.
 */
package com.info.blockcalls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.db.bloackcall.DataHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallLogs_Fragment extends Fragment{
	 /**
	  * Shared by the adapter, the row-click handler and the delete flow; code that replaces it
	  * must then refresh the adapter so positions line up with the rows shown.
	  */
	 JSONArray json_dataArr_missed_list=new JSONArray();
	DataHelper data_helper;
	ListViewAdapter adapter;
	ListView listView;
	ImageView status,icon_back;
	CallLogs_Fragment ctx=this;
	/**
	 * alertD holds the action dialog and alert_temp the confirmation dialog, so click listeners
	 * built before create() can dismiss them.
	 */
	AlertDialog  alertD,alert_temp,alert_temp_2;
	String callType;
	TextView txt_msg_view;
	String temp_compare="";
	LinearLayout progressView;
	PhoneCallListener phoneListener;
	
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.call_logs_fragment, container, false);
		try {

		listView = (ListView) rootView.findViewById(R.id.list);
		txt_msg_view=(TextView)rootView.findViewById(R.id.txt_msg_view);	
		progressView=(LinearLayout)rootView.findViewById(R.id.progressView);
		data_helper=new DataHelper(getActivity());
		
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	            	try {
	            	  view.setSelected(false);
	            	  // The position indexes straight into the JSON array because the adapter
	            	  // shows rows in array order.
	            	  JSONObject jObj=json_dataArr_missed_list.getJSONObject(position);
	            	  // The "no", "id" and "name" keys are column names of missed_listno_tbl
	            	  // passed through by getRecordSet; a missing key throws and is only logged.
	            	  show_dialog_ask_del_call(jObj.getString("no"),jObj.getString("id"),jObj.getString("name"));
	            	  
	            	}
	            	catch(Exception ex)
	            	{
		        	   ex.printStackTrace();
	            	}
	            }
	         });
		 // A new listener is registered each time the view is created and removed in onDestroy.
		 // It only logs call state changes.
		 phoneListener = new PhoneCallListener();
			TelephonyManager telephonyManager = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		}
	    catch(Exception ex)
	   {
		   ex.printStackTrace();
	   }
		 
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume so rows added or removed elsewhere appear when the screen
		// returns.
		new MyTask().execute();
	}
    
	  @Override
	  public void onDestroy() {
		  super.onDestroy();
		  ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	  }
	    
	  class MyTask extends AsyncTask<Void, Void, JSONArray> {

	    @Override
	    protected void onPreExecute() {
	     super.onPreExecute();
	     // Both views stay hidden while loading; onPostExecute then reveals exactly one of them.
	     txt_msg_view.setVisibility(View.GONE);
		 listView.setVisibility(View.GONE);
		
	    }

	    @Override
	    protected JSONArray doInBackground(Void... params) {
	    	// Only reads the rows; onPostExecute hands them to the list on the main thread.
	     	 return getMissedCallno();
	    }

	    @Override
	    protected void onPostExecute(JSONArray result) {
	    	    // Assigned before the adapter is built because the adapter takes its count from
	    	    // this field.
	    	    json_dataArr_missed_list=result;
	    	    if(json_dataArr_missed_list.length()>0)
		     	{
		    	   txt_msg_view.setVisibility(View.GONE);
		     	   listView.setVisibility(View.VISIBLE);
		     	   
			       adapter = new ListViewAdapter(getActivity());
				   listView .setAdapter(adapter);
		           txt_msg_view.setVisibility(View.GONE);
		       }
			     else
				{
					txt_msg_view.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
		    	}
	    	   
	    }

	  }
	  
	  	private class PhoneCallListener extends PhoneStateListener 
			{
				/**
				 * Set on OFFHOOK and cleared on the next IDLE, so "restart app" is logged only
				 * when an idle state follows an answered or placed call.
				 */
				private boolean isPhoneCalling = false;
				String LOG_TAG = "LOGGING 123";
		        
				 @Override
				public void onCallStateChanged(int state, String incomingNumber) {

			          if (TelephonyManager.CALL_STATE_RINGING == state) {
			                Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
			            }
			            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
			                Log.i(LOG_TAG, "OFFHOOK");
			                isPhoneCalling = true;
			            }

			            if (TelephonyManager.CALL_STATE_IDLE == state) {
			               
			                if (isPhoneCalling) {
			                    Log.i(LOG_TAG, "restart app");
				                isPhoneCalling = false;
					        
			                }

			            }
			        }
				    
		        }

	
	      /**
	       * Finds the dialling code for the SIM's country in R.array.CountryCodes, splitting each
	       * entry on the comma into code then ISO. An entry "44,GB" matches a SIM ISO of "gb"
	       * after upper-casing and yields "44". The first match wins, and the empty string is
	       * returned when nothing matches.
	       */
	      public String GetCountryZipCode()
	      {
		        String CountryZipCode="";
		        String CountryID="";
		        TelephonyManager manager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		        CountryID= manager.getSimCountryIso().toUpperCase();
		        String[] rl=getActivity().getResources().getStringArray(R.array.CountryCodes);
		        for(int i=0;i<rl.length;i++)
		        {
			        String[] g=rl[i].split(",");
			        if(g[1].trim().equals(CountryID.trim()))
			        {
				       CountryZipCode=g[0];
				       break;
			        }
		        }
		       return CountryZipCode;
	     }
	  public class ListViewAdapter extends BaseAdapter 
	   {

			public ArrayList<HashMap<String, Object>> list;
			Activity activity;
			JSONObject jObj;

			public ListViewAdapter(Activity activity) {
				 
				this.activity = activity;  
				
			}

			public int getCount() {
				// Reads the fragment's field directly, so assigning a new array to it and calling
				// notifyDataSetChanged is enough to redisplay.
				return json_dataArr_missed_list.length();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}    
			public View getView(int position, View convertView, ViewGroup parent) 
			{
			    ViewHolder holder;
				LayoutInflater inflater = activity.getLayoutInflater();

				if (convertView == null) 
				{
					convertView = inflater.inflate(R.layout.block_call_listing_cell, null);
					holder = new ViewHolder();
					
				  	holder.txt_name = (TextView) convertView
							.findViewById(R.id.txt_name_new);
					holder.day= (TextView) convertView
							.findViewById(R.id.day);
					holder.txt_time = (TextView) convertView
							.findViewById(R.id.txt_time);
					holder.txt_no = (TextView) convertView
							.findViewById(R.id.txt_no);
					status = (ImageView) convertView
							.findViewById(R.id.status);
					convertView.setTag(holder);
				}
				else
				 {
						holder = (ViewHolder) convertView.getTag();
				}

				try {
					  jObj = json_dataArr_missed_list.getJSONObject(position);
					     // Stored dates are compared as text with the dd-MM-yy pattern used by
					     // getTodayDateString and getYesterdayDateString, so a row is labelled
					     // Today only if its date was saved in that exact format.
					     if(jObj.getString("date").equalsIgnoreCase(getTodayDateString()))
					       holder.day.setText("Today");
					     else  if(jObj.getString("date").equalsIgnoreCase(getYesterdayDateString()))
					    	 holder.day.setText("Yesterday");
						else                                            
					    	 holder.day.setText(jObj.getString("date"));
						
					     holder.txt_no.setText(jObj.getString("no"));
					    
					     holder.txt_time.setText(jObj.getString("time"));
					    
					    // An empty name falls back to showing the number.
					    if(jObj.getString("name").length()>0)
					    	holder.txt_name.setText(jObj.getString("name"));
					    else
					     	holder.txt_name.setText(jObj.getString("no"));
					    
					    if(jObj.getString("is_read").equalsIgnoreCase("0"))
					       status.setVisibility(View.GONE);
					    else
					       status.setVisibility(View.GONE);
						
				}
				 catch(Exception ex)
				{
					ex.printStackTrace();
				}
				return convertView;
	        }
		
	    }
	    @SuppressLint("SimpleDateFormat")
	    private  String getYesterdayDateString()
		{
	          
	    	    SimpleDateFormat dateFormat = new SimpleDateFormat(
	    			"dd-MM-yy");
	        	Calendar cal = Calendar.getInstance();
	        	// Calendar.add rolls back across month and year boundaries, so on the first of a
	        	// month this gives the last day of the previous month.
	        	cal.add(Calendar.DATE, -1);
	    		return dateFormat.format(cal.getTime());
		}     
        
		@SuppressLint("SimpleDateFormat")
		 private String getTodayDateString()
		  {
		          long date = System.currentTimeMillis();

		          SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
		          String dateString = sdf.format(date);
		          return dateString;
		   }
	   
	   /**
	    * Runs on whichever thread calls it: MyTask calls it off the main thread, while the delete
	    * confirmation calls it on the main thread. Rows come ordered by id descending, so the most
	    * recently inserted is first.
	    */
	   public JSONArray getMissedCallno()
	   {
		             
 			            String sqlStr1="select * from missed_listno_tbl order by id desc";
				        Log.e("Sql Query",sqlStr1);
			    	    data_helper.open();
		                JSONArray rows=data_helper.getRecordSet(sqlStr1);
		                Log.e("size",""+rows.length());
		                data_helper.CloseDb();
		                return rows;
	    }
	   
	   private class ViewHolder {
		   
			
			    TextView txt_name,day,txt_time,txt_no;
			
		}
	 	 /**
	 	  * Marks one call as read by id, re-reads the whole table and notifies the adapter, which
	 	  * exists only after a load that returned rows.
	 	  */
	 	 private void update_query_status(String id)
		  {
			              data_helper.open();
			   			  String sql="UPDATE missed_listno_tbl SET is_read = 1" + " WHERE ID ="+id;
			   			Log.e("TAG",sql);
			   			  data_helper.executeQuery(sql);
			   			  data_helper.CloseDb();
			   			 
			   			
			   			  String sqlStr1="select * from missed_listno_tbl order by id desc";
					      Log.e("Sql Query",sqlStr1);
				    	  data_helper.open();
			              json_dataArr_missed_list=data_helper.getRecordSet(sqlStr1);
			              Log.e("size",""+json_dataArr_missed_list.length());
			              data_helper.CloseDb();
			              
		                  adapter.notifyDataSetChanged();
			   			  
			   		}
	 

	 	protected void show_dialog_ask_del_call(final String no,final String id,final String name) 
	 	{
			
			        	try
			        	{
				            
			        		LayoutInflater li = LayoutInflater.from(getActivity());
							View promptView = li.inflate(R.layout.ask_del_call, null);
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
							alertDialogBuilder.setView(promptView);
			            
							TextView txt_no=(TextView)promptView.findViewById(R.id.txt_no);
							TextView txt_del=(TextView)promptView.findViewById(R.id.txt_del); 
							TextView txt_call=(TextView)promptView.findViewById(R.id.txt_call);
							
							if(name.length()>0)
					         txt_no.setText(name);
							else
							 txt_no.setText(no);
							
							txt_del.setOnClickListener(new View.OnClickListener() 
				       {
				    	     public void onClick( final View v)
				    	     {
				    	    	    // Dismisses through the field set at create(); the listener
				    	    	    // can only fire after show, by which time alertD is assigned.
				    	    	    alertD.dismiss();
				    	    	    show_dialog_conform_delete(no,id);
				    	     }
				       });
							
							txt_call.setOnClickListener(new View.OnClickListener() 
				       {
				    	     public void onClick( final View v)
				    	     {
				    	    	 
				    	    	    alertD.dismiss();
				    	    	    
							    	        Intent callIntent = new Intent(Intent.ACTION_CALL);
							    	        // ACTION_CALL dials at once instead of opening the
							    	        // dialer, and it needs the call-phone permission.
							    	        callIntent.setData(Uri.parse("tel:"+no));
							    	        startActivity(callIntent);
				             }
				       });


			      alertD = alertDialogBuilder.create();
			      alertD.show();
				            
			      }
				     catch(Exception ex)
				     {
				    	 ex.printStackTrace();
				     }
	    }
	 	
	 	
	 	protected void show_dialog_conform_delete(final String no,final String id) 
	 	{
			
			        	try
			        	{
				            
			        		LayoutInflater li = LayoutInflater.from(getActivity());
							View promptView = li.inflate(R.layout.conform_delete_ask, null);
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
							alertDialogBuilder.setView(promptView);
			            
							
							Button btn_cancel=(Button)promptView.findViewById(R.id.cancel_btn1);
							Button btn_ok=(Button)promptView.findViewById(R.id.btn_ok); 
			           btn_ok.setOnClickListener(new View.OnClickListener() 
			           {
				    	    public void onClick( final View v){
				    	    	
				    	    	// The id comes from the tapped row's "id" column, so only the row
				    	    	// that was shown is removed.
				    	    	String sqlStr1="DELETE FROM missed_listno_tbl WHERE id = "+id;
			                    Log.e("delete query",sqlStr1);
					    	    data_helper.open();
				            	data_helper.executeQuery(sqlStr1);	
				            	data_helper.CloseDb();
				            	
				            	// Re-read synchronously so the list reflects the delete before the
				            	// dialog closes.
				            	json_dataArr_missed_list=getMissedCallno();
			    		        if(json_dataArr_missed_list.length()>0)
			    		        {
			    		        	listView.setVisibility(View.VISIBLE);
			    		        	txt_msg_view.setVisibility(View.GONE);
			    		        	// Notified only when rows remain; when none are left the list
			    		        	// is hidden instead, and the adapter keeps reading the
			    		        	// now-empty field.
			    		        	adapter.notifyDataSetChanged();
			    	             
			    		        }
			                    else
			                    { 
			    	         	   listView.setVisibility(View.GONE);
			    	        	   txt_msg_view.setVisibility(View.VISIBLE);
			                    }
			                    alert_temp.dismiss();
							}
				       });
							
							
			   	    btn_cancel.setOnClickListener(new View.OnClickListener() {

			   	         public void onClick(View v) 
			   	         {   
			   	        	 alert_temp.dismiss();
			                 
			             }

			         });  
			           
			             
	      // Assigned before show so the OK and cancel listeners find it when they dismiss.
	      alert_temp = alertDialogBuilder.create();
	      alert_temp.show();
				            
	      }
		     catch(Exception ex)
		     {
		    	 ex.printStackTrace();
		     }

	}

}
