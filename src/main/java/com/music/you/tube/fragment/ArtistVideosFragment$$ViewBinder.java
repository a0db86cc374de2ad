/*
 * Binds the progress bar, retry text and recycler view of an ArtistVideosFragment and releases
 * them on unbind. It uses the same view ids as the playlist fragment's binder.
 */
package com.music.you.tube.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

public class ArtistVideosFragment$$ViewBinder<T extends ArtistVideosFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required and cast to the field's type. The string only labels the
    // field in the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.artist_progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.artist_progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.artist_tv_fragment_text_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.artist_tv_fragment_text_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.artist_recycler_playlist_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.artist_recycler_playlist_content, "field 'mRecyclerView'");
  }

  /**
   * Clears the three bound fields so no view outlives its hierarchy through the fragment.
   */
  @Override public void unbind(T target) {
    target.pbLoading = null;
    target.tvRetry = null;
    target.mRecyclerView = null;
  }
}
