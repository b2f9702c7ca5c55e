package com.gartarel.bahrainbreakingnews;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.NewsServer;

/**
 * The start: `mvn -q test -Dtest=Launch [-Dfeeds=DIR]` serves the feeds in DIR (stubs/feeds by
 * default) from the news-server stand-in, starts MainActivity under Robolectric and prints what
 * each tab shows once its load has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // The folder comes from -Dfeeds, resolved against the working directory, which is the
        // project root under mvn.
        NewsServer server = new NewsServer(Paths.get(System.getProperty("feeds", "stubs/feeds")));
        try {
            // setup() takes the activity through create, start and resume, so the pager has built
            // its first pages.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
            for (int tab = 0; tab < tabs.getCount(); tab++) {
                View screen = show(activity, tab);
                System.out.println("== " + tabs.getPageTitle(tab));
                for (String line : lines(screen)) {
                    System.out.println("   " + line);
                }
            }
        } finally {
            // Runs even when a tab times out, so ports 80 and 443 are free for the next run.
            server.stop();
        }
    }

    /**
     * Selects the tab and returns its screen once the loader is hidden.
     */
    static View show(MainActivity activity, int tab) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
        // The tag is FragmentPagerAdapter's own; if its format differs, the lookup gives null and
        // the wait below throws.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
        // The loader is hidden when the load ends, in either the list or the error text, so this
        // waits for both outcomes.
        waitUntil("tab " + tab + " loaded", () -> fragment.getView().findViewById(R.id.loader).getVisibility() == View.GONE);
        return fragment.getView();
    }

    /**
     * Lets the main looper run, as time passes, until the condition holds.
     */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Capped at 20 s of real time; the real sleep lets Volley's worker threads finish, and
        // idling the main looper then runs the responses they posted.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * What a screen shows: its error text, the number of grid cells, or a line per row with its
     * title, date, time and description.
     */
    static List<String> lines(View screen) {
        TextView error = screen.findViewById(R.id.errorTV);
        // A shown error text stands for the whole screen; the list is not read then.
        if (error.getVisibility() == View.VISIBLE) {
            return Collections.singletonList(error.getText().toString());
        }
        RecyclerView list = screen.findViewById(R.id.allNewsRecyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A grid's cells hold only images, so only their number is reported.
        if (list.getLayoutManager() instanceof GridLayoutManager) {
            return Collections.singletonList(adapter.getItemCount() + " cells");
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are built and bound directly rather than read from laid-out children, so items
            // off screen are listed too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(text(row.itemView, R.id.title) + " | " + text(row.itemView, R.id.date) + " | "
                    + text(row.itemView, R.id.time) + " | " + text(row.itemView, R.id.description));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
