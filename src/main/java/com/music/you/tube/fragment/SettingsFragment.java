/*
 * Shows the settings screen built from an XML preference resource and reports the user's choices
 * to analytics. onCreate inflates the preferences and then looks up the keys and the two switch
 * preferences. The click listeners and onPreferenceTreeClick both rely on these, so
 * bindPreferences must run after addPreferencesFromResource. Switch clicks are logged by listeners
 * that read the saved value from the default shared preferences. Feedback and rate-us rows are
 * handled in onPreferenceTreeClick, which logs an event and opens the matching screen.
 */
package com.music.you.tube.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.util.DeviceIds;
import com.music.you.tube.util.Logger;
import com.you.tube.music.radio.R;

public class SettingsFragment extends PreferenceFragment {

    private String feedbackKey;

    private String mobileDataKey;
    private SwitchPreference mobileDataPreference;

    private String rateUsKey;
    private SwitchPreference lockScreenPreference;
    private String lockScreenKey;

    /**
     * Keys come from string resources so they match the keys in the XML. findPreference returns
     * null for a key missing from that XML, and the listener calls below would then throw.
     */
    private void bindPreferences() {

        mobileDataKey = getResources().getString(R.string.preference_key_is_use_mobile_data);
        lockScreenKey = getResources().getString(R.string.preference_key_is_enable_lock_screen);
        feedbackKey = getResources().getString(R.string.preference_key_feedback);
        rateUsKey = getResources().getString(R.string.preference_key_rateus);

        mobileDataPreference = (SwitchPreference) findPreference(mobileDataKey);
        lockScreenPreference = (SwitchPreference) findPreference(lockScreenKey);
        mobileDataPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // By the time this listener runs, the switch has already flipped and saved its
                // value, so the read gives the new state, with false when the key was never saved.
                // Returning false in both branches leaves the click unconsumed, so it still
                // reaches onPreferenceTreeClick.
                if (PreferenceManager.getDefaultSharedPreferences(SettingsFragment.this.getActivity()).getBoolean(mobileDataKey, false)) {
                    Analytics.getInstance().logMobileDataSwitch("TURN_ON");
                    return false;
                }
                Analytics.getInstance().logMobileDataSwitch("TURN_OFF");
                return false;
            }
        });

        lockScreenPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Same pattern as the mobile-data switch: the value saved after the toggle picks
                // whether ENABLE or DISABLE is logged.
                if (PreferenceManager.getDefaultSharedPreferences(SettingsFragment.this.getActivity()).getBoolean(lockScreenKey, false)) {
                    Logger.debug("mspEnableLockScreen true");
                    Analytics.getInstance().logEvent("LJ_SETTING_VEDIOLOCKER", "ENABLE");
                    return false;
                }
                Logger.debug("mspEnableLockScreen false");
                Analytics.getInstance().logEvent("LJ_SETTING_VEDIOLOCKER", "DISABLE");
                return false;
            }
        });


    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        addPreferencesFromResource(R.xml.preferences_settings);

        bindPreferences();
    }

    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Each key is the receiver of equals, so a preference with a null key matches no branch
        // and falls through to the default handling at the end.
        if (mobileDataKey.equals(preference.getKey())) {
            Logger.debug("Use mobile :" + mobileDataPreference.isChecked());
            // The two switches return false without calling super; their analytics were already
            // sent by the click listeners above.
            return false;
        }
        if (feedbackKey.equals(preference.getKey())) {
            Analytics.getInstance().logEvent("LJ_SETTING_FEEDBACK");
            Logger.debug("Feedback onclick ");
            // Feedback and rate-us both log first, then open their screen, then still pass the
            // click on to the superclass.
            DeviceIds.openFeedback(getActivity());
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        } else if (rateUsKey.equals(preference.getKey())) {
            Analytics.getInstance().logEvent("LJ_SETTING_RATEUS");
            Logger.debug("Rate US onclick ");
            DeviceIds.openRateUs(getActivity());
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        } else if (lockScreenKey.equals(preference.getKey())) {
            Logger.debug("Enable lock screen:" + lockScreenPreference.isChecked());
            return false;
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
