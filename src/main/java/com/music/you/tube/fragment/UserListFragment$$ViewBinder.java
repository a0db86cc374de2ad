/*
 * Copies the four views that UserListFragment marks with @Bind out of its inflated layout into its
 * package-private fields, and sets them back to null on unbind. Each lookup is required, so a
 * layout that lacks any of these ids makes bind fail. The string passed with each lookup names the
 * field in that error.
 */
package com.music.you.tube.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

public class UserListFragment$$ViewBinder<T extends UserListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'noData'");
    target.noData = finder.castView(view, R.id.tv_fragment_text_retry, "field 'noData'");
    // The toolbar id comes from the Play services R class, matching the @Bind annotation on the
    // field.
    view = finder.findRequiredView(source, com.google.android.gms.R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, com.google.android.gms.R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_playlist_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_playlist_content, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.pbLoading = null;
    target.noData = null;
    target.toolbar = null;
    target.mRecyclerView = null;
  }
}
