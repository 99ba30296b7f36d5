package com.velvatix.tpmazembe;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvatix.tpmazembe.activities.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: wait for replies that reach the main looper, and read rows as the adapters bind them. */
final class Screens {

    private Screens() {
    }

    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the screen shown has its reply (a reply needs its fragment still attached).
     */
    static void settle(Activity activity) {
        for (int id : new int[] {R.id.progressBarHome, R.id.progressBarCalendrier, R.id.progressBarResultats,
                R.id.progressBarClassement, R.id.progressBarEffectif}) {
            View progress = activity.findViewById(id);
            if (progress != null) {
                idleUntil(() -> progress.getVisibility() == View.GONE);
            }
        }
    }

    /** Lets replies reach the main looper for that long. */
    static void idleFor(Duration time) {
        long end = System.currentTimeMillis() + time.toMillis();
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Picks another screen from the menu at once, before the screen shown has had its reply. */
    static void switchTo(FragmentActivity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /** Lets the screen shown settle, picks another from the menu and returns its view of that id. */
    static <T extends View> T open(Activity activity, int menuItem, int viewId) {
        settle(activity);
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(viewId);
    }

    /** Opens a screen from the menu and waits until its list has rows. */
    static RecyclerView load(Activity activity, int menuItem, int listId) {
        RecyclerView list = open(activity, menuItem, listId);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Starts the app with the document store's data file missing, runs the steps and names the file again. */
    static void withTheStoreUnreadable(Consumer<MainActivity> steps) {
        String dataFile = System.getProperty("firestore.data.file");
        System.setProperty("firestore.data.file", dataFile + ".missing");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            steps.accept(controller.get());
        } finally {
            System.setProperty("firestore.data.file", dataFile);
        }
    }

    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // A pull shows the spinner and ends in its animation, which calls the listener that the
    // fragment set; Robolectric draws no frames to run it, so the test calls that listener.
    static void pullToRefresh(View swipe) throws Exception {
        ((SwipeRefreshLayout) swipe).setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    static Fragment shownFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Moves back the start of the fragment's reload window, as if the user had left that long ago. */
    static void leftAgo(Fragment fragment, Duration away) throws Exception {
        Field start = fragment.getClass().getDeclaredField("mStartDate");
        start.setAccessible(true);
        start.set(fragment, new Date(System.currentTimeMillis() - away.toMillis()));
    }
}
