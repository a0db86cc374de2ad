/*
 * Displays one artist: a header with name, track count and image, above tabs for top tracks,
 * popular videos and albums. newInstance stores the Artist in the arguments, onCreate reads it
 * back under the same key, and onCreateView only inflates the layout. setupViews builds one tab
 * per section that has data, pairs each tab with a title, and then fills the header and wires the
 * back button. The bound view fields are filled from the inflated layout through Butter Knife
 * annotations.
 */
package com.music.you.tube.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.music.you.tube.adapter.MainPagerAdapter;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.net.model.Artist;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

public class ArtistFragment extends BaseFragment {

    @Bind(R.id.head_artist)
    RelativeLayout head_artist;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.artist_img)
    ImageView artist_img;
    @Bind(R.id.artist_name)
    TextView artist_name;
    @Bind(R.id.artist_mv_count)
    TextView mv_count;

    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager_artist)
    ViewPager mViewPager;

    private Artist artist;

    /**
     * The artist travels as a Serializable under "artist", so it survives fragment recreation;
     * onCreate must read it back with the same key.
     */
    public static ArtistFragment newInstance(Artist artist) {
        ArtistFragment fragment = new ArtistFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("artist", artist);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        artist = (Artist) getArguments().getSerializable("artist");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_artist, container, false);
    }

    private void bindArtistInfo() {

        artist_name.setText(artist.getName());
        // The count is concatenated into a String, because setText with a bare int would treat it
        // as a string resource id.
        mv_count.setText("" + artist.getRefs().getTracksNum());

        // The default icon is loaded first, so the image shows it even when no thumbnail URL is
        // available.
        Glide.with(getContext())
                .load(R.mipmap.default_artist_icon)
                .into(artist_img);
        if (artist != null && artist.getRefs() != null && artist.getRefs().getThumbnails() != null) {
            String url = artist.getRefs().getThumbnails().getDefaultThumbnail();
            if (!TextUtils.isEmpty(url)) {

                Context context = getContext();
                if (context != null) {
                    // Glide skips the load if the fragment is no longer attached to a context.
                    // DiskCacheStrategy.ALL caches both the downloaded image and its resized form.
                    Glide.with(context)
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.default_artist_icon)
                            .into(artist_img);
                }
            }


        }


    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void setupViews() {
        // fragments and titles are paired by index, so every fragment added must be followed by its title
        // in the same order.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // Tabs appear in a fixed order (top tracks, popular videos, albums), and each one only
        // when its data is present. For example, an artist with no top tracks and an empty album
        // list gets a single popular-videos tab.
        if (artist != null) {
            if (artist.getRefs().getTopTracks() != null) {
                YouTubePlaylist youTubePlaylist = new YouTubePlaylist();
                youTubePlaylist.setId(artist.getRefs().getTopTracks().getId());
                youTubePlaylist.setTitle(artist.getRefs().getTopTracks().getTitle());
                fragments.add(ArtistVideosFragment.newInstance(youTubePlaylist, "ARTIST_TOPTRACKS"));
                titles.add(getResources().getString(R.string.tab_text_artist_top_tracks));
            }
            if (artist.getRefs().getPopularVideos() != null) {
                YouTubePlaylist youTubePlaylist = new YouTubePlaylist();
                youTubePlaylist.setId(artist.getRefs().getPopularVideos().getId());
                youTubePlaylist.setTitle(artist.getRefs().getPopularVideos().getTitle());
                fragments.add(ArtistVideosFragment.newInstance(youTubePlaylist, "ARTIST_POPULAR_VIDEOS"));
                titles.add(getResources().getString(R.string.tab_text_artist_popular));
            }
            // An empty album list counts as absent, so no empty albums tab is created.
            if (artist.getRefs().getAlbums() != null && artist.getRefs().getAlbums().size() > 0) {
                fragments.add(ArtistPlaylistFragment.newInstance(artist.getRefs().getAlbums(), "ARTIST_ALBUMS"));
                titles.add(getResources().getString(R.string.tab_text_artist_album));
            }

            bindArtistInfo();
        }


        // When artist is null the adapter gets two empty lists and the pager shows no tabs.
        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);


        // The TabLayout's first child is the strip that holds the tab views; middle dividers draw
        // a 3x1 px bar between tabs only, inset 45 px at top and bottom.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.color_tab_divider));
        drawable.setSize(3, 1);
        linearLayout.setDividerDrawable(drawable);
        linearLayout.setDividerPadding(45);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The empty listener makes the header clickable, so taps on it are consumed instead of
        // passing to views behind it.
        head_artist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }


}
