/*
 * Row adapter for a VideoItem list whose rows show each channel's name. A tap reports only the
 * position, unlike VideoAdapter, which also passes the list.
 */
package tv.app.core.adapter;

import android.content.Context;

import java.util.ArrayList;

import tv.app.core.item.VideoItem;

public class BannerAdapter extends RowAdapter<VideoItem> {

    public BannerAdapter(Context context, ArrayList<VideoItem> videos, OnItemClickListener listener) {
        super(context, videos, listener);
    }

    @Override
    String nameOf(VideoItem item) {
        return item.getName();
    }
}
