/*
 * Shows the latest events as a paged list of videos with a banner ad. onCreate builds the list and
 * its scroll listeners, then requests page 1 when a network is up. loadVideos sends one request
 * per page, and each non-empty answer is appended to the shared videos list with null entries
 * inserted at fixed intervals; setAdapter then shows it after a configured delay. An empty page
 * sets noMoreData, after which reaching the end only calls the adapter's loadMore. Tapping a video
 * goes to adLoader.showAd, and the listener given to adLoader opens the player on that position of
 * videos.
 */
package lantevik.live.tv.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bongoking.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lantevik.library.listener.EndlessRecyclerViewScrollListener;

import tv.app.core.utils.AppConfig;
import tv.app.core.task.VideoListTask;
import tv.app.core.adapter.RowAdapter;
import tv.app.core.adapter.VideoAdapter;
import tv.app.core.item.VideoItem;
import tv.app.core.ads.AdLoader;
import tv.app.core.utils.VideoPlayerLauncher;
import tv.app.core.listener.VideoListListener;
import tv.app.core.network.NetworkUtil;

import java.util.ArrayList;

public class All_Activity extends AppCompatActivity {

    AdLoader adLoader;
    VideoListTask videoLoader;

    /**
     * Interval, in videos, between null entries in videos; it stays 0 when neither span flag is
     * set, and then no entries are inserted.
     */
    private int spanCount = 0;
    /**
     * Page number sent with the next request; it starts at 1 and grows by one for each non-empty
     * page.
     */
    int page = 1;
    /**
     * isLoading turns true on the first scroll-triggered load and is never reset, so later
     * setAdapter calls refresh instead of rebuild; noMoreData turns true once a page comes back
     * empty.
     */
    Boolean isLoading = false, noMoreData = false;

    FloatingActionButton fab;
    GridLayoutManager layoutManager;
    FrameLayout loadingLayout;
    RecyclerView recyclerView;
    VideoAdapter adapter;
    ArrayList<VideoItem> videos, allVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppConfig.isDarkTheme ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        if (AppConfig.spanOnPortrait) {
            spanCount = AppConfig.spanCountPortrait;
        } else if (AppConfig.spanOnLandscape) {
            spanCount = AppConfig.spanCountLandscape;
        }

        adLoader = new AdLoader(All_Activity.this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Latest Events");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        videos = new ArrayList<>();
        allVideos = new ArrayList<>();

        loadingLayout = findViewById(R.id.load_video);
        fab = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.tv);
        // The grid is built with one column; spanCount only decides where null entries go in the
        // list.
        layoutManager = new GridLayoutManager(All_Activity.this, 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Progress rows and positions the adapter reports as ads take the whole row, every
                // other position one column.
                return (adapter.getItemViewType(position) >= RowAdapter.VIEW_PROGRESS ||
                        adapter.isAd(position)) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                // Until an empty page has arrived, reaching the end posts the next request to run
                // after the current scroll callback; afterwards it only calls adapter.loadMore.
                if (!noMoreData) {
                    new Handler().postDelayed(() -> {
                        isLoading = true;
                        loadVideos();
                    }, 0);
                } else {
                    adapter.loadMore();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears once the first visible position passes 6 and
                // hides nearer the top; tapping it scrolls to position 0.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        fab.setOnClickListener(view -> recyclerView.smoothScrollToPosition(0));

        // Without a connection nothing is requested, videos stays empty and no adapter is created.
        if (NetworkUtil.isAvailable() && NetworkUtil.isConnected()) {
            loadVideos();
        }

        // Replaces the loader made above; its listener opens the player with the stream of videos
        // at the given position and the whole videos list, nulls included.
        adLoader = new AdLoader(All_Activity.this, (pos, mag) -> VideoPlayerLauncher.launch(All_Activity.this, videos.get(pos).getStreamUrl(), pos, videos));

        LinearLayout adView = findViewById(R.id.adView);
        adLoader.loadBanner(adView);
    }

    private void loadVideos() {
        videoLoader = new VideoListTask(new VideoListListener() {

            @Override
            public void onStart() {
                // The full-screen loader only shows for the first page; later pages load under the
                // existing list.
                if (videos.size() == 0){
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVideosLoaded(String type, String nextPageToken, String query, ArrayList<VideoItem> video) {
                if (video.size() == 0) {
                    noMoreData = true;
                    // adapter is still null when the very first page comes back empty, so this
                    // call can throw. The catch then hides the loader.
                    try {
                        adapter.loadMore();
                    } catch (Exception e) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        e.printStackTrace();
                    }
                } else {
                    allVideos.addAll(video);
                    for (int i = 0; i < video.size(); i++) {
                        videos.add(video.get(i));
                        if (AppConfig.spanOnPortrait || AppConfig.spanOnLandscape) {
                            // Counts videos added since the last null and inserts a null after
                            // every spanCount of them, but not after a page's final video; with
                            // spanCount 3 and a page of 7 on an empty list, nulls land after the
                            // 3rd and 6th videos, giving 9 entries, and the count carries over
                            // into the next page.
                            int lastIndex = videos.lastIndexOf(null);
                            int itemsAfterLastAd = videos.size() - (lastIndex + 1);
                            if ((itemsAfterLastAd % spanCount) == 0 && ((video.size() - 1) != i)) {
                                videos.add(null);
                            }
                        }
                    }
                    // page advances as soon as a page arrives, so a scroll during the delay asks
                    // for the next page. AppConfig.adDelay must parse as a long, in milliseconds.
                    page++;
                    new Handler().postDelayed(() -> {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        setAdapter();
                        loadingLayout.setVisibility(View.GONE);
                    }, Long.parseLong(AppConfig.adDelay));
                }
            }
        }, adLoader.buildRequest(
                "all", page, "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "",
                null));
        videoLoader.execute();
    }

    public void setAdapter() {
        // The first call wraps videos in a new adapter; once isLoading is set, new pages have been
        // appended to that same list, so a refresh is enough.
        if (!isLoading) {
            adapter = new VideoAdapter(All_Activity.this, videos, (livestreams, position) -> adLoader.showAd(position, ""));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // adapter is null when no page ever arrived, for example without a network.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }
}
