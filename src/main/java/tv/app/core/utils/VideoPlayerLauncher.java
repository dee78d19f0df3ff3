package tv.app.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import tv.app.core.item.VideoItem;

/** Playback is the device's: the stream goes to whichever video player the user has. */
public class VideoPlayerLauncher {

    public static void launch(Context context, String url, int pos, ArrayList<VideoItem> list) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        context.startActivity(intent);
    }
}
