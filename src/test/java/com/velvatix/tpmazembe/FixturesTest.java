/*
 * Checks the fixtures and results screens against the document store's data. Fixtures list the
 * four unplayed matches earliest first, and results list the four played ones newest first; each
 * row has both names, the date, the score text and both crests. A last test starts the app with
 * the store's data file missing. It checks that the failure surfaces as a toast and that the
 * screen stops loading.
 */
package com.velvatix.tpmazembe;

import static com.velvatix.tpmazembe.Screens.idleUntil;
import static com.velvatix.tpmazembe.Screens.load;
import static com.velvatix.tpmazembe.Screens.open;
import static com.velvatix.tpmazembe.Screens.row;
import static com.velvatix.tpmazembe.Screens.settle;
import static com.velvatix.tpmazembe.Screens.switchTo;
import static com.velvatix.tpmazembe.Screens.text;
import static com.velvatix.tpmazembe.Screens.withTheStoreUnreadable;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvatix.tpmazembe.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FixturesTest {

    /**
     * Reads, through the Robolectric shadow, the resource id that the row's image drawable was
     * made from, so a test can tell which crest a team got.
     */
    private static int crest(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fixturesListUnplayedMatchesEarliestFirst() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // load lets the news screen settle, opens the menu item and waits until the list has
            // rows.
            RecyclerView list = load(controller.get(), R.id.menu_calendrier, R.id.recyclerViewCalendrier);

            assertEquals(4, list.getAdapter().getItemCount());
            View first = row(list, 0);
            assertEquals("TP MAZEMBE", text(first, R.id.calendrier_tv_team01_name));
            assertEquals("AS MANIEMA UNION", text(first, R.id.calendrier_tv_team02_name));
            assertEquals("02/11/2019", text(first, R.id.calendrier_tv_date));
            // A match not yet played still shows a score text, here 0 - 0.
            assertEquals("0 - 0", text(first, R.id.calendrier_tv_middle));
            assertEquals(R.drawable.tm_tp_mazembe, crest(first, R.id.calendrier_iv_team01_thumbnail));
            assertEquals(R.drawable.tm_as_maniema_union, crest(first, R.id.calendrier_iv_team02_thumbnail));
            // Same day: the earlier kick-off comes first.
            assertEquals("CS DON BOSCO", text(row(list, 1), R.id.calendrier_tv_team02_name));
            assertEquals("FC RENAISSANCE", text(row(list, 2), R.id.calendrier_tv_team01_name));
            View last = row(list, 3);
            assertEquals("RACING CLUB BANDUNDU", text(last, R.id.calendrier_tv_team01_name));
            // A team with no crest of its own gets the tm_unknown_football drawable.
            assertEquals(R.drawable.tm_unknown_football, crest(last, R.id.calendrier_iv_team01_thumbnail));
        }
    }

    @Test
    public void resultsListPlayedMatchesNewestFirst() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            RecyclerView list = load(controller.get(), R.id.menu_resultats, R.id.recyclerViewResultats);

            assertEquals(4, list.getAdapter().getItemCount());
            View first = row(list, 0);
            assertEquals("SM SANGA BALENDE", text(first, R.id.resultats_tv_team01_name));
            assertEquals("19/10/2019", text(first, R.id.resultats_tv_date));
            assertEquals("1 - 2", text(first, R.id.resultats_tv_middle));
            assertEquals(R.drawable.tm_sm_sanga_balende, crest(first, R.id.resultats_iv_team01_thumbnail));
            assertEquals(R.drawable.tm_tp_mazembe, crest(first, R.id.resultats_iv_team02_thumbnail));
            // The fourth row is the oldest played match, 14/09/2019, below 19/10/2019 at the top.
            assertEquals("14/09/2019", text(row(list, 3), R.id.resultats_tv_date));
        }
    }

    @Test
    public void anUnreadableStoreShowsTheFailureAndHidesTheProgressBar() {
        // The store's data file name gets a .missing suffix for this whole launch, so the store
        // cannot read its data during these steps.
        withTheStoreUnreadable(activity -> {
            open(activity, R.id.menu_calendrier, R.id.recyclerViewCalendrier);
            // The toast text names the missing file, so the check looks for the suffixed name.
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                    && ShadowToast.getTextOfLatestToast().contains("firestore.json.missing"));
            // After the failure the spinner is gone and the list is shown, instead of the screen
            // loading forever.
            assertEquals(View.GONE, activity.findViewById(R.id.progressBarCalendrier).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerViewCalendrier).getVisibility());

            // Each screen left before its failure comes stays quiet.
            switchTo(activity, R.id.menu_resultats);
            switchTo(activity, R.id.menu_calendrier);
            switchTo(activity, R.id.menu_resultats);
            // settle waits until the last screen shown has had its failure before the activity
            // closes.
            settle(activity);
        });
    }
}
