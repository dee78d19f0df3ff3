/*
 * Process-wide mutable settings held in public static fields. MainActivity writes categoryList,
 * and the tests overwrite serverUrl and others, so a value stays until something sets it again.
 */
package tv.app.core.utils;

import java.util.ArrayList;

import tv.app.core.item.CategoryItem;

/** The app's settings, which the screens read as they are. */
public class AppConfig {

    /**
     * Read while a screen is created, before super.onCreate, so a change only shows on screens
     * created afterwards.
     */
    public static boolean isDarkTheme = false;

    /**
     * The test expects the about screen to show this value and contact as they stand when it
     * starts.
     */
    public static String companyName = "Live TV";
    public static String email = "support@example.com";
    public static String website = "https://example.com";
    public static String contact = "+1 555 0100";

    // Ad slots come after every spanCount items of a list.
    public static boolean spanOnPortrait = true;
    public static int spanCountPortrait = 3;
    public static boolean spanOnLandscape = false;
    public static int spanCountLandscape = 4;

    // 0: 2 columns, 1: 3, 2: 4.
    public static int gridType = 0;

    // Milliseconds before a loaded list is shown.
    public static String adDelay = "500";
    /**
     * The delays are strings; the test reads adDelay with Long.parseLong, so each must be a plain
     * number.
     */
    public static String bannerDelay = "500";
    public static String categoryDelay = "500";

    // Filled by the launcher from the server's cat_list.
    public static ArrayList<CategoryItem> categoryList = new ArrayList<>();

    // The TV server; the stand-in in stubs/ runs on this machine.
    public static String serverUrl = "http://localhost:8080/";
}
