/*
 * Shows a one-row list labelled "Blacklist" whose figure is the number of blocked numbers plus the
 * number of blocked patterns, and opens Add_blockNo_Activity when that row is tapped. onResume
 * recounts both tables through DataHelper and builds a new adapter, so the figure refreshes each
 * time the screen returns, including after the add screen closes.
 */
package com.info.blockcalls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.db.bloackcall.DataHelper;

import java.util.ArrayList;

import org.json.JSONArray;

public class Add_Block_Call_Fragment extends Fragment{
	 ItemsAdapter adapter;
	 String[] s ={"Blacklist"};
	 /**
	  * Lists indexed by row position; onResume puts the blacklist counts at index 0, and the extra
	  * 0 at index 1 is never read because the adapter reports one row.
	  */
	 ArrayList<Integer>  no_count=new ArrayList();
	 ArrayList<Integer>  pattern_count=new ArrayList();
	 DataHelper data_helper;
	 ListView listView;
	 JSONArray json_dataArr_black_list=new JSONArray();
	 JSONArray json_dataArr_pattern_list=new JSONArray();
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.add_block_no_fragment, container, false);
		listView = (ListView) rootView.findViewById(R.id.list);
		data_helper=new DataHelper(getActivity());
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	            	view.setSelected(true);
	                // Only position 0 exists, so every tap on the list reaches this branch.
	                if (position == 0) 
	                {
	                	Intent intent=new Intent(getActivity(),Add_blockNo_Activity.class);
	            		startActivity(intent);
	                } 
	            }
	         });
		 
		return rootView;
	}
   private class ItemsAdapter extends BaseAdapter {
	     private LayoutInflater inflater;

	     public ItemsAdapter(Context context) {
	         inflater = LayoutInflater.from(context);
	     }

	     @Override
	     public int getCount() {
	         // Fixed at one row to match the single entry in s; raising it needs matching entries
	         // in s, no_count and pattern_count, or getView indexes past them.
	         return 1;
	     }
	     @Override
	     public Object getItem(int position) {
	         return null;
	     }
	     @Override
	     public long getItemId(int position) {
	         return 0;
	     }

	     @Override
	     public View getView(int position, View convertView, ViewGroup parent) {

	        final ViewHolder holder;
	         if (convertView == null) {
	                 convertView = inflater.inflate(R.layout.list_view_cell, null);
	                 holder = new ViewHolder();
	                 holder.txt_title1 = (TextView) convertView.findViewById(R.id.txt_title1);
	                 holder.txt_no1 = (TextView) convertView.findViewById(R.id.txt_no1);
	                 convertView.setTag(holder);
	         } 
	         else 
	         {
	             holder = (ViewHolder) convertView.getTag();
	         }
	     holder.txt_title1.setText(s[position]);
	     // With 3 stored numbers and 2 patterns this shows "(5)".
	     int totalcount=no_count.get(position)+pattern_count.get(position);
	     holder.txt_no1.setText("("+String.valueOf(totalcount)+")");
	         return convertView;
	     }
	 }   
      static class ViewHolder {
    	TextView txt_title1,txt_no1;   
   }
	@Override
	public void onResume() {
		super.onResume();
		Log.e("TAG-->", "OnResume");
		// Cleared first so repeated resumes do not leave stale counts at index 0 ahead of the
		// fresh ones.
		no_count.clear();
		pattern_count.clear();
		no_count.add(get_blockedno_count_blacklist());
		no_count.add(0);
		pattern_count.add(get_blockedpattern_count_blacklist());
		pattern_count.add(0);
		adapter = new ItemsAdapter(getActivity());
	    listView .setAdapter(adapter);
	}
	 /**
	  * Reads every row only to count them; if the query throws, the length of the array kept from
	  * the previous call is returned, or 0 on the first call.
	  */
	 public int get_blockedno_count_blacklist()
	     {
	    		try {
					   
  		              String sqlStr1="select * from black_listno_tbl_new order by id asc";
  		  	  	      data_helper.open();
                      json_dataArr_black_list=data_helper.getRecordSet(sqlStr1);
                  	  data_helper.CloseDb();
                   		
			 }
			 catch(Exception ex)
			{
				ex.printStackTrace();
			}
	    	   
	    	 return  json_dataArr_black_list.length();
	      }
	 /**
	  * Same counting as for the blacklist, over the pattern table; a failed query again returns
	  * the previous array's length.
	  */
	 public int get_blockedpattern_count_blacklist()
     {
    		try {
    			   
	              String sqlStr1="select * from patern_listno_tbl_new order by id asc";
	  	  	      data_helper.open();
	  	  	     json_dataArr_pattern_list=data_helper.getRecordSet(sqlStr1);
              	  data_helper.CloseDb();
              	                   		
	              
	              if(BuildConfig.DEBUG)
		          {
		        	  Log.e("Arrpatern len" ,""+json_dataArr_pattern_list.length());
		          }
		 }
		 catch(Exception ex)
		{
			ex.printStackTrace();
		}
    	   
    	 return  json_dataArr_pattern_list.length();
      }
}
