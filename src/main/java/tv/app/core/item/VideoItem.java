/*
 * Value class for one channel, its name and stream URL. listOf turns the server's JSON channel
 * array into items, keeping their order.
 */
package tv.app.core.item;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class VideoItem {

    private final String name, streamUrl;

    public VideoItem(String name, String streamUrl) {
        this.name = name;
        this.streamUrl = streamUrl;
    }

    public String getName() {
        return name;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    /** The server's channels: [{"name": …, "url": …}]; null gives an empty list. */
    public static ArrayList<VideoItem> listOf(JSONArray array) {
        ArrayList<VideoItem> list = new ArrayList<>();
        // The null check sits in the loop condition, so a missing array simply gives no rounds.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // optString gives an empty string for a missing key, so a channel without a url still
            // becomes an item, with an empty stream URL.
            list.add(new VideoItem(o.optString("name"), o.optString("url")));
        }
        return list;
    }
}
