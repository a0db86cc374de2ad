/*
 * Wires the three views a PlayingFragment uses from its layout into its fields, and clears them
 * again afterwards. bind finds the retry text, the item list and the progress bar by id with
 * findRequiredView and casts each to its field's type. unbind sets the same three fields back to
 * null.
 */
package com.music.you.tube.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

// Generated code from Butter Knife. Do not modify!
public class PlayingFragment$$ViewBinder<T extends com.music.you.tube.fragment.PlayingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_retry, "field 'search_retry'");
    target.search_retry = finder.castView(view, R.id.search_retry, "field 'search_retry'");
    view = finder.findRequiredView(source, R.id.fragment_list_items, "field 'videosFoundListView'");
    target.videosFoundListView = finder.castView(view, R.id.fragment_list_items, "field 'videosFoundListView'");
    view = finder.findRequiredView(source, R.id.fragment_progress_bar, "field 'loadingProgressBar'");
    target.loadingProgressBar = finder.castView(view, R.id.fragment_progress_bar, "field 'loadingProgressBar'");
  }

  @Override public void unbind(T target) {
    target.search_retry = null;
    target.videosFoundListView = null;
    target.loadingProgressBar = null;
  }
}
