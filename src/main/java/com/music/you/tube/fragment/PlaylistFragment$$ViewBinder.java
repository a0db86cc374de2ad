/*
 * Binds the fragment's four views by resource id, the progress bar, retry text, toolbar and
 * recycler view, casting each to its field's type and storing it in the target. unbind nulls the
 * same four fields so the fragment keeps no views after release. The quoted field names label the
 * error ButterKnife raises when a required view is missing from the layout.
 */
package com.music.you.tube.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

public class PlaylistFragment$$ViewBinder<T extends PlaylistFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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

  @Override
  public void unbind(T target) {
    target.pbLoading = null;
    target.tvRetry = null;
    target.toolbar = null;
    target.mRecyclerView = null;
  }
}
