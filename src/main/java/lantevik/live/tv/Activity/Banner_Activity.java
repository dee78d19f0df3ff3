/*
 * Shows the videos of one entry of AppConfig.categoryList as a grid, with a banner ad below. The
 * entry is picked by the pos intent extra and supplies both the title and the list; no request is
 * made, and the list is only shown after AppConfig.bannerDelay milliseconds. Tapping an item goes
 * to adLoader.showAd, and the listener given to adLoader opens the player on that position of the
 * banners list.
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
import com.lantevik.library.listener.EndlessRecyclerViewScrollListener;

import tv.app.core.adapter.BannerAdapter;
import tv.app.core.item.VideoItem;
import tv.app.core.ads.AdLoader;
import tv.app.core.utils.AppConfig;
import tv.app.core.utils.VideoPlayerLauncher;
import tv.app.core.network.NetworkUtil;

import java.util.ArrayList;

public class Banner_Activity extends AppCompatActivity {

    AdLoader adLoader;

    int position;
    Boolean isLoading = false, noMoreData = false;

    FrameLayout loadingLayout;
    GridLayoutManager layoutManager;
    BannerAdapter adapter;
    RecyclerView recyclerView;
    ArrayList<VideoItem> banners;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppConfig.isDarkTheme ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // The listener reads banners, which is only assigned in loadBanners.
        adLoader = new AdLoader(Banner_Activity.this, (pos, mag) -> VideoPlayerLauncher.launch(Banner_Activity.this, banners.get(pos).getStreamUrl(), pos, banners));

        // Defaults to 0, the first category, when the extra is missing.
        position = getIntent().getIntExtra("pos", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(AppConfig.categoryList.get(position).getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        loadingLayout = findViewById(R.id.load_video);
        recyclerView = findViewById(R.id.tv);

        recyclerView.setHasFixedSize(true);

        // gridType 0 gives 2 columns, 1 gives 3, 2 gives 4, and any other value 3.
        switch (AppConfig.gridType) {
            case 1 -> layoutManager = new GridLayoutManager(Banner_Activity.this, 3);
            case 2 -> layoutManager = new GridLayoutManager(Banner_Activity.this, 4);
            case 0 -> layoutManager = new GridLayoutManager(Banner_Activity.this, 2);
            default -> layoutManager = new GridLayoutManager(Banner_Activity.this, 3);
        }

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions the adapter reports as ads span every column; other items fill one.
                return adapter.isAd(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                // The first time the end is reached this sets noMoreData and calls
                // adapter.loadMore once; later calls do nothing, since the whole list is already
                // present.
                if (!noMoreData) {
                    noMoreData = true;
                    try {
                        adapter.loadMore();
                    } catch (Exception e) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        e.printStackTrace();
                    }
                }
            }
        });

        // Without a connection banners stays null and no adapter is created.
        if (NetworkUtil.isAvailable() && NetworkUtil.isConnected()) {
            loadBanners();
        }

        LinearLayout adView = findViewById(R.id.adView);
        adLoader.loadBanner(adView);
    }

    private void loadBanners() {
        banners = AppConfig.categoryList.get(position).getVideos();
        // bannerDelay must parse as a long, in milliseconds.
        new Handler().postDelayed(() -> {
            setAdapter();
            loadingLayout.setVisibility(View.GONE);
        }, Long.parseLong(AppConfig.bannerDelay));
    }

    public void setAdapter() {
        // isLoading is never set to true in this class, so each call builds a new adapter.
        if (!isLoading) {
            adapter = new BannerAdapter(Banner_Activity.this, banners, position -> adLoader.showAd(position, ""));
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
        super.onDestroy();
    }
}
