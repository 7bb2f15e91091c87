/*
 * Wraps one SQLite database that holds the blacklist, pattern and missed-call tables, and offers
 * raw SQL execution plus queries returned as a JSONArray of row objects. Callers call open(), then
 * executeQuery or getRecordSet, which fetch the connection lazily into db, and then CloseDb.
 * OpenHelper creates the three tables on first use and runs onUpgrade when the stored version is
 * older.
 */
package com.db.bloackcall;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataHelper {
	static final String  TAG="MyDataBaseClass";
	 private static final String DATABASE_NAME = "Call_Blocker";
	 private static final Integer dbVersion = 2;
	 OpenHelper helper;
	 Context context=null;
	 Boolean  flag=true;
     private SQLiteDatabase db;
	 public DataHelper(Context context) {
			this.context=context;
			 
		}
	    /**
	     * Only builds a fresh OpenHelper; no connection exists until executeQuery or getRecordSet
	     * runs, so CloseDb must come after one of them.
	     */
	    public DataHelper open() throws SQLException {
	    	helper = new OpenHelper(context);
		    return this;
		}
	    
	    public void CloseDb() 	{
	    	db.close();	
		}

      //execute Query
   public Boolean   executeQuery(String sql_str)
   {   
	   // Returns false when execSQL throws, such as on a syntax error or a missing table, and true
	   // otherwise.
	   db = helper.getWritableDatabase();  
	    Boolean flag=true;

	     try {
	    		db.execSQL(sql_str);
				 } catch (Exception e) {
					 flag=false;
				 }
	      return flag;   
   }
   
   public long  lastInsertedRowId(String tblName,String columnId)
   {   
	     long  id=0;
		 String str_Query;
		 
	      try {
	    	  // Takes the largest value in the column, so ids 1, 4 and 7 give 7; an empty table
	    	  // makes getJSONObject(0) throw, which is caught and yields 0.
	    	  str_Query="SELECT "+columnId+" from "+tblName+" order by "+columnId+" DESC limit 1"; 
	    	  
	    	  JSONObject jObj = getRecordSet(str_Query).getJSONObject(0);
	    	  id=jObj.getInt(columnId);
			} catch (JSONException e) {
				e.printStackTrace();
				id=0;
			}

	   return id;

   }

	/**
	 * Each row becomes a JSONObject keyed by column name; a cell whose text parses as a JSON
	 * object is nested as an object, and other text such as "555123" is stored as a string. Any
	 * exception ends the read and returns the rows gathered so far, or an empty array if there are
	 * none.
	 */
	public JSONArray   getRecordSet(String sql_str)
	{
		JSONArray jArray = new JSONArray();
		Cursor cursor = null;
		try 
	    {
			db = helper.getReadableDatabase();
			
	    	cursor = db.rawQuery(sql_str, null);

	    	int total_count=cursor.getCount();
	    	int col_count=cursor.getColumnCount();

	    	if (cursor.moveToFirst()) 
	    	{
	    		for(int i=0;i<total_count;i++)
	    		{
	    			JSONObject jobj = new JSONObject();
	    			for (int j = 0; j <col_count;j++)
	    			{
	    				try
	    				{
	    					JSONObject temp_Obj=new   JSONObject(cursor.getString(j));
	                        jobj.put(cursor.getColumnName(j),temp_Obj );
	    				}
	    				catch(JSONException ex)
	    				{
	    					jobj.put(cursor.getColumnName(j), cursor.getString(j));
	    				}
	    			}
	    			jArray.put(jobj);
	    			cursor.moveToNext();	
	    		}
	    	}

	    } 
		catch(Exception e)
		{
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return jArray;
	}

	class OpenHelper extends SQLiteOpenHelper 
	{	
		
        public OpenHelper(Context context)
	    {
	    	
	    	super(context, DATABASE_NAME, null, dbVersion); 	
	    }
	
	    @Override
	    public void onCreate(SQLiteDatabase db) 
	    {  
	    	     db.execSQL("create table black_listno_tbl_new(id INTEGER PRIMARY KEY AUTOINCREMENT,phone_no TEXT, name TEXT)");	    			                
	    	     db.execSQL("create table patern_listno_tbl_new(id INTEGER PRIMARY KEY AUTOINCREMENT,patern_no TEXT,name TEXT)");
	    	     db.execSQL("create table missed_listno_tbl(id INTEGER PRIMARY KEY AUTOINCREMENT, no TEXT, name TEXT, date TEXT, time TEXT, is_read TEXT)");
	    
	    }

	    @Override
	    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2)
	    {
	    	    db.execSQL("Drop table phone_no_tbl");    
	    	    onCreate(db);
          
	    }
	}
}
