/*
 * Robolectric tests that drive the screens against a local TV server, stubs.TvServer, fed from
 * stubs/channels.txt. Each test starts a screen with start and waits with await while the main
 * looper advances. It then checks the lists, titles and the intents that taps start. Helpers read
 * rows by adapter position, so a test scrolls and idles the looper before it reads or taps a row.
 */
package lantevik.live.tv.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bongoking.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.TvServer;
import tv.app.core.item.VideoItem;
import tv.app.core.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Started in startServer and stopped in stopServer around every test.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash over a fixed one.
        server = TvServer.start(0, Path.of("stubs/channels.txt"));
        // Points every request at this server; the port is read back from the bound address.
        AppConfig.serverUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        // Reset because static settings outlive a test and darkThemeSettingPicksAppTheme2 changes
        // this one.
        AppConfig.isDarkTheme = false;
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times. Each round moves the main looper's clock on by 100 ms, running
        // posted and delayed work, and sleeps 10 ms of real time so background fetches can
        // progress. That is about 3 s of real sleep before the final assert fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent nextStarted() {
        // Robolectric hands back the next recorded activity start and removes it, or null when
        // there is none, so the starts are read in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, hence the
        // scroll and idle before taps.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String text(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    static List<String> names(List<VideoItem> videos) {
        List<String> names = new ArrayList<>();
        // Ad slots are null entries and stay null here, so the names keep their positions.
        for (VideoItem v : videos) names.add(v == null ? null : v.getName());
        return names;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass fixes the component, keeping the caller's extras; setup then takes the screen
        // through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void startListsTheCategoriesAndOpensEveryScreen() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        // The adapter is set inside onCategoriesLoaded, so this waits for the category request to
        // finish.
        await(() -> main.recyclerView.getAdapter() != null);
        // Six is one full page, since the server pages by six and only page 1 is requested.
        assertEquals(6, AppConfig.categoryList.size());
        // Lets the grid lay out its rows before one is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the second category; neither a footer nor an ad slot comes before it.
        assertEquals("Sports", text(main.recyclerView, 1));

        main.findViewById(R.id.latest).performClick();
        assertEquals(All_Activity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.categories).performClick();
        assertEquals(CategoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The button is enabled here because the category list is not empty; its intent carries
        // pos 0.
        main.findViewById(R.id.featured).performClick();
        Intent featured = nextStarted();
        assertEquals(Banner_Activity.class.getName(), featured.getComponent().getClassName());
        assertEquals(0, featured.getIntExtra("pos", -1));

        // The tap sends the tapped category's name and cid as extras.
        tap(main.recyclerView, 1);
        Intent category = nextStarted();
        assertEquals(CategoryByTvActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Sports", category.getStringExtra("name"));
        assertEquals("2", category.getStringExtra("cid"));
    }

    @Test
    public void aboutShowsTheSettingsAndItsBackArrowCloses() {
        // Set before start so the screen reads the new values as it is created.
        AppConfig.companyName = "Acme TV";
        AppConfig.contact = "555 0199";
        AboutActivity about = start(AboutActivity.class, new Intent());
        assertEquals("Acme TV", about.companyText.getText().toString());
        assertEquals("555 0199", about.contactText.getText().toString());
        assertEquals(AppConfig.email, about.emailText.getText().toString());
        Toolbar toolbar = about.toolbar;
        // The toolbar's navigation button is an ImageButton child, and clicking it is expected to
        // finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(about.isFinishing());
    }

    @Test
    public void darkThemeSettingPicksAppTheme2() {
        // Each start reads the flag set just before it, as the theme is chosen at creation.
        AppConfig.isDarkTheme = true;
        assertEquals(R.style.AppTheme2, start(CategoryActivity.class, new Intent()).getThemeResId());
        AppConfig.isDarkTheme = false;
        assertEquals(R.style.AppTheme, start(CategoryActivity.class, new Intent()).getThemeResId());
    }

    @Test
    public void latestEventsPageByPageWithAdSlotsAndPlay() throws Exception {
        All_Activity all = start(All_Activity.class, new Intent());
        await(() -> all.adapter != null);
        // spanCountPortrait 3: a slot after every three channels, none after a batch's last.
        assertEquals(List.of("World News 24", "City News", "Business Today"), names(all.videos.subList(0, 3)));
        // Six channels with a slot after the third give 7 entries, with the null at index 3.
        assertNull(all.videos.get(3));
        assertEquals(7, all.videos.size());

        // Scrolling to the last position, the footer, is expected to request the next page.
        all.recyclerView.scrollToPosition(all.adapter.getItemCount() - 1);
        // Twelve channels means two pages of six.
        await(() -> all.allVideos.size() == 12);
        // The count runs on from the last slot across pages.
        assertEquals(14, all.videos.size());
        // Entries 0 to 9 hold nine channels and the first slot, so index 10 is the slot after the
        // ninth channel.
        assertNull(all.videos.get(10));
        // A scroll to the end before page 2 is shown asks for page 3, not page 2 again.
        all.recyclerView.scrollToPosition(all.adapter.getItemCount() - 1);
        // Eighteen channels means three pages, and index 12 is the first channel of page 3.
        await(() -> all.allVideos.size() == 18);
        assertEquals("Classic Films", all.allVideos.get(12).getName());

        all.recyclerView.scrollToPosition(0);
        // Lets rows 1 and 3 be laid out again after the jump back to the top.
        shadowOf(Looper.getMainLooper()).idle();
        tap(all.recyclerView, 3);
        // Position 3 is the ad slot, and tapping it is expected to start nothing.
        assertNull(nextStarted());
        tap(all.recyclerView, 1);
        // Position 1 is the second channel; its intent matches what VideoPlayerLauncher builds.
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://streams.example.com/city-news.m3u8", play.getDataString());
        assertEquals("video/*", play.getType());
    }

    @Test
    public void backToTopShowsPastItemSixAndScrollsUp() throws Exception {
        All_Activity all = start(All_Activity.class, new Intent());
        await(() -> all.adapter != null);
        all.recyclerView.scrollToPosition(all.adapter.getItemCount() - 1);
        // The test waits until page 3 is reached, then idles past adDelay so the loaded list is
        // shown.
        await(() -> all.page == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(AppConfig.adDelay)));
        // The back-to-top button is expected to stay hidden here and to appear only after the next
        // scroll to the end.
        assertFalse(all.fab.isShown());
        all.recyclerView.scrollToPosition(all.adapter.getItemCount() - 1);
        await(() -> all.fab.isShown());
        all.fab.performClick();
        // Clicking it is expected to bring the list back to position 0.
        await(() -> all.layoutManager.findFirstVisibleItemPosition() == 0);
    }

    @Test
    public void categoriesPageUntilAnEmptyPageRemovesTheFooter() throws Exception {
        CategoryActivity screen = start(CategoryActivity.class, new Intent());
        await(() -> screen.adapter != null);
        // Page 1 gives six categories, and the screen's title is expected to be Categories.
        assertEquals(6, screen.categories.size());
        assertEquals("Categories", screen.getTitle().toString());
        screen.recyclerView.scrollToPosition(screen.adapter.getItemCount() - 1);
        // Page 2 holds the two categories left over, eight in all.
        await(() -> screen.categories.size() == 8);
        assertEquals("Regional", screen.categories.get(7).getName());
        screen.recyclerView.scrollToPosition(screen.adapter.getItemCount() - 1);
        // Page 3 is empty, after which noMoreData is expected.
        await(() -> screen.noMoreData);
        // A count of 8 is the categories alone, so the footer is gone.
        assertEquals(8, screen.adapter.getItemCount());
    }

    @Test
    public void aCategoryShowsItsOwnChannelsAndPlays() throws Exception {
        // Extras as MainActivity sends them for a tapped category.
        CategoryByTvActivity screen = start(CategoryByTvActivity.class,
                new Intent().putExtra("name", "Sports").putExtra("cid", "2"));
        assertEquals("Sports", screen.getTitle().toString());
        await(() -> screen.adapter != null);
        screen.recyclerView.scrollToPosition(screen.adapter.getItemCount() - 1);
        // One scroll is expected to fetch page 2 with the last two of eight channels and then set
        // noMoreData.
        await(() -> screen.noMoreData);
        assertEquals(List.of("Football Live", "Cricket HD", "Tennis Court", "Motor Racing", "Sports Extra",
                "Golf Channel", "Boxing Ring", "Rugby Action"), names(screen.allVideos));
        // The count equals the entries alone, so no footer remains.
        assertEquals(screen.videos.size(), screen.adapter.getItemCount());
        screen.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(screen.recyclerView, 0);
        // The first channel's tap is expected to start its own stream.
        assertEquals("https://streams.example.com/football-live.m3u8", nextStarted().getDataString());
    }

    @Test
    public void featuredListShowsTheLoadedCategorysVideosAndPlays() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        // MainActivity runs first because its load fills AppConfig.categoryList, which the
        // featured screen is expected to read.
        await(() -> main.recyclerView.getAdapter() != null);
        // pos 1 picks the second loaded category.
        Banner_Activity banner = start(Banner_Activity.class, new Intent().putExtra("pos", 1));
        assertEquals("Sports", banner.getTitle().toString());
        await(() -> banner.adapter != null);
        assertEquals("Cricket HD", text(banner.recyclerView, 1));
        tap(banner.recyclerView, 1);
        assertEquals("https://streams.example.com/cricket-hd.m3u8", nextStarted().getDataString());
    }

    @Test
    public void aMissingServerGivesAnEmptyListWithoutACrash() throws Exception {
        // Stopped before the screen starts, so its first request cannot connect.
        server.stop(0);
        All_Activity all = start(All_Activity.class, new Intent());
        // fetch then returns an empty object, which parses as an empty list, and noMoreData is
        // expected.
        await(() -> all.noMoreData);
        // No adapter is expected, nothing is listed and the loading view is hidden.
        assertNull(all.adapter);
        assertTrue(all.videos.isEmpty());
        assertFalse(all.loadingLayout.isShown());
    }
}
