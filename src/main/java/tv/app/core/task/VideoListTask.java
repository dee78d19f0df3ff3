/*
 * AsyncTask for one channel-list request, and home of the fetch helper that CategoryListTask also
 * calls. onStart runs on the main thread and fetch on a background thread. Then the parsed
 * channels, with the answer's type and next fields, go to the listener on the main thread.
 */
package tv.app.core.task;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tv.app.core.item.VideoItem;
import tv.app.core.listener.VideoListListener;

/** Fetches a page of channels from the TV server; a request that fails gives an empty list. */
public class VideoListTask extends AsyncTask<Void, Void, JSONObject> {

    private final VideoListListener listener;
    private final String request;

    public VideoListTask(VideoListListener listener, String request) {
        this.listener = listener;
        this.request = request;
    }

    /** GETs the request and parses its JSON answer; on any failure an empty object. */
    static JSONObject fetch(String request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request).openConnection();
            // Both timeouts are in milliseconds, ten seconds each for connecting and for reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getInputStream throws for an error status, so that case lands in the catch like a
            // network failure.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever the response says. A body that is not a
                // JSON object throws, which the catch also handles.
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                // Runs after the try-with-resources has closed the stream, on success and on
                // failure alike.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An empty object makes every opt call return nothing, so callers still get their
            // callback, with empty strings and an empty list.
            return new JSONObject();
        }
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return fetch(request);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // next is an empty string when the answer has none. The request URL itself is handed over
        // as the query argument.
        listener.onVideosLoaded(result.optString("type"), result.optString("next"), request,
                VideoItem.listOf(result.optJSONArray("items")));
    }
}
