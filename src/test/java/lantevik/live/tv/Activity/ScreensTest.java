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

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = TvServer.start(0, Path.of("stubs/channels.txt"));
        AppConfig.serverUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        AppConfig.isDarkTheme = false;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String text(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    static List<String> names(List<VideoItem> videos) {
        List<String> names = new ArrayList<>();
        for (VideoItem v : videos) names.add(v == null ? null : v.getName());
        return names;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void startListsTheCategoriesAndOpensEveryScreen() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        await(() -> main.recyclerView.getAdapter() != null);
        assertEquals(6, AppConfig.categoryList.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sports", text(main.recyclerView, 1));

        main.findViewById(R.id.latest).performClick();
        assertEquals(All_Activity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.categories).performClick();
        assertEquals(CategoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.featured).performClick();
        Intent featured = nextStarted();
        assertEquals(Banner_Activity.class.getName(), featured.getComponent().getClassName());
        assertEquals(0, featured.getIntExtra("pos", -1));

        tap(main.recyclerView, 1);
        Intent category = nextStarted();
        assertEquals(CategoryByTvActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Sports", category.getStringExtra("name"));
        assertEquals("2", category.getStringExtra("cid"));
    }
}
