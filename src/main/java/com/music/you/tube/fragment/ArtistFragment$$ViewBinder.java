/*
 * Connects ArtistFragment's annotated fields to the views of its inflated layout: bind looks up
 * each required id in the source, casts it to the field's type and stores it on the target, and
 * unbind sets the same fields back to null. The quoted field names are used in error messages when
 * a view is missing or has the wrong type, so a missing id fails at bind time rather than later.
 */
package com.music.you.tube.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

public class ArtistFragment$$ViewBinder<T extends ArtistFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_artist, "field 'head_artist'");
    target.head_artist = finder.castView(view, R.id.head_artist, "field 'head_artist'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.artist_img, "field 'artist_img'");
    target.artist_img = finder.castView(view, R.id.artist_img, "field 'artist_img'");
    view = finder.findRequiredView(source, R.id.artist_name, "field 'artist_name'");
    target.artist_name = finder.castView(view, R.id.artist_name, "field 'artist_name'");
    view = finder.findRequiredView(source, R.id.artist_mv_count, "field 'mv_count'");
    target.mv_count = finder.castView(view, R.id.artist_mv_count, "field 'mv_count'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager_artist, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager_artist, "field 'mViewPager'");
  }

  /**
   * Clears exactly the fields set in bind, so the fragment no longer holds views from a destroyed
   * layout.
   */
  @Override public void unbind(T target) {
    target.head_artist = null;
    target.back = null;
    target.artist_img = null;
    target.artist_name = null;
    target.mv_count = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
