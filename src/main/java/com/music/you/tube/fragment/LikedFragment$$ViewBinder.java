/*
 * Wires the four views a LikedFragment uses from its inflated layout into its fields, and nulls
 * them again in unbind. Each id is looked up with findRequiredView and cast to the field's type.
 * The toolbar id comes from com.google.android.gms.R rather than the app's own R class, matching
 * the @Bind on that field, so the layout has to contain a view with that id.
 */
package com.music.you.tube.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

// Generated code from Butter Knife. Do not modify!
public class LikedFragment$$ViewBinder<T extends com.music.you.tube.fragment.LikedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, com.google.android.gms.R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, com.google.android.gms.R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_playlist_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_playlist_content, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.pbLoading = null;
    target.tvRetry = null;
    target.toolbar = null;
    target.mRecyclerView = null;
  }
}
