package com.info.blockcalls;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void startShowsEmptyBlacklistAndNoBlockedCalls() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View message = activity.findViewById(R.id.txt_msg_view);
		TestSupport.idleUntil(() -> message.getVisibility() == View.VISIBLE);
		ListView blacklist = activity.findViewById(R.id.list);
		View row = blacklist.getAdapter().getView(0, null, blacklist);
		assertEquals("Blacklist", ((TextView) row.findViewById(R.id.txt_title1)).getText().toString());
		assertEquals("(0)", ((TextView) row.findViewById(R.id.txt_no1)).getText().toString());
		assertEquals(View.VISIBLE, message.getVisibility());
	}
}
