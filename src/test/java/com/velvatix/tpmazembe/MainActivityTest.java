/*
 * Launches MainActivity and checks that the container starts on the news fragment. It then picks
 * each menu item in turn and checks that the matching fragment type is shown, ending back on the
 * news.
 */
package com.velvatix.tpmazembe;

import static org.junit.Assert.assertTrue;

import com.velvatix.tpmazembe.activities.MainActivity;
import com.velvatix.tpmazembe.fragments.CalendrierFragment;
import com.velvatix.tpmazembe.fragments.ClassementFragment;
import com.velvatix.tpmazembe.fragments.EffectifFragment;
import com.velvatix.tpmazembe.fragments.HomeFragment;
import com.velvatix.tpmazembe.fragments.ResultatsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheNewsAndTheMenuShowsEachScreen() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            assertTrue(Screens.shownFragment(activity) instanceof HomeFragment);

            // The two arrays pair up by index: item i must show screens[i].
            int[] items = {R.id.menu_calendrier, R.id.menu_resultats, R.id.menu_classement, R.id.menu_effectif,
                    R.id.menu_home};
            Class<?>[] screens = {CalendrierFragment.class, ResultatsFragment.class, ClassementFragment.class,
                    EffectifFragment.class, HomeFragment.class};
            for (int i = 0; i < items.length; i++) {
                // open lets the current screen settle before clicking, so each screen's reply
                // arrives while that screen is still attached.
                Screens.open(activity, items[i], R.id.container);
                assertTrue(screens[i].isInstance(Screens.shownFragment(activity)));
            }
            // Waits for the news screen's reply before the controller closes.
            Screens.settle(activity);
        }
    }
}
