/*
 * Stand-in for the phone's own hidden telephony service, which CallReceiver reaches through
 * TelephonyManager.getITelephony to end a ringing call. Robolectric gives null there, and
 * ITelephony on SDK 35 has no endCall. Tests take this shadow with @Config(shadows = ...).
 */
package phone;

import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class ShadowEndCallTelephonyManager extends ShadowTelephonyManager
{
	/** How many calls were ended since the last reset. */
	public static int endedCalls;

	@Implementation
	protected static ITelephony getITelephony()
	{
		// A fresh local object on every call, whereas the platform returns a proxy to the system
		// telephony service, which really ends calls.
		return new EndCallTelephony();
	}

	/** Ends the ringing call as a phone does: the call state goes back to idle afterwards. */
	public static class EndCallTelephony extends ITelephony.Default
	{
		public boolean endCall()
		{
			endedCalls++;
			TelephonyManager manager = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
			ShadowTelephonyManager shadow = Shadow.extract(manager);
			// The listeners hear of it after endCall has returned, as on a phone.
			new Handler(Looper.getMainLooper()).post(() -> shadow.setCallState(TelephonyManager.CALL_STATE_IDLE));
			return true;
		}
	}
}
