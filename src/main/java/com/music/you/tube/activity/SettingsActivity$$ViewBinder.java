/*
 * ButterKnife binder that sets SettingsActivity.toolbar from the source when the activity is bound
 * and clears it on unbind.
 */
package com.music.you.tube.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.R;

/**
 * Resolves the toolbar from the gms R class; the view is required.
 */
public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if no view with this id exists, and its message names the field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Nulls the toolbar after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
