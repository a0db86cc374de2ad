/*
 * Wires the three views a DiscoveryFragment uses from its inflated layout into the fragment's
 * fields, and clears them again. bind looks up each id with findRequiredView and casts it to the
 * field's declared type. unbind sets the same three fields back to null, so the fragment must not
 * touch them after unbinding until bind runs again.
 */
package com.music.you.tube.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

// Generated code from Butter Knife. Do not modify!
public class DiscoveryFragment$$ViewBinder<T extends com.music.you.tube.fragment.DiscoveryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the target field, so a missing view is reported against pbLoading rather
    // than as a bare id.
    view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.recycler_view_main_content, "field 'mRecyclerViewContent'");
    target.mRecyclerViewContent = finder.castView(view, R.id.recycler_view_main_content, "field 'mRecyclerViewContent'");
  }

  @Override public void unbind(T target) {
    target.pbLoading = null;
    target.tvRetry = null;
    target.mRecyclerViewContent = null;
  }
}
