/*
 * VideoListTask calls onStart before fetching, then onVideosLoaded with the type, next page,
 * request URL and channels.
 */
package tv.app.core.listener;

import java.util.ArrayList;

import tv.app.core.item.VideoItem;

public interface VideoListListener {
    void onStart();

    void onVideosLoaded(String type, String nextPageToken, String query, ArrayList<VideoItem> list);
}
