/*
 * Row adapter for the category grid. Each row shows a CategoryItem's name, and a tap reports its
 * position; the caller looks the item up itself.
 */
package tv.app.core.adapter;

import android.content.Context;

import java.util.ArrayList;

import tv.app.core.item.CategoryItem;

public class CategoryAdapter extends RowAdapter<CategoryItem> {

    public CategoryAdapter(Context context, ArrayList<CategoryItem> categories, OnItemClickListener listener) {
        super(context, categories, listener);
    }

    @Override
    String nameOf(CategoryItem item) {
        return item.getName();
    }
}
