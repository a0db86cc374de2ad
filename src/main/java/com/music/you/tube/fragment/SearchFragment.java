/*
 * Search screen for videos and playlists with an autocomplete drop-down. When the input is empty,
 * the drop-down lists stored search history. When it has text, it lists the history entries that
 * match, followed by online suggestions fetched on a background thread and parsed from XML.
 * Submitting a query logs whether it came from history, a suggestion or new typing, then saves it
 * to history and runs a SearchLoader. The first page of results replaces the list; later pages,
 * requested when scrolling reaches the last item and the last result carries a next token, are
 * appended. Clicking a video posts a one-item play queue on EventBus.
 */
package com.music.you.tube.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.adapter.VideosAdapter;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.bean.SearchSuggestion;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.PlayQueueEvent;
import com.music.you.tube.event.radio.LikeChangedEvent;
import com.music.you.tube.event.player.PlayActionEvent;
import com.music.you.tube.greendao.entity.SearchHistory;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.SearchHistoryOperator;
import com.music.you.tube.listener.OnPlaylistClickListener;
import com.music.you.tube.listener.VideoActionListener;
import com.music.you.tube.loader.SearchLoader;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.NetworkHelper;
import com.you.tube.music.radio.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;

public class SearchFragment extends BaseFragment implements SearchView.OnQueryTextListener, VideoActionListener<YouTubeVideo> {
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.search_view)
    SearchView searchView;
    @Bind(R.id.search_retry)
    TextView search_retry;
    @Bind(R.id.fragment_list_items)
    RecyclerView videosFoundListView;
    @Bind(R.id.swipe_to_refresh)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.fragment_progress_bar)
    ProgressBar loadingProgressBar;
    private VideosAdapter adapter;
    /**
     * Holds every loaded item in display order; the scroll listener reads the next token from its
     * last entry to decide whether another page exists.
     */
    private ArrayList<Object> results;
    /**
     * The last submitted query, reused by pull-to-refresh and by paging.
     */
    private String query;
    private NetworkHelper networkChecker;
    private Context context;
    /**
     * Refreshed on every scroll event and compared with the adapter's item count to detect that
     * the bottom has been reached.
     */
    private int lastVisiblePosition;
    private LinearLayoutManager layoutManager;
    private OnPlaylistClickListener listener;
    private AutoCompleteTextView queryInput;
    private OkHttpClient httpClient;
    private SuggestAdapter suggestAdapter;
    /**
     * Any searchMode that matches none of these three, such as the initial 0 or the -1 set after
     * each submit, is logged as a new query.
     */
    private int modeNew = 1;
    private int modeHistory = 2;
    private int modeSuggest = 3;
    private int searchMode;
    private String suggestUrl = com.music.you.tube.util.AppConfig.suggestUrl;

    /**
     * Walks the pull-parser events until the end of the document. For each start tag named
     * "suggestion" it takes the tag's first attribute, whatever its name, and keeps it if
     * non-empty. Any exception is logged, and the items gathered so far are returned, which is an
     * empty list if parsing fails at once.
     */
    private List<String> parseSuggestions(InputStream responseStream) {
        XmlPullParser parser = Xml.newPullParser();
        List<String> result = new ArrayList<>();
        try {
            parser.setInput(responseStream, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("suggestion".equals(parser.getName())) {
                            String data = parser.getAttributeValue(0);
                            if (!TextUtils.isEmpty(data))
                                result.add(data);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Copies the caller's list, then hands the adapter update to handler as a posted task, so
     * SuggestFetcher's background thread never calls the adapter itself.
     */
    private void showSuggestions(List<SearchSuggestion> results) {
        final List<SearchSuggestion> suggestions = new ArrayList<SearchSuggestion>();
        suggestions.addAll(results);
        handler.post(new Runnable() {
            @Override
            public void run() {
                suggestAdapter.setSuggestions(suggestions);

            }
        });

    }

    private void requestSuggestions(String query) {
        loadSuggestions(query);
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    /**
     * Non-empty text starts a new SuggestFetcher thread on every call, so several fetches can
     * overlap and whichever posts its results last fills the drop-down. Empty text instead lists
     * all stored history synchronously, with every entry flagged as history.
     */
    private void loadSuggestions(String query) {
        if (!TextUtils.isEmpty(query)) {
            Logger.debug("Change Text=" + query);
            new SuggestFetcher(query).start();
        } else {

            List<SearchHistory> list = SearchHistoryOperator.getInstance().loadAll();
            List<SearchSuggestion> results = new ArrayList<SearchSuggestion>();
            for (SearchHistory history : list) {
                results.add(new SearchSuggestion(true, history.getSearchContent()));
            }
            showSuggestions(results);
        }

    }

    /**
     * Must run after the views are bound, since every view field is used here.
     */
    @Override
    protected void setupViews() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the back press is sent to the activity.
                hideKeyboard();
                getActivity().onBackPressed();
            }
        });
        setupSearchView();
        loadingProgressBar.setVisibility(View.GONE);
        search_retry.setVisibility(View.GONE);
        swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Converts 24dp to pixels for the spinner's end offset; on a screen with density 2.0 that
        // is 48px.
        swiperefreshlayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        layoutManager = new LinearLayoutManager(getContext());
        videosFoundListView.setLayoutManager(layoutManager);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the first page of the current query (empty token). With no
                // query yet, it only stops the spinner.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!TextUtils.isEmpty(query)) {
                            loadVideos(query, "");
                        } else {
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }
                });

            }
        });
        videosFoundListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Bottom check. With 20 items, the last visible index 19 gives 19 + 1 == 20,
                    // so the next page is considered.
                    if (adapter != null && lastVisiblePosition + 1 == adapter.getItemCount()) {
                        if (results != null && results.size() > 0) {
                            // Only the last result's token matters. Any last item that is not a
                            // playlist is cast to a video.
                            if (results.get(results.size() - 1) instanceof YouTubePlaylist) {
                                YouTubePlaylist playlist = (YouTubePlaylist) results.get(results.size() - 1);
                                if (!TextUtils.isEmpty(playlist.getNextToken())) {
                                    String token = playlist.getNextToken();
                                    // Load state 1 is set before requesting the next page. The
                                    // return skips the "no more" path below.
                                    adapter.setLoadState(1);
                                    loadVideos(query, token);
                                    return;
                                }
                            } else {
                                YouTubeVideo video = (YouTubeVideo) results.get(results.size() - 1);
                                if (!TextUtils.isEmpty(video.getNextToken())) {
                                    String token = video.getNextToken();
                                    adapter.setLoadState(1);
                                    loadVideos(query, token);
                                    return;
                                }
                            }
                        }

                        // Reached when results are empty or the last item has no token: the
                        // adapter gets load state 2, a "no more" toast is shown and the spinner is
                        // stopped.
                        adapter.setLoadState(2);
                        Toast.makeText(context, R.string.no_more, Toast.LENGTH_SHORT).show();
                        swiperefreshlayout.setRefreshing(false);

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        // The listener is read once here, so setListener has to be called before setupViews for
        // playlist clicks to reach it.
        adapter = new VideosAdapter(context, new ArrayList<>());
        adapter.setOnPlaylistClickListener(listener);
        adapter.setVideoActionListener(this);
        videosFoundListView.setAdapter(adapter);
    }

    @Override
    protected void setupData() {
    }

    @Override
    protected void handleFavoriteEvent(FavoriteChangedEvent event) {
        super.handleFavoriteEvent(event);
        // adapter is only created in setupViews, so events arriving earlier are ignored here.
        if (adapter != null)
            adapter.updateFavorite(event.getVideo());
    }

    @Override
    protected void handlePlayingEvent(PlayActionEvent event) {
        super.handlePlayingEvent(event);
        if (adapter != null)
            adapter.updatePlaying(event.getVideo());
    }

    @Override
    protected void handleFavoriteEvent(LikeChangedEvent event) {
        super.handleFavoriteEvent(event);
        if (adapter != null)
            adapter.updateFavorite(event.getVideo());
    }

    public void setListener(OnPlaylistClickListener listener) {
        this.listener = listener;
    }

    /**
     * The private SearchView fields are read by reflection. If any lookup or cast fails, the rest
     * of the try block is skipped and logged, but the drop-down setup after it still runs.
     */
    public void setupSearchView() {
        // An unbounded max width lets the search view take all the space its layout gives it.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.onActionViewExpanded();
        searchView.setQueryHint(getString(R.string.search_tips));
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        try {

            //改变默认的搜索图标
            Field field = searchView.getClass().getDeclaredField("mGoButton");
            field.setAccessible(true);
            ImageView mGoButton = (ImageView) field.get(searchView);
            mGoButton.setImageResource(R.mipmap.ic_menu_search);

            Field searchBtn = searchView.getClass().getDeclaredField("mSearchButton");
            searchBtn.setAccessible(true);
            ImageView mSearchButton = (ImageView) searchBtn.get(searchView);
            mSearchButton.setVisibility(View.GONE);

            //改变默认的关闭按钮图标
            Field closeBtn = searchView.getClass().getDeclaredField("mCloseButton");
            closeBtn.setAccessible(true);
            ImageView mCloseButton = (ImageView) closeBtn.get(searchView);
            mCloseButton.setImageResource(R.mipmap.ic_menu_clear);

            //改变默认的文字颜色
            int textViewID = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView textView = (TextView) searchView.findViewById(textViewID);
            textView.setTextColor(getResources().getColor(R.color.search_text));
            textView.setHintTextColor(getResources().getColor(R.color.search_text_color));

            //改变搜索栏背景
            Field mSearchPlate = searchView.getClass().getDeclaredField("mSearchPlate");
            mSearchPlate.setAccessible(true);
            View searchPlateView = (View) mSearchPlate.get(searchView);
            searchPlateView.setBackgroundColor(Color.TRANSPARENT);


        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }

        // The same inner text view is fetched again as an AutoCompleteTextView so the suggestion
        // adapter and drop-down can be attached to it.
        int textViewID = searchView.getResources().getIdentifier("android:id/search_src_text", null, null);
        queryInput = (AutoCompleteTextView) searchView.findViewById(textViewID);
        queryInput.setThreshold(0);
        queryInput.setTextColor(getResources().getColor(R.color.search_text));
        queryInput.setHintTextColor(getResources().getColor(R.color.search_text_color));
        suggestAdapter = new SuggestAdapter(activity, R.layout.layout_searchviewactivity_auto_item, R.id.tv_text);
        queryInput.setAdapter(suggestAdapter);

        queryInput.setDropDownBackgroundResource(R.color.colorPrimaryDark);
        queryInput.setDropDownVerticalOffset(20);
        // searchMode is set before setQuery(key, true), because that call submits the query and
        // onQueryTextSubmit reads the mode to choose its analytics label.
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = ((SearchSuggestion) parent.getAdapter().getItem(position)).getText();
                Logger.debug("the query key=" + key);
                if (((SearchSuggestion) parent.getAdapter().getItem(position)).isHistory())
                    searchMode = modeHistory;
                else
                    searchMode = modeSuggest;

                searchView.setQuery(key, true);
            }
        });

        queryInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both branches end up requesting suggestions for the current text, with empty
                // text giving history, and the drop-down is shown on losing focus as well as on
                // gaining it.
                if (hasFocus && TextUtils.isEmpty(queryInput.getText())) {
                    requestSuggestions("");
                } else {
                    requestSuggestions(queryInput.getText().toString());
                }
                queryInput.showDropDown();
            }
        });

        queryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(queryInput.getText())) {
                    requestSuggestions("");
                } else {
                    requestSuggestions(queryInput.getText().toString());
                }
                queryInput.showDropDown();
            }
        });

        // Fills the drop-down with history as soon as the search view is set up.
        requestSuggestions("");
        queryInput.showDropDown();
    }

    protected void hideKeyboard() {
        // The keyboard is hidden using the window token of the activity's currently focused view.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context is kept only when the host is a MainActivity, and it is cleared again in
        // onDetach. It is what SearchLoader, VideosAdapter and the "no more" toast receive.
        if (context instanceof MainActivity) {
            this.context = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connect, write and read each time out after 1000 ms. A slow suggestion server then ends
        // the fetch with a logged IOException, and the drop-down is left unchanged.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1000, TimeUnit.MILLISECONDS)
                .writeTimeout(1000, TimeUnit.MILLISECONDS)
                .readTimeout(1000, TimeUnit.MILLISECONDS)
                .build();

        // Created here so it exists before setupViews and any loader callback use it.
        results = new ArrayList<>();
        networkChecker = new NetworkHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_search, container, false);

        // Pull-to-refresh is enabled on the inflated layout before it is returned.
        view.findViewById(R.id.swipe_to_refresh).setEnabled(true);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onItemClick(YouTubeVideo video, int position) {
        // A one-item queue is posted, so it plays from index 0. The video is tagged with source
        // page "SEARCH" before it is sent.
        ArrayList<YouTubeVideo> queue = new ArrayList<>();
        video.setSourcePage("SEARCH");
        queue.add(video);
        EventBus.getDefault().post(new PlayQueueEvent(queue, 0, null, PlayQueueEvent.MODE_NORMAL));
        // The click is logged with source SEARCH after the queue has been posted.
        Analytics.getInstance().logEvent("LJ_GENERAL_CLICKV", "SEARCH");
    }

    @Override
    public void onVideoStateChanged(YouTubeVideo video, boolean isFavorite) {
        // The adapter's favorite toggle is passed on as a FavoriteChangedEvent on the default
        // EventBus.
        EventBus.getDefault().post(new FavoriteChangedEvent(video, isFavorite));
    }

    @Override
    public void onSearchQuery(String keyword) {

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false lets SearchView keep its default handling of text changes.
        requestSuggestions(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The query is stored before loading so that refresh and paging reuse it.
        this.query = query;
        loadVideos(query, "");
        // For example, picking the history entry "jazz" sets searchMode to 2, so this logs
        // HISTORY. Typing and submitting directly logs NEW_QUERY.
        if (searchMode == modeHistory)
            Analytics.getInstance().logEvent("LJ_SEARCH_SEARCH", "HISTORY");
        else if (searchMode == modeSuggest)
            Analytics.getInstance().logEvent("LJ_SEARCH_SEARCH", "SUGGEST");
        else
            Analytics.getInstance().logEvent("LJ_SEARCH_SEARCH", "NEW_QUERY");

        // Reset so the next submit is counted as a new query unless a drop-down pick sets the mode
        // again.
        searchMode = -1;

        // Empty queries are still searched but not saved. The saved timestamp is the current time
        // in milliseconds, stored as a string.
        if (!TextUtils.isEmpty(query))
            SearchHistoryOperator.getInstance().insert(new SearchHistory(query, System.currentTimeMillis() + ""));
        return false;
    }

    public void loadVideos(final String query, final String pageToken) {
        // Without a network connection, only the error dialog is shown; no loader starts and the
        // indicators stay as they were.
        if (!networkChecker.isNetworkAvailable()) {
            networkChecker.showNetworkErrorDialog();
            return;
        }
        // The progress bar is shown only when the swipe spinner is not already running, so a
        // pull-to-refresh does not show both.
        if (!swiperefreshlayout.isRefreshing())
            loadingProgressBar.setVisibility(View.VISIBLE);
        // Loader id 1 is restarted on every call, replacing any earlier search or page request
        // with this one, and forceLoad starts it at once.
        getLoaderManager().restartLoader(1, null, new LoaderManager.LoaderCallbacks<List<Object>>() {
            @Override
            public Loader<List<Object>> onCreateLoader(int id, Bundle args) {
                return new SearchLoader(context, query, pageToken);
            }

            @Override
            public void onLoadFinished(Loader<List<Object>> loader, List<Object> data) {
                // An empty or null page stops both indicators and sets load state 2, leaving the
                // current results in place.
                if (data == null || data.size() == 0) {
                    loadingProgressBar.setVisibility(View.GONE);
                    swiperefreshlayout.setRefreshing(false);
                    adapter.setLoadState(2);
                } else if (TextUtils.isEmpty(pageToken)) {
                    // An empty token means a first page: results are refilled in place and the
                    // list scrolls back to the top. results must mirror what the adapter shows,
                    // because the scroll listener reads its last entry.
                    results.clear();
                    results.addAll(data);
                    adapter.setItems(results);
                    videosFoundListView.smoothScrollToPosition(0);
                    loadingProgressBar.setVisibility(View.GONE);
                    swiperefreshlayout.setRefreshing(false);

                } else {
                    // For a later page, the new items are appended to results and to the adapter
                    // separately. For example, 20 plus another 20 gives 40 entries, and the load
                    // state returns to 0.
                    results.addAll(data);
                    adapter.addItems(data);
                    adapter.setLoadState(0);
                    swiperefreshlayout.setRefreshing(false);
                    loadingProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoaderReset(Loader<List<Object>> loader) {
                // A reset clears the loaded results and tells the adapter its data changed.
                results.clear();
                adapter.notifyDataSetChanged();
            }
        }).forceLoad();
    }

    @Override
    public void onStop() {
        // The spinner is stopped and load state 2 is set before the fragment stops.
        swiperefreshlayout.setRefreshing(false);
        if (adapter != null) {
            adapter.setLoadState(2);
        }
        super.onStop();
    }

    /**
     * Keeps its own suggestion list instead of ArrayAdapter's storage and overrides count, item
     * and view lookups to read from it. getItem returns SearchSuggestion objects, which the
     * drop-down's item-click listener casts.
     */
    class SuggestAdapter extends ArrayAdapter {

        private List<SearchSuggestion> items = new ArrayList<SearchSuggestion>();
        private Context context;
        private int itemLayoutRes, textViewId;

        public SuggestAdapter(Context context, int layoutRes, int id) {
            super(context, layoutRes, id);
            this.context = context;
            this.itemLayoutRes = layoutRes;
            this.textViewId = id;
        }

        public SearchSuggestion getSuggestion(int position) {
            return items.get(position);
        }

        /**
         * Replaces all entries and refreshes the drop-down. It is reached through showSuggestions'
         * posted task.
         */
        public void setSuggestions(List<SearchSuggestion> elements) {
            items.clear();
            items.addAll(elements);
            notifyDataSetChanged();
        }

        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getSuggestion(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when there is no view to reuse. It then sets the text, and picks the
         * restore icon for history entries or the search icon for online ones.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchSuggestion element = getSuggestion(position);
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(itemLayoutRes, parent, false);
            }

            TextView text = (TextView) convertView.findViewById(textViewId);
            text.setText(element.getText());

            ImageView icon = (ImageView) convertView.findViewById(R.id.tv_icon);
            if (element.isHistory()) {
                icon.setImageResource(R.mipmap.ic_restore);
            } else {
                icon.setImageResource(R.mipmap.ic_search_google);
            }
            return convertView;
        }
    }

    // Fetches online suggestions and merges them after the matching search history
    class SuggestFetcher extends Thread {

        private Request request;
        /**
         * The raw text, kept unencoded for the history lookup in run.
         */
        private String query;

        SuggestFetcher(String query) {
            this.query = query;
            // The query is percent-encoded and appended to the configured URL, so "lo fi" becomes
            // suggestUrl + "lo%20fi".
            String url = suggestUrl + Uri.encode(query);
            request = new Request.Builder().url(url).build();
        }

        @Override
        public void run() {
            // try-with-resources closes the response whether parsing succeeds or not.
            try (Response response = httpClient.newCall(request).execute()) {
                InputStream responseStream = response.body().byteStream();
                List<String> suggestions = parseSuggestions(responseStream);
                // History entries matching the text come first, so they head the drop-down.
                List<SearchHistory> histories = SearchHistoryOperator.getInstance().loadLike(query);
                List<SearchSuggestion> results = new ArrayList<SearchSuggestion>();
                for (SearchHistory history : histories) {
                    results.add(new SearchSuggestion(true, history.getSearchContent()));
                }

                for (String sug : suggestions) {
                    SearchSuggestion suggestion = new SearchSuggestion(false, sug);
                    // An online suggestion is added only if results.contains reports no equal
                    // entry already present, so one that matches a history entry is dropped.
                    if (!results.contains(suggestion))
                        results.add(suggestion);

                }
                // On an IOException this line is skipped, so a failed fetch leaves the previous
                // suggestions showing.
                showSuggestions(results);
            } catch (IOException e) {
                Logger.error(e.getMessage(), e);
            }
        }
    }
}
