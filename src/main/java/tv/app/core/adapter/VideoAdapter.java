/*
 * Row adapter for channel lists whose click callback also receives the adapter's list, so a tap
 * leads straight to the VideoItem and its stream.
 */
package tv.app.core.adapter;

import android.content.Context;

import java.util.ArrayList;

import tv.app.core.item.VideoItem;

public class VideoAdapter extends RowAdapter<VideoItem> {

    public interface OnVideoClickListener {
        void onItemClick(ArrayList<VideoItem> list, int position);
    }

    public VideoAdapter(Context context, ArrayList<VideoItem> videos, OnVideoClickListener listener) {
        // The lambda captures the same videos list the adapter shows, so the reported position
        // indexes the entry that was tapped.
        super(context, videos, position -> listener.onItemClick(videos, position));
    }

    @Override
    String nameOf(VideoItem item) {
        return item.getName();
    }

    /** Lets go of the screen and its listener. */
    public void release() {
        context = null;
        listener = null;
    }
}
