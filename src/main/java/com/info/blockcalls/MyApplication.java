/*
 * Enables the CallReceiver component on app start, records the value 1 in the start/stop
 * preference, then sends a broadcast with action BROADCAST carrying a "send_data" extra. The
 * preference is committed before the broadcast goes out, so a receiver that reads it sees 1.
 */
package com.info.blockcalls;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MyApplication extends Application
{
	public final static String BROADCAST="com.example.blockcalls.android.action.broadcast";
	BroadcastReceiver CallBlocker;
	Start_Stop_Prefrence start_stop_pref;
	@Override
	public void onCreate() 
	{
		start_stop_pref=new Start_Stop_Prefrence(getApplicationContext());
		PackageManager pm  = getApplicationContext().getPackageManager();
		ComponentName componentName = new ComponentName(getApplicationContext(), CallReceiver.class);
		// DONT_KILL_APP keeps the running process alive while the component state changes.
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		start_stop_pref.start_stop_service(1);
		
		Intent intent_start=new Intent(BROADCAST);
    	Bundle bundle=new Bundle();
    	bundle.putString("send_data", "test");
    	intent_start.putExtras(bundle);
    	getApplicationContext().sendBroadcast(intent_start);
	}




}
