/*
 * Base receiver for the user-present broadcast: createFilter builds the matching filter for
 * registration, and onReceive passes only that action on to onUserPresent, which does nothing here
 * and can be overridden by subclasses.
 */
package com.music.you.tube.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.music.you.tube.util.Logger;

public class UserPresentReceiver extends BroadcastReceiver {

	public static IntentFilter createFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_USER_PRESENT);
		return filter;
	}

	protected void onUserPresent(Context context, Intent intent) {
	}

	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			Logger.debug("Receiver Broadcast:" + Intent.ACTION_USER_PRESENT);
			onUserPresent(context, intent);
		}
	}
}
