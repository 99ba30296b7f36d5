package com.velvatix.tpmazembe;

import static com.velvatix.tpmazembe.Screens.idleFor;
import static com.velvatix.tpmazembe.Screens.idleUntil;
import static com.velvatix.tpmazembe.Screens.leftAgo;
import static com.velvatix.tpmazembe.Screens.load;
import static com.velvatix.tpmazembe.Screens.open;
import static com.velvatix.tpmazembe.Screens.pullToRefresh;
import static com.velvatix.tpmazembe.Screens.row;
import static com.velvatix.tpmazembe.Screens.settle;
import static com.velvatix.tpmazembe.Screens.shownFragment;
import static com.velvatix.tpmazembe.Screens.switchTo;
import static com.velvatix.tpmazembe.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvatix.tpmazembe.activities.MainActivity;
import com.velvatix.tpmazembe.fragments.CalendrierFragment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TableTest {

    /**
     * Stopping this rule's server mid-test is how the offline cases are made. After the test the
     * rule stops it again only if it is still running.
     */
    @Rule
    public final StandInServer server = new StandInServer();

    /**
     * Read as each test instance is built, before serve can change the property, so it keeps the
     * path of the sample table file.
     */
    private final String tableFile = System.getProperty("club.table.file");

    @After
    public void serveTheSampleTableAgain() {
        System.setProperty("club.table.file", tableFile);
    }

    private static RecyclerView loadTable(MainActivity activity) {
        return load(activity, R.id.menu_classement, R.id.recyclerViewClassement);
    }

    private static String line(View row) {
        return text(row, R.id.classement_tv_pos) + " " + text(row, R.id.classement_tv_name) + " "
                + text(row, R.id.classement_tv_mj) + " " + text(row, R.id.classement_tv_pts);
    }

    @Test
    public void rowsComeInPositionOrderWithoutTheHeaderAndAreCached() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            RecyclerView list = loadTable(activity);

            // Twelve rows are shown, numbered 1 to 12 in order, while the cached reply below keeps
            // 13 entries in its data object, so one entry of the reply is left out of the list.
            assertEquals(12, list.getAdapter().getItemCount());
            for (int i = 0; i < 12; i++) {
                assertEquals(String.valueOf(i + 1), text(row(list, i), R.id.classement_tv_pos));
            }
            View first = row(list, 0);
            assertEquals("1 TP Mazembe 12 29", line(first));
            assertEquals(R.drawable.tm_tp_mazembe, crest(first));
            assertEquals(R.drawable.tm_as_vita_club, crest(row(list, 1)));
            // The last row's crest falls back to the unknown-team picture.
            assertEquals(R.drawable.tm_unknown_football, crest(row(list, 11)));

            String cached = activity.getPreferences(Context.MODE_PRIVATE)
                    .getString(activity.getString(R.string.preferences_classement), null);
            assertEquals(13, new JSONArray(cached).getJSONObject(0).getJSONObject("data").length());
        }
    }

    @Test
    public void withTheServerDownTheCachedTableShows() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            RecyclerView list = loadTable(controller.get());
        }
        // The first activity has loaded and cached the table. Only the second one runs with the
        // server down.
        server.stop();

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            RecyclerView list = loadTable(activity);
            assertEquals(12, list.getAdapter().getItemCount());
            assertEquals("1 TP Mazembe 12 29", line(row(list, 0)));
            assertEquals(activity.getString(R.string.app_probleme_connexion_internet), ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void withTheServerDownAndNoCacheTheErrorShowsInADialog() {
        // The server is stopped before any load, and preferences start empty in each Robolectric
        // test, so there is no cache to fall back on.
        server.stop();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            open(activity, R.id.menu_classement, R.id.recyclerViewClassement);
            idleUntil(() -> ShadowDialog.getLatestDialog() != null);

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog's message begins with a name from the com.android.volley package, so it
            // shows the failing request's error.
            assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                    .startsWith("com.android.volley."));
            assertEquals(activity.getString(R.string.app_probleme_connexion_internet), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.progressBarClassement).getVisibility());
        }
    }

    @Test
    public void pullToRefreshReloadsTheTable() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            RecyclerView list = loadTable(activity);
            // From here on the server replies without the leader's entry. The rows already shown
            // stay until a reload.
            serveTheTableWithoutItsLeader();

            SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainerClassement);
            pullToRefresh(swipe);
            // Removing the leader leaves 11 rows, and the former second place now heads the list,
            // still showing position 2.
            idleUntil(() -> list.getAdapter().getItemCount() == 11);
            assertEquals("2 AS Vita Club 12 27", line(row(list, 0)));

            // An empty reply keeps the table, and the spinner stops.
            serve(new JSONArray());
            pullToRefresh(swipe);
            idleUntil(() -> "No data available".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(swipe.isRefreshing());
            assertEquals(11, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void comingBackAfterMoreThanOneMinuteReloadsTheTable() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            RecyclerView list = loadTable(activity);
            serveTheTableWithoutItsLeader();

            // Whole minutes count: 1 min 59 s away is one minute, and nothing reloads.
            leftAgo(shownFragment(activity), Duration.ofSeconds(119));
            // The reload check runs on resume, so pausing and resuming stand for leaving the
            // screen and coming back.
            controller.pause().resume();
            settle(activity);
            assertEquals(12, list.getAdapter().getItemCount());

            leftAgo(shownFragment(activity), Duration.ofMinutes(2));
            controller.pause().resume();
            // Two whole minutes away passes the limit, so the reply without the leader replaces
            // the table.
            idleUntil(() -> list.getAdapter().getItemCount() == 11);
        }
    }

    @Test
    public void leavingBeforeTheTableComesIsSafe() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            settle(activity);
            switchTo(activity, R.id.menu_classement);
            switchTo(activity, R.id.menu_calendrier);
            // One second of idling gives the table request time to finish after its screen is
            // gone. The test only asks that the calendar fragment is still the one shown.
            idleFor(Duration.ofSeconds(1));
            assertTrue(shownFragment(activity) instanceof CalendrierFragment);
        }
    }

    private void serveTheTableWithoutItsLeader() throws Exception {
        // Reads the sample table file rather than the current property value, so each call starts
        // from the full table.
        JSONArray table = new JSONArray(new String(Files.readAllBytes(Paths.get(tableFile)), StandardCharsets.UTF_8));
        // Drops the entry keyed "100" from the first table's data. The asserts above show this
        // entry as the row in first place.
        table.getJSONObject(0).getJSONObject("data").remove("100");
        serve(table);
    }

    private static void serve(JSONArray table) throws Exception {
        Path file = Files.createTempFile("table", ".json");
        Files.write(file, table.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("club.table.file", file.toString());
    }

    private static int crest(View row) {
        // Robolectric's shadow gives the resource id that the image's drawable was created from,
        // so crests compare as R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.classement_iv_team_thumbnail)).getDrawable())
                .getCreatedFromResId();
    }
}
