/*
 * Shows SettingsFragment under a toolbar with up navigation enabled, after applying AppTheme.
 */
package com.music.you.tube.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.google.android.gms.R;
import com.music.you.tube.event.SettingsChangedEvent;
import com.music.you.tube.fragment.SettingsFragment;
import com.music.you.tube.util.AppTheme;

import org.greenrobot.eventbus.Subscribe;

public class SettingsActivity extends BaseActivity {

    /**
     * This id comes from the imported com.google.android.gms.R, while the layout, title and
     * container resources use the app's own R class through their full name.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;


    @Override
    protected void initListeners() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppTheme.apply(this);
        setContentView(com.you.tube.music.radio.R.layout.activity_settings);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(com.you.tube.music.radio.R.string.title_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace() swaps out any fragment already in the container, including one restored on
        // recreation, so the container holds the new instance rather than two stacked ones.
        transaction.replace(com.you.tube.music.radio.R.id.fl_settings, new SettingsFragment());
        transaction.commit();
    }



    @Subscribe
    public void settingsEvent(SettingsChangedEvent event) {

    }
}
