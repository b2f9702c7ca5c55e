/*
 * Robolectric tests that run MainActivity against a local NewsServer serving feed files from a
 * folder. Each test selects tabs with Launch.show and compares Launch.lines: a line per row of
 * title, date, time and description split by bars, an item count for the grid, or the error text.
 * Other checks tap a row and read the recorded ACTION_VIEW intent, or wait for a served image.
 * start creates the server before the activity, and stopServer stops it after each test so the
 * next one can bind the same ports.
 */
package com.gartarel.bahrainbreakingnews;

import static com.gartarel.bahrainbreakingnews.Launch.lines;
import static com.gartarel.bahrainbreakingnews.Launch.show;
import static com.gartarel.bahrainbreakingnews.Launch.waitUntil;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.NewsServer;

/**
 * Each screen as MainActivity shows it, with the news-server stand-in serving feeds.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    /**
     * Must match the fragments' error texts exactly, since lines returns the visible error text
     * and assertEquals compares it whole.
     */
    private static final String NOT_FOUND = "The server could not be found. Please try again after some time!!";
    private static final String NO_CONNECTION = "Cannot connect to Internet...Please check your connection!";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private NewsServer server;

    /**
     * A null folder starts no server, so nothing listens on the local ports and every load fails
     * to connect; server then stays null for stopServer.
     */
    private MainActivity start(Path feeds) throws Exception {
        server = feeds == null ? null : new NewsServer(feeds);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void allNewsShowsAGridCellPerItemThreeToARowAndATapOpensItsNewsUrl() throws Exception {
        MainActivity activity = start(Paths.get("stubs/feeds"));
        View screen = show(activity, 0);
        RecyclerView grid = screen.findViewById(R.id.allNewsRecyclerView);

        assertEquals(singletonList("3 cells"), lines(screen));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The grid gets children only after a layout pass, which waitUntil lets the main looper
        // run; getChildAt before that would return null.
        waitUntil("laid out", () -> grid.getChildCount() == 3);
        grid.getChildAt(1).performClick();
        assertOpened(activity, "https://www.bna.bh/en/news?id=2");
    }

    @Test
    public void businessSportsAndCultureShowTitleAndTheDateAndTimeCutFromPubDateAndATapOpensTheGuid() throws Exception {
        MainActivity activity = start(Paths.get("stubs/feeds"));

        // Each business, sports and culture row ends in an empty description after the last bar.
        assertEquals(asList("Bahrain bourse closes the week higher | Sat, 12 Dec 2026 | 14:30:00 | ",
                "New logistics zone opens in Salman Port | Fri, 11 Dec 2026 | 09:05:00 | "), lines(show(activity, 1)));
        assertEquals(asList("National team wins Gulf cup opener | Sat, 12 Dec 2026 | 20:45:00 | ",
                "Bahrain marathon draws record field | Thu, 10 Dec 2026 | 07:00:00 | "), lines(show(activity, 2)));
        View screen = show(activity, 3);
        assertEquals(asList("Spring of Culture festival programme announced | Sat, 12 Dec 2026 | 11:20:00 | ",
                "Bahrain National Museum opens pearling exhibition | Wed, 09 Dec 2026 | 16:10:00 | "), lines(screen));
        RecyclerView culture = screen.findViewById(R.id.allNewsRecyclerView);
        waitUntil("laid out", () -> culture.getChildCount() == 2);
        culture.getChildAt(0).performClick();
        assertOpened(activity, "https://www.bna.bh/en/news?id=1791");
    }

    @Test
    public void worldShowsDescriptionAndTheMediaThumbnail() throws Exception {
        MainActivity activity = start(Paths.get("stubs/feeds"));
        View screen = show(activity, 4);

        assertEquals(asList(
                "Climate talks end with new pledge on methane | Sat, 12 Dec 2026 | 09:15:00 | Delegates agreed to cut methane emissions by a third before 2035.",
                "Markets rally as inflation cools | Fri, 11 Dec 2026 | 18:40:00 | Stocks rose across Asia and Europe after new price figures."),
                lines(screen));
        assertServedImageShows(screen);
    }

    @Test
    public void arabicShowsTheTextAfterTheImageTagAndTheImageOnTheSiteAndATapOpensTheGuid() throws Exception {
        MainActivity activity = start(Paths.get("stubs/feeds"));
        View screen = show(activity, 5);

        assertEquals(asList(
                "افتتاح مشروع إسكاني جديد في المحرق | Sat, 12 Dec 2026 | 10:00:00 | يضم المشروع ألف وحدة سكنية.",
                "مهرجان البحرين للتسوق ينطلق الشهر المقبل | Fri, 11 Dec 2026 | 21:30:00 | يشارك في المهرجان أكثر من مئتي متجر."),
                lines(screen));
        assertServedImageShows(screen);
        ((RecyclerView) screen.findViewById(R.id.allNewsRecyclerView)).getChildAt(1).performClick();
        assertOpened(activity, "http://www.albiladpress.com/news/2002");
    }

    @Test
    public void anItemWithNoPubDateOrNoImageTagShowsWithNoDateAndItsWholeDescription() throws Exception {
        Path root = folder.getRoot().toPath();
        // Each file name is the request's host, path and query joined as the server looks them up,
        // so the query string is part of the file name.
        for (String feed : asList("www.bna.bh/en/GenerateRssFeed.aspx?categoryId=176", "www.bna.bh/en/GenerateRssFeed.aspx?categoryId=177",
                "www.bna.bh/en/GenerateRssFeed.aspx?categoryId=179", "globalnews.ca/feed/index", "www.albiladpress.com/rss")) {
            Files.createDirectories(root.resolve(feed).getParent());
            // One item with neither a pubDate nor an image tag, the case the screens must still
            // show.
            Files.write(root.resolve(feed), "<rss><channel><item><title>Undated</title><description>Plain text.</description></item></channel></rss>".getBytes(StandardCharsets.UTF_8));
        }
        MainActivity activity = start(root);
        for (int tab = 1; tab < 4; tab++) {
            // The empty date and time leave two spaces between bars, and these three tabs also
            // show no description although the item has one.
            assertEquals("tab " + tab, singletonList("Undated |  |  | "), lines(show(activity, tab)));
        }
        // The last two tabs show the item's description whole.
        assertEquals(singletonList("Undated |  |  | Plain text."), lines(show(activity, 4)));
        assertEquals(singletonList("Undated |  |  | Plain text."), lines(show(activity, 5)));
    }

    @Test
    public void allNewsWithNoItemsOrAnItemMissingAKeyShowsTheErrorText() throws Exception {
        // The file the All News tab's JSON is served from; the other tabs' feeds are absent here.
        Path news = Files.createDirectories(folder.getRoot().toPath().resolve("newsfeed.example/NewsApp/BahrainNews")).resolve("news.json");
        // An empty news array is reported as no news rather than an empty grid.
        Files.write(news, "{\"news\": []}".getBytes(StandardCharsets.UTF_8));
        MainActivity activity = start(folder.getRoot().toPath());
        assertEquals(singletonList("No news to show right now."), lines(show(activity, 0)));

        // The server reads the file afresh on each request, so a request made after the rewrite
        // gets the item lacking news_image.
        Files.write(news, "{\"news\": [{\"id\": \"1\", \"news_url\": \"https://www.bna.bh/en/news?id=1\"}]}".getBytes(StandardCharsets.UTF_8));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(singletonList("No news to show right now."), lines(show(activity, 0)));
    }

    @Test
    public void everyScreenShowsNotFoundForAFeedThatTheServerLacks() throws Exception {
        // An empty folder makes every request a 404.
        assertEveryScreenShows(start(folder.getRoot().toPath()), NOT_FOUND);
    }

    @Test
    public void everyScreenShowsNoConnectionWithNoServer() throws Exception {
        assertEveryScreenShows(start(null), NO_CONNECTION);
    }

    private static void assertEveryScreenShows(MainActivity activity, String error) throws Exception {
        // Six tabs, one per screen MainActivity shows.
        for (int tab = 0; tab < 6; tab++) {
            assertEquals("tab " + tab, singletonList(error), lines(show(activity, tab)));
        }
    }

    private static void assertOpened(MainActivity activity, String link) {
        // Takes the next recorded started intent, so each call checks one tap.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    /**
     * The sample images are 64 pixels wide; the placeholders are smaller.
     */
    private static void assertServedImageShows(View screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.allNewsRecyclerView);
        // Width 64 tells the served bitmap from either placeholder; the cast assumes the image has
        // been set to a BitmapDrawable.
        waitUntil("image shown", () -> list.getChildCount() > 0
                && ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.newsImage)).getDrawable()).getBitmap().getWidth() == 64);
    }
}
