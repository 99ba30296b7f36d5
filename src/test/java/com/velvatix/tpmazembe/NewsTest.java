/*
 * Drives the news screen against a local server that the test rule runs. It covers the first page
 * of the feed and its copy in the activity's preferences, opening an article from a card, paging
 * on scroll and pull to refresh. It also covers leaving early, the reload after time away and the
 * fallback to the cached page when the server is down. Each test launches MainActivity, whose
 * first screen is the news, and waits on the main looper for replies through the Screens helpers.
 */
package com.velvatix.tpmazembe;

import static com.velvatix.tpmazembe.Screens.idleFor;
import static com.velvatix.tpmazembe.Screens.idleUntil;
import static com.velvatix.tpmazembe.Screens.leftAgo;
import static com.velvatix.tpmazembe.Screens.pullToRefresh;
import static com.velvatix.tpmazembe.Screens.row;
import static com.velvatix.tpmazembe.Screens.settle;
import static com.velvatix.tpmazembe.Screens.shownFragment;
import static com.velvatix.tpmazembe.Screens.switchTo;
import static com.velvatix.tpmazembe.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.velvatix.tpmazembe.activities.ArticleActivity;
import com.velvatix.tpmazembe.activities.MainActivity;
import com.velvatix.tpmazembe.fragments.CalendrierFragment;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * As a JUnit rule it wraps every test; one test also stops it early to cut the network.
     */
    @Rule
    public final StandInServer server = new StandInServer();

    /**
     * The news fragment is already shown at launch, so this only waits for its first rows, with no
     * menu click.
     */
    private static RecyclerView loadNews(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewHome);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void firstPageShowsItsArticlesAndIsCached() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            RecyclerView list = loadNews(activity);

            // A first page holds 15 posts.
            assertEquals(15, list.getAdapter().getItemCount());
            View first = row(list, 0);
            assertEquals("Article 22 : TP Mazembe face à AS Vita Club", text(first, R.id.article_cardview_title));
            assertEquals("22/October", text(first, R.id.article_cardview_date));
            // One category is shown as it is; of two, the second.
            assertEquals("Actualités", text(first, R.id.article_cardview_category));
            assertEquals("Jeunes", text(row(list, 1), R.id.article_cardview_category));
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.progressBarHome).getVisibility());

            // The raw reply is cached in the activity's own preferences under the
            // preferences_articles key, and its posts array has the same 15 entries.
            String cached = activity.getPreferences(Context.MODE_PRIVATE)
                    .getString(activity.getString(R.string.preferences_articles), null);
            assertEquals(15, new JSONObject(cached).getJSONArray("posts").length());
        }
    }

    @Test
    public void tappingACardOpensTheArticleWithItsSixExtras() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            RecyclerView list = loadNews(activity);
            // Position 1 must be laid out as a view holder before its card can be clicked.
            idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);

            list.findViewHolderForAdapterPosition(1).itemView.performClick();

            // Robolectric records the intent instead of starting the activity, so its extras can
            // be checked directly.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("Article 21 : TP Mazembe face à DCMP", intent.getStringExtra("article_title"));
            assertEquals("https://club-news.example/2019/10/article-21/", intent.getStringExtra("article_url"));
            assertTrue(intent.getStringExtra("article_content").startsWith("<p>Compte rendu n°21 : <strong>"));
            assertEquals("Jeunes", intent.getStringExtra("article_category"));
            assertEquals("21/October", intent.getStringExtra("article_date"));
            // This post has no thumbnail, so the feed's default image stands in.
            assertEquals("https://club-news.example/wp-content/uploads/2019/10/default_image.jpg",
                    intent.getStringExtra("article_img"));
        }
    }

    @Test
    public void scrollingToTheBottomAppendsTheNextPageAndPullToRefreshReloadsTheFirst() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            RecyclerView list = loadNews(activity);

            // Scrolling far past the end reaches the last row, which asks for the next page.
            list.scrollBy(0, 100_000);
            // Back at the bottom while the next page loads: no other load starts.
            list.scrollBy(0, -100);
            list.scrollBy(0, 100);
            assertEquals(View.VISIBLE, list.getVisibility());
            // The second page adds 7 posts (15 + 7 = 22) after the first page, so row 15 is the
            // first of the new ones.
            idleUntil(() -> list.getAdapter().getItemCount() == 22);
            assertEquals("Article 07 : TP Mazembe face à AS Maniema Union", text(row(list, 15), R.id.article_cardview_title));

            list.scrollBy(0, -100_000);
            // The pull reloads the first page, replacing the 22 rows with its 15.
            pullToRefresh(activity.findViewById(R.id.swipeContainer));
            idleUntil(() -> list.getAdapter().getItemCount() == 15);
            assertEquals("Article 22 : TP Mazembe face à AS Vita Club", text(row(list, 0), R.id.article_cardview_title));
            // The three loads went through one request queue, which starts four network threads.
            idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                    .filter(thread -> thread instanceof NetworkDispatcher).count() == 4);
        }
    }

    @Test
    public void leavingBeforeTheFirstPageComesIsSafe() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // This switches away before the first page arrives, so the reply comes while the news
            // fragment is detached.
            switchTo(activity, R.id.menu_calendrier);
            idleFor(Duration.ofSeconds(1));
            // The fixtures screen is still shown after a second of replies, with no crash from the
            // late reply.
            assertTrue(shownFragment(activity) instanceof CalendrierFragment);
        }
    }

    @Test
    public void comingBackAfterMoreThanFourMinutesReloadsTheFirstPage() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            RecyclerView list = loadNews(activity);
            list.scrollBy(0, 100_000);
            // Two pages are loaded, 22 rows, so a reload shows up as the count dropping back to
            // 15.
            idleUntil(() -> list.getAdapter().getItemCount() == 22);

            // Whole minutes count: 4 min 59 s away is four minutes, and nothing reloads.
            leftAgo(shownFragment(activity), Duration.ofSeconds(299));
            // Pausing and then resuming acts as leaving and coming back.
            controller.pause().resume();
            settle(activity);
            assertEquals(22, list.getAdapter().getItemCount());

            // Five minutes is more than four, so this return reloads the first page.
            leftAgo(shownFragment(activity), Duration.ofMinutes(5));
            controller.pause().resume();
            idleUntil(() -> list.getAdapter().getItemCount() == 15);
        }
    }

    @Test
    public void withTheServerDownTheCachedFirstPageShows() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // The first launch fills the cache while the server is up.
            loadNews(controller.get());
        }
        // With the server stopped, the second launch's request fails.
        server.stop();

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // The failure shows the connection-problem string as a toast, and the list falls back
            // to the 15 cached posts.
            assertEquals(activity.getString(R.string.app_probleme_connexion_internet), ShadowToast.getTextOfLatestToast());
            RecyclerView list = activity.findViewById(R.id.recyclerViewHome);
            assertEquals(15, list.getAdapter().getItemCount());
            assertEquals("Article 22 : TP Mazembe face à AS Vita Club", text(row(list, 0), R.id.article_cardview_title));
        }
    }
}
