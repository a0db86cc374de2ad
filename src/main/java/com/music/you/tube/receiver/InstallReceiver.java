/*
 * Handles a broadcast by first logging an install start to analytics, then flattening the intent's
 * extras into one string and sending it as install extras. Any exception, such as one thrown by
 * analytics, is caught and only its stack trace printed, so onReceive never throws.
 */
package com.music.you.tube.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.util.Logger;

public class InstallReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Logger.info("InstallReceiver Context: " + context);
            Analytics.getInstance().logInstallStart();
            Bundle bundle = intent.getExtras();
            String info = "";
            if (bundle != null) {
                Logger.info("InstallReceiver Extras:");
                for(String key : bundle.keySet()) {
                    Logger.info("InstallReceiver " + key + " -> " + bundle.get(key));
                    // Each pair gets a leading space, so extras a=1 and b=2 give " a->1 b->2";
                    // with no extras the string is "unknown".
                    info = info + " " + key + "->" + bundle.get(key);
                }
            } else {
                Logger.info("InstallReceiver Extras are null");
                info = "unknown";
            }
            Analytics.getInstance().logInstallExtras(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
