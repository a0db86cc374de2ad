/*
 * Binds SplashActivity's ivSplash to its required layout view and sets the field to null on
 * unbind.
 */
package com.music.you.tube.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_splash, "field 'ivSplash'");
    target.ivSplash = finder.castView(view, R.id.iv_splash, "field 'ivSplash'");
  }

  @Override public void unbind(T target) {
    target.ivSplash = null;
  }
}
