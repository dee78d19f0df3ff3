/*
 * Holds one category from the cat_list answer: its id, its shown name and the channels that came
 * with it. The videos list is kept as given, so whoever holds it can still change its contents.
 */
package tv.app.core.item;

import java.util.ArrayList;

public class CategoryItem {

    private final String cid, name;
    private final ArrayList<VideoItem> videos;

    public CategoryItem(String cid, String name, ArrayList<VideoItem> videos) {
        this.cid = cid;
        this.name = name;
        this.videos = videos;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public ArrayList<VideoItem> getVideos() {
        return videos;
    }
}
