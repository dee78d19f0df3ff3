/*
 * Shows the videos of one category as a paged grid with a banner ad; the name extra titles the
 * screen and the cid extra selects the category. loadVideos sends a cat_tv request for the current
 * page. Each non-empty answer is appended to videos with null entries inserted at fixed intervals
 * and shown at once, while an empty answer sets noMoreData. Reaching the end asks for the next
 * page until then and afterwards only calls the adapter's loadMore. Tapping a video goes to
 * adLoader.showAd, and the listener given to adLoader opens the player on that position of videos.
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

import tv.app.core.adapter.RowAdapter;
import tv.app.core.adapter.VideoAdapter;
import tv.app.core.item.VideoItem;
import tv.app.core.ads.AdLoader;
import tv.app.core.utils.AppConfig;
import tv.app.core.utils.VideoPlayerLauncher;
import tv.app.core.task.VideoListTask;
import tv.app.core.listener.VideoListListener;
import tv.app.core.network.NetworkUtil;

import java.util.ArrayList;

public class CategoryByTvActivity extends AppCompatActivity {

    AdLoader adLoader;
    VideoListTask videoLoader;

    private int spanCount = 0;
    int page = 1;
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

        adLoader = new AdLoader(CategoryByTvActivity.this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getExtras() must be non-null and carry name; the cid extra is read again for each
        // request.
        setTitle(getIntent().getExtras().getString("name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        // spanCount sets the interval between null entries and is separate from the grid's column
        // count below; it stays 0 when neither flag is set, which skips the insertion.
        if (AppConfig.spanOnPortrait) {
            spanCount = AppConfig.spanCountPortrait;
        } else if (AppConfig.spanOnLandscape) {
            spanCount = AppConfig.spanCountLandscape;
        }

        videos = new ArrayList<>();
        allVideos = new ArrayList<>();

        loadingLayout = findViewById(R.id.load_video);
        fab = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.tv);

        // gridType 0 gives 2 columns, 1 gives 3, 2 gives 4, any other value 3.
        switch (AppConfig.gridType) {
            case 1 -> layoutManager = new GridLayoutManager(CategoryByTvActivity.this, 3);
            case 2 -> layoutManager = new GridLayoutManager(CategoryByTvActivity.this, 4);
            case 0 -> layoutManager = new GridLayoutManager(CategoryByTvActivity.this, 2);
            default -> layoutManager = new GridLayoutManager(CategoryByTvActivity.this, 3);
        }

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Progress rows and positions the adapter reports as ads span every column; other
                // items fill one.
                return (adapter.getItemViewType(position) >= RowAdapter.VIEW_PROGRESS ||
                        adapter.isAd(position)) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                // The posted load runs after the scroll callback returns and sets isLoading, so
                // its result refreshes the existing adapter.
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
                // The back-to-top button shows once the first visible position passes 6; tapping
                // it scrolls to position 0.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        fab.setOnClickListener(view -> recyclerView.smoothScrollToPosition(0));

        if (NetworkUtil.isAvailable() && NetworkUtil.isConnected()) {
            loadVideos();
        }

        // Replaces the loader built above, which only served the first request; its listener opens
        // the player with the stream at that position of videos.
        adLoader = new AdLoader(CategoryByTvActivity.this, (pos, mag) -> VideoPlayerLauncher.launch(CategoryByTvActivity.this, videos.get(pos).getStreamUrl(), pos, videos));

        LinearLayout adView = findViewById(R.id.adView);
        adLoader.loadBanner(adView);
    }

    private void loadVideos() {
        // The category id from the cid extra travels in the request along with the cat_tv type and
        // the page number.
        videoLoader = new VideoListTask(new VideoListListener() {

            @Override
            public void onStart() {
                // The full-screen loader shows only while the list is still empty.
                if (videos.size() == 0){
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVideosLoaded(String type, String nextPageToken, String query, ArrayList<VideoItem> video) {
                if (video.size() == 0) {
                    noMoreData = true;
                    // On an empty first page adapter is still null and the call throws; the
                    // exception is only logged, and the loader is hidden by the line after the if.
                    try {
                        adapter.loadMore();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    allVideos.addAll(video);
                    // Inserts a null after every spanCount videos counted since the last null,
                    // never after a page's final video; with spanCount 2 and 5 videos on an empty
                    // list the list becomes v v null v v null v, 7 entries.
                    for (int i = 0; i < video.size(); i++) {
                        videos.add(video.get(i));
                        if (AppConfig.spanOnPortrait || AppConfig.spanOnLandscape) {
                            int lastIndex = videos.lastIndexOf(null);
                            int itemsAfterLastAd = videos.size() - (lastIndex + 1);
                            if ((itemsAfterLastAd % spanCount) == 0 && ((video.size() - 1) != i)) {
                                videos.add(null);
                            }
                        }
                    }
                    // Results are applied at once, with no configured delay.
                    page++;
                    loadingLayout.setVisibility(View.INVISIBLE);
                    setAdapter();
                }
                // Runs for empty and non-empty answers alike, so the loader is removed from the
                // layout after every response.
                loadingLayout.setVisibility(View.GONE);
            }
        }, adLoader.buildRequest(
                "cat_tv", page, "", "", "",
                "", getIntent().getExtras().getString("cid"), "",
                "", "","","","",
                "","","",  "",
                null));
        videoLoader.execute();
    }

    /**
     * The first page builds the adapter over videos; later pages were appended to that same list,
     * so notifying is enough.
     */
    public void setAdapter() {
        if (!isLoading) {
            adapter = new VideoAdapter(CategoryByTvActivity.this, videos, (livestreams, position) -> adLoader.showAd(position, ""));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
