/*
 * Launcher screen. It sets the theme, wires the four buttons to their screens, and on a live
 * connection fetches the category list once through CategoryListTask. The callback stores the
 * categories in AppConfig, enables the featured button when any came back, and fills a two-column
 * grid. A tap on a row opens that category's channel screen, passing its name and cid.
 */
package lantevik.live.tv.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bongoking.R;

import tv.app.core.adapter.CategoryAdapter;
import tv.app.core.item.CategoryItem;
import tv.app.core.ads.AdLoader;
import tv.app.core.utils.AppConfig;
import tv.app.core.task.CategoryListTask;
import tv.app.core.listener.CategoryListListener;
import tv.app.core.network.NetworkUtil;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    AdLoader adLoader;
    CategoryListTask categoryLoader;

    View featuredButton;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the views inflate with
        // it; AppTheme2 is the dark one.
        setTheme(AppConfig.isDarkTheme ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Built without a listener, so its showAd would do nothing; here it only builds the
        // request URL.
        adLoader = new AdLoader(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.latest).setOnClickListener(v -> startActivity(new Intent(this, All_Activity.class)));
        findViewById(R.id.categories).setOnClickListener(v -> startActivity(new Intent(this, CategoryActivity.class)));
        findViewById(R.id.about).setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
        // The featured list is the first category's videos, so it opens once the categories are in.
        featuredButton = findViewById(R.id.featured);
        featuredButton.setEnabled(false);
        // The featured screen always receives position 0, the first loaded category.
        featuredButton.setOnClickListener(v -> startActivity(new Intent(this, Banner_Activity.class).putExtra("pos", 0)));

        recyclerView = findViewById(R.id.tv);
        // Two columns, whatever AppConfig.gridType says.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // Without an available, connected network nothing is requested: the grid stays without an
        // adapter and the featured button stays disabled.
        if (NetworkUtil.isAvailable() && NetworkUtil.isConnected()) {
            loadCategories();
        }
    }

    private void loadCategories() {
        // The request has type cat_list, page 1 and every optional string empty, so the URL
        // carries only type and page.
        categoryLoader = new CategoryListTask(new CategoryListListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onCategoriesLoaded(String rpage, ArrayList<CategoryItem> category) {
                // Shared through AppConfig so other screens can read the loaded categories by
                // position.
                AppConfig.categoryList = category;
                // An empty answer, as after a failed request, keeps the featured button disabled.
                featuredButton.setEnabled(!category.isEmpty());
                CategoryAdapter adapter = new CategoryAdapter(MainActivity.this, category, position -> {
                    // The position comes from the tapped row, and this list has no null entries,
                    // so it always indexes a real category.
                    CategoryItem item = category.get(position);
                    startActivity(new Intent(MainActivity.this, CategoryByTvActivity.class)
                            .putExtra("name", item.getName()).putExtra("cid", item.getCid()));
                });
                // Called at once because only page 1 is ever fetched here, so the progress footer
                // is dropped before the grid shows.
                adapter.loadMore();
                recyclerView.setAdapter(adapter);
            }
        }, adLoader.buildRequest(
                "cat_list", 1, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                null));
        // onStart runs now on the main thread, the fetch on a background thread, then
        // onCategoriesLoaded back on the main thread.
        categoryLoader.execute();
    }
}
