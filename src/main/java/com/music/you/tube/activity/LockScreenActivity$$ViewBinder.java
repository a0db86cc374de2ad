/*
 * Binds LockScreenActivity's nine view fields to views in its layout and sets them back to null on
 * unbind. Each lookup uses findRequiredView, so the layout must contain every one of these ids;
 * the quoted field name is the text used in the failure message.
 */
package com.music.you.tube.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.music.you.tube.widget.swipelayout.custom.LockSwipeLayout;
import com.music.you.tube.widget.time.CalendarClock;
import com.you.tube.music.radio.R;

public class LockScreenActivity$$ViewBinder<T extends LockScreenActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found under `source`, and all but two are cast to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_layout_ls, "field 'mLockSwipeLayout'");
    target.mLockSwipeLayout = finder.castView(view, R.id.swipe_layout_ls, "field 'mLockSwipeLayout'");
    view = finder.findRequiredView(source, R.id.iv_ls_music_bg, "field 'ivContainerBg'");
    target.ivContainerBg = finder.castView(view, R.id.iv_ls_music_bg, "field 'ivContainerBg'");
    view = finder.findRequiredView(source, R.id.ls_clock_timer, "field 'clockTimer'");
    target.clockTimer = finder.castView(view, R.id.ls_clock_timer, "field 'clockTimer'");
    view = finder.findRequiredView(source, R.id.ls_clock_date, "field 'clockDate'");
    target.clockDate = finder.castView(view, R.id.ls_clock_date, "field 'clockDate'");
    view = finder.findRequiredView(source, R.id.ls_fl_cd_container, "field 'viewCover'");
    // The field is declared as a plain View, so it is assigned directly with no cast; viewBottom
    // below is handled the same way.
    target.viewCover = view;
    view = finder.findRequiredView(source, R.id.ls_iv_cd_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.ls_iv_cd_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_ls_play_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_ls_play_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_ls_play_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_ls_play_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.rl_bottom_slide_container, "field 'viewBottom'");
    target.viewBottom = view;
  }

  /**
   * Clears every field set in bind, so the activity no longer holds its views; code that runs
   * after this must expect nulls.
   */
  @Override public void unbind(T target) {
    target.mLockSwipeLayout = null;
    target.ivContainerBg = null;
    target.clockTimer = null;
    target.clockDate = null;
    target.viewCover = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.viewBottom = null;
  }
}
