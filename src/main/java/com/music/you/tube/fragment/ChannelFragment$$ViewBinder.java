/*
 * Binds the toolbar and recycler view of a ChannelFragment and clears them on unbind. The toolbar
 * id comes from the com.google.android.gms R class and the recycler id from the app's R class, as
 * in the fragment's @Bind annotations.
 */
package com.music.you.tube.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.R;

public class ChannelFragment$$ViewBinder<T extends ChannelFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.you.tube.music.radio.R.id.recycler_channel_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, com.you.tube.music.radio.R.id.recycler_channel_content, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mRecyclerView = null;
  }
}
