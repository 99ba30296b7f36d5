/*
 * Drives MainActivity under Robolectric to check the squad screen. The first test opens that
 * screen, reads each position's list row by row into one "name, nationality, birth date" string
 * per row through the people helper, and compares each list with its expected players in order.
 * The second test runs with the store unreadable, opens the squad screen and moves on to the
 * calendar before the reply can come, then lets the looper settle and checks that a failure toast
 * was still shown.
 */
package com.velvatix.tpmazembe;

import static com.velvatix.tpmazembe.Screens.load;
import static com.velvatix.tpmazembe.Screens.row;
import static com.velvatix.tpmazembe.Screens.settle;
import static com.velvatix.tpmazembe.Screens.switchTo;
import static com.velvatix.tpmazembe.Screens.text;
import static com.velvatix.tpmazembe.Screens.withTheStoreUnreadable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvatix.tpmazembe.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SquadTest {

    /**
     * Joins the three text fields of every adapter item with ", ", so a blank field keeps its
     * separator, as in "Junior Ngoy, Congolais, ". Rows are fetched by position through
     * Screens.row.
     */
    private static List<String> people(MainActivity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> people = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            people.add(text(row, R.id.effectif_nom_joueur) + ", " + text(row, R.id.effectif_nationalite_joueur)
                    + ", " + text(row, R.id.effectif_date_naissance));
        }
        return people;
    }

    @Test
    public void eachPositionListsExactlyItsPeopleInDocumentOrder() {
        // Closing the controller at the end of the try tears the activity down, so each test
        // starts from a fresh activity of its own.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            load(activity, R.id.menu_effectif, R.id.recyclerView_effectif_gardiens);

            assertEquals(Arrays.asList("Aimé Kalonji, Ivoirien, 29/10/1988", "Didier Banza, Malien, 23/02/1990"),
                    people(activity, R.id.recyclerView_effectif_gardiens));
            assertEquals(Arrays.asList("Joseph Mwamba, Zambien, 10/02/1992", "Patrick Ilunga, Congolais, 03/03/1986"),
                    people(activity, R.id.recyclerView_effectif_defenseurs));
            assertEquals(Arrays.asList("Christian Kasongo, Zambien, 14/08/1986", "Serge Lukusa, Zambien, 22/11/1990"),
                    people(activity, R.id.recyclerView_effectif_milieux));
            // A birth date from 2019 on is left blank.
            assertEquals(Arrays.asList("Jean-Marc Tshibangu, Congolais, 10/12/1985", "Junior Ngoy, Congolais, "),
                    people(activity, R.id.recyclerView_effectif_attaquants));
            // The document with another poste ("Président") is in no list.
            assertEquals(Arrays.asList("Albert Kabeya, Congolais, 06/05/1974"),
                    people(activity, R.id.recyclerView_effectif_entraineur));
        }
    }

    @Test
    public void leavingBeforeAFailureComesIsSafe() {
        withTheStoreUnreadable(activity -> {
            settle(activity);
            switchTo(activity, R.id.menu_effectif);
            // This second switch comes with no settle in between, so the squad load is still
            // pending when its screen is left. Reaching the assertion means that the late failure
            // threw nothing.
            switchTo(activity, R.id.menu_calendrier);
            settle(activity);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("firestore.json.missing"));
        });
    }
}
