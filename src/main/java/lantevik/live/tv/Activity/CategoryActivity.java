/*
 * Lists categories in a two-column grid with a banner ad on top, loading them page by page.
 * loadCategories sends a cat_list request for the current page. A non-empty answer advances page,
 * is appended to categories and is shown after AppConfig.categoryDelay milliseconds, while an
 * empty one sets noMoreData. Reaching the end of the list asks for the next page until then, and
 * afterwards only calls the adapter's loadMore.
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

import tv.app.core.adapter.CategoryAdapter;
import tv.app.core.item.CategoryItem;
import tv.app.core.ads.AdLoader;
import tv.app.core.utils.AppConfig;
import tv.app.core.task.CategoryListTask;
import tv.app.core.listener.CategoryListListener;
import tv.app.core.network.NetworkUtil;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity {

    AdLoader adLoader;
    CategoryListTask categoryLoader;

    int page = 1;
    Boolean isLoading = false, noMoreData = false;

    FrameLayout loadingLayout;
    GridLayoutManager layoutManager;
    CategoryAdapter adapter;
    RecyclerView recyclerView;
    Toolbar toolbar;
    ArrayList<CategoryItem> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppConfig.isDarkTheme ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Built before the banner and before loadCategories, which both use it.
        adLoader = new AdLoader(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.cattitlr));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        LinearLayout adView = findViewById(R.id.adView);
        adLoader.loadBanner(adView);

        categories = new ArrayList<>();

        loadingLayout = findViewById(R.id.load_video);
        recyclerView = findViewById(R.id.tv);

        recyclerView.setHasFixedSize(true);

        // Fixed at two columns; positions the adapter reports as ads take both.
        layoutManager = new GridLayoutManager(CategoryActivity.this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isAd(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                // The posted task runs after the scroll callback returns and marks the load as a
                // follow-up page, so setAdapter refreshes the existing adapter.
                if (!noMoreData) {
                    new Handler().postDelayed(() -> {
                        isLoading = true;
                        loadCategories();
                    }, 0);
                } else {
                    adapter.loadMore();
                }
            }
        });

        // Without a connection no request is sent, categories stays empty and no adapter exists.
        if (NetworkUtil.isAvailable() && NetworkUtil.isConnected()) {
            loadCategories();
        }
    }

    private void loadCategories() {
        categoryLoader = new CategoryListTask(new CategoryListListener() {

            @Override
            public void onStart() {
                // The loader only shows while nothing has been listed yet.
                if (categories.size() == 0){
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCategoriesLoaded(String rpage, ArrayList<CategoryItem> category) {
                // An empty answer on the very first page finds adapter still null, so the call
                // throws and the catch hides the loader.
                if (category.size() == 0) {
                    noMoreData = true;
                    try {
                        adapter.loadMore();
                    } catch (Exception e) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        e.printStackTrace();
                    }
                } else {
                    // page advances before the delay, so a scroll during it asks for the following
                    // page.
                    page++;
                    categories.addAll(category);
                    new Handler().postDelayed(() -> {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        setAdapter();
                    }, Long.parseLong(AppConfig.categoryDelay));
                }
            }
        }, adLoader.buildRequest(
                "cat_list", page, "", "",
                "", "", "", "",
                "", "", "",
                "","","",
                "",  "",
                "", null));
        categoryLoader.execute();
    }

    /**
     * The first page creates the adapter over categories; later pages were appended to that same
     * list, so notifying is enough.
     */
    public void setAdapter() {
        if (!isLoading) {
            // Item clicks are handed an empty listener and do nothing here.
            adapter = new CategoryAdapter(CategoryActivity.this, categories, position -> {
                // nothing to do here
            });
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
