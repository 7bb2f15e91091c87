/*
 * Four screens and the receiver each have their own lookup from the SIM country ISO to the calling
 * code. These tests build each holder and require all four to agree: "in" gives "91", and an ISO
 * with no entry gives "".
 */
package com.info.blockcalls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;

import com.info.contacts.ContactsPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryZipCodeTest
{
	/** The four look-ups, each from the screen or receiver that holds it, for the SIM country iso. */
	private static String[] codes(String iso)
	{
		// The SIM country is set before anything is built, and the static listener is cleared
		// before MainActivity starts the app's listening.
		CallReceiver.phoneStateListener = null;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso(iso);
		CallReceiver receiver = new CallReceiver();
		// ctx is set by hand because onReceive, which would otherwise supply a context, is never
		// run here.
		receiver.ctx = app;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment calls = main.getSupportFragmentManager().findFragmentById(R.id.call_logs_fragment);
		// get() without setup() never runs onCreate, so the lookups in ContactsPhone and
		// GetLogs_No must work on an activity that was never created.
		return new String[] {
				Robolectric.buildActivity(ContactsPhone.class).get().GetCountryZipCode(),
				receiver.GetCountryZipCode(),
				((CallLogs_Fragment) calls).GetCountryZipCode(),
				Robolectric.buildActivity(GetLogs_No.class).get().GetCountryZipCode1() };
	}

	@Test
	public void simCountryGivesItsCallingCode()
	{
		for (String code : codes("in"))
			assertEquals("91", code);
	}

	@Test
	public void countryWithoutEntryGivesEmpty()
	{
		for (String code : codes("zz"))
			assertEquals("", code);
	}
}
