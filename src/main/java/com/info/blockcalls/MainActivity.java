/*
 * Entry screen: onCreate runs the FragmentActivity setup first, then inflates activity_main, and
 * leaves all list behaviour to the fragments that layout declares.
 */
package com.info.blockcalls;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The start of the app: activity_main holds Add_Block_Call_Fragment above CallLogs_Fragment.
 */
public class MainActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
