/*
 * Serves two jobs with a stored context and an optional listener. It builds the TV server's query
 * URLs from AppConfig.serverUrl and puts the ad layout into a banner container. showAd passes pos
 * and mag on, so a caller can put its next action in onAdClosed and call showAd first.
 */
package tv.app.core.ads;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.app.bongoking.R;

import tv.app.core.utils.AppConfig;

/**
 * Stand-in for the ad network, which is outside the app and not rebuilt here: the banner is a
 * plain placeholder, and no interstitial is ever ready, so showAd goes straight on to the listener.
 * It also builds the TV server's requests.
 */
public class AdLoader {

    public interface AdListener {
        void onAdClosed(int pos, String mag);
    }

    private final Context context;
    private final AdListener listener;

    public AdLoader(Context context) {
        // With no listener, showAd does nothing.
        this(context, null);
    }

    public AdLoader(Context context, AdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The server's address with type, page and the strings that are not empty; the fifth is the
     * category id, sent as cid, the others as p1…p15.
     */
    public String buildRequest(String type, int page, String p1, String p2, String p3, String p4, String cid,
                               String p6, String p7, String p8, String p9, String p10, String p11, String p12,
                               String p13, String p14, String p15, Object extra) {
        // Parameters are appended after any query the server URL already has, and Uri.Builder
        // encodes each value.
        Uri.Builder builder = Uri.parse(AppConfig.serverUrl).buildUpon()
                .appendQueryParameter("type", type)
                .appendQueryParameter("page", String.valueOf(page));
        String[] values = {p1, p2, p3, p4, cid, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && !values[i].isEmpty()) {
                // Index 4 is the fifth string, sent as cid; the others keep their one-based
                // number, so index 5 goes out as p6. For example, type cat_tv, page 2 and cid 3,
                // with the rest empty or null, give type=cat_tv&page=2&cid=3.
                builder.appendQueryParameter(i == 4 ? "cid" : "p" + (i + 1), values[i]);
            }
        }
        return builder.build().toString();
    }

    public void loadBanner(LinearLayout adView) {
        // Clearing first means repeated calls leave one ad layout in the container, not a stack of
        // them.
        adView.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.item_ad, adView, true);
    }

    public void showAd(int pos, String mag) {
        // A null listener turns the call into nothing at all.
        if (listener != null) {
            listener.onAdClosed(pos, mag);
        }
    }
}
