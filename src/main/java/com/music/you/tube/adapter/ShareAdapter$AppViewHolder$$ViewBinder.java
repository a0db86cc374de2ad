/*
 * Sets the icon and name fields of a share-target row holder from the row view, looking each up by
 * id and casting it, and clears both fields on unbind.
 */
package com.music.you.tube.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

public class ShareAdapter$AppViewHolder$$ViewBinder<T extends ShareAdapter.AppViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The row layout must contain this id, or the lookup fails when the holder is created.
    view = finder.findRequiredView(source, R.id.iv_app_icon, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_app_icon, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_app_name, "field 'tvName'");
  }

  @Override
  public void unbind(T target) {
    target.ivCover = null;
    target.tvName = null;
  }
}
