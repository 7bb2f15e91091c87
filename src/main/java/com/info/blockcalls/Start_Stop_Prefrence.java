/*
 * Stores one int under "start_stop" in the private "service" preferences; commit writes it
 * synchronously. Reads return -1 until a value has been written.
 */
package com.info.blockcalls;

import android.content.Context;
import android.content.SharedPreferences;

public class Start_Stop_Prefrence 
{
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	public Start_Stop_Prefrence(Context context)
	{
		this.preferences= context.getSharedPreferences("service", Context.MODE_PRIVATE);
	}
	
	public void start_stop_service(int start_stop_value)
	{
		editor=preferences.edit();
		editor.putInt("start_stop", start_stop_value);
		editor.commit();
	}
	
	public int get_start_stop_service()
	{
		return preferences.getInt("start_stop", -1);
	}

}
