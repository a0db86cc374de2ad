/*
 * Looks up each of the six views the fragment needs in the source by resource id, casts it to the
 * field's type and assigns it to the matching field on the target. unbind clears the same six
 * fields, so the two methods must stay in step whenever a bound field is added or removed.
 */
package com.music.you.tube.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

public class SearchFragment$$ViewBinder<T extends com.music.you.tube.fragment.SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, so the library's error message points at the
    // right field when a required view is absent from the layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.search_retry, "field 'search_retry'");
    target.search_retry = finder.castView(view, R.id.search_retry, "field 'search_retry'");
    view = finder.findRequiredView(source, R.id.fragment_list_items, "field 'videosFoundListView'");
    target.videosFoundListView = finder.castView(view, R.id.fragment_list_items, "field 'videosFoundListView'");
    view = finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swipe_to_refresh, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.fragment_progress_bar, "field 'loadingProgressBar'");
    target.loadingProgressBar = finder.castView(view, R.id.fragment_progress_bar, "field 'loadingProgressBar'");
  }

  /**
   * Nulls every field that bind set, so the target no longer holds references to views from a
   * layout that is going away.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.searchView = null;
    target.search_retry = null;
    target.videosFoundListView = null;
    target.swiperefreshlayout = null;
    target.loadingProgressBar = null;
  }
}
