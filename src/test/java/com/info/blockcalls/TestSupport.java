package com.info.blockcalls;

import android.content.Context;

import com.db.bloackcall.DataHelper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the tests: waiting for AsyncTask results and filling the store. */
final class TestSupport
{
	/** Idles the main looper until done holds, for at most five seconds. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	static void sql(Context context, String... statements)
	{
		DataHelper helper = new DataHelper(context).open();
		for (String statement : statements)
			helper.executeQuery(statement);
		helper.CloseDb();
	}
}
