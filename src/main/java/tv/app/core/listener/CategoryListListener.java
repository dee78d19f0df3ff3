/*
 * CategoryListTask calls onStart before fetching, then onCategoriesLoaded with the page and the
 * parsed categories.
 */
package tv.app.core.listener;

import java.util.ArrayList;

import tv.app.core.item.CategoryItem;

public interface CategoryListListener {
    void onStart();

    void onCategoriesLoaded(String rpage, ArrayList<CategoryItem> list);
}
