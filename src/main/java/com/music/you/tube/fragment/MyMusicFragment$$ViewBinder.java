/*
 * Wires the six views a MyMusicFragment uses from its layout into its fields and nulls them all
 * again in unbind. Five of them are looked up with findRequiredView and cast to their field types:
 * the more link, the history and playlist lists, the no-data block and the import row. The
 * divider's field is declared as a plain View, so the found view is assigned without a cast. Every
 * lookup is required, so the layout must contain all six ids.
 */
package com.music.you.tube.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.you.tube.music.radio.R;

// Generated code from Butter Knife. Do not modify!
public class MyMusicFragment$$ViewBinder<T extends com.music.you.tube.fragment.MyMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.block_more, "field 'block_more'");
    target.block_more = finder.castView(view, R.id.block_more, "field 'block_more'");
    view = finder.findRequiredView(source, R.id.block_recyclerview, "field 'block_recyclerview'");
    target.block_recyclerview = finder.castView(view, R.id.block_recyclerview, "field 'block_recyclerview'");
    view = finder.findRequiredView(source, R.id.block_nodata, "field 'block_nodata'");
    target.block_nodata = finder.castView(view, R.id.block_nodata, "field 'block_nodata'");
    view = finder.findRequiredView(source, R.id.block_recyclerview_playlist, "field 'block_recyclerview_playlist'");
    target.block_recyclerview_playlist = finder.castView(view, R.id.block_recyclerview_playlist, "field 'block_recyclerview_playlist'");
    view = finder.findRequiredView(source, R.id.import_playlist, "field 'import_playlist'");
    target.import_playlist = finder.castView(view, R.id.import_playlist, "field 'import_playlist'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.block_more = null;
    target.block_recyclerview = null;
    target.block_nodata = null;
    target.block_recyclerview_playlist = null;
    target.import_playlist = null;
    target.divider = null;
  }
}
