/*
 * Copies six views out of the main activity's layout into the activity's fields. Binding looks
 * each view up by id and casts it to the field's type. Unbinding clears the same six fields. The
 * toolbar id is taken from com.google.android.gms.R, and the other five ids come from the app's
 * own R class.
 */
package com.music.you.tube.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.R;

public class MainActivity$$ViewBinder<T extends com.music.you.tube.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the field when the id is missing, so a
        // layout without any of these six views cannot be bound.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, com.you.tube.music.radio.R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, com.you.tube.music.radio.R.id.tab_layout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, com.you.tube.music.radio.R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, com.you.tube.music.radio.R.id.viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, com.you.tube.music.radio.R.id.layout_playing_music_content, "field 'mPlayingLayout'");
        // mPlayingLayout is declared as a plain View, so it is assigned without a cast.
        target.mPlayingLayout = view;
        view = finder.findRequiredView(source, com.you.tube.music.radio.R.id.app_name_first, "field 'app_name_first'");
        target.app_name_first = finder.castView(view, com.you.tube.music.radio.R.id.app_name_first, "field 'app_name_first'");
        view = finder.findRequiredView(source, com.you.tube.music.radio.R.id.app_name_second, "field 'app_name_second'");
        target.app_name_second = finder.castView(view, com.you.tube.music.radio.R.id.app_name_second, "field 'app_name_second'");
    }

    @Override
    public void unbind(T target) {
        // Each field bound above is reset to null here, so views are not held after unbinding.
        target.toolbar = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mPlayingLayout = null;
        target.app_name_first = null;
        target.app_name_second = null;
    }
}
