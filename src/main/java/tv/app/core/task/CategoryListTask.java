/*
 * AsyncTask that runs one cat_list request. onStart runs on the main thread, the HTTP fetch
 * through VideoListTask.fetch on a background thread, then parsing and the callback back on the
 * main thread. The URL comes ready-built, as MainActivity builds it with AdLoader.buildRequest.
 */
package tv.app.core.task;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import tv.app.core.item.CategoryItem;
import tv.app.core.item.VideoItem;
import tv.app.core.listener.CategoryListListener;

/** Fetches a page of categories, each with its channels; a request that fails gives an empty list. */
public class CategoryListTask extends AsyncTask<Void, Void, JSONObject> {

    private final CategoryListListener listener;
    private final String request;

    public CategoryListTask(CategoryListListener listener, String request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return VideoListTask.fetch(request);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        ArrayList<CategoryItem> categories = new ArrayList<>();
        // fetch never returns null. A failed request yields an empty object, so items is null here
        // and the loop adds nothing.
        JSONArray items = result.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            // Each entry's channels go through VideoItem.listOf, so a category without a videos
            // array gets an empty list.
            categories.add(new CategoryItem(o.optString("cid"), o.optString("name"),
                    VideoItem.listOf(o.optJSONArray("videos"))));
        }
        // optString gives an empty string when page is absent, as after a failed request.
        listener.onCategoriesLoaded(result.optString("page"), categories);
    }
}
