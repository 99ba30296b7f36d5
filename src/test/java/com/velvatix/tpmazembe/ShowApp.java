/*
 * Launches the app under Robolectric with native graphics on a 360 by 640 dp xhdpi screen, with
 * the club server started first and stopped in any case. After it opens the chosen screen and lets
 * replies and pictures arrive, it walks the view tree depth first to print its lines. It then
 * draws the decor view into a bitmap and saves it as PNG.
 */
package com.velvatix.tpmazembe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvatix.tpmazembe.activities.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.ClubServer;

/**
 * The start command (see README): runs the app's launcher under Robolectric against the stand-ins,
 * opens the screen that -Dscreen names (a menu item id, menu_home by default), prints each visible
 * view's id and text, and writes a picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowApp {

    @Test
    public void show() throws Exception {
        // The server is started before the activity so that the news request made at launch finds
        // it, and the finally block stops it even when a step throws.
        ClubServer server = ClubServer.start();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            String screen = System.getProperty("screen", "menu_home");
            // getIdentifier turns the resource name into its id in the app's package, so
            // -Dscreen=menu_effectif opens EffectifFragment.
            Screens.open(activity, activity.getResources().getIdentifier(screen, "id", activity.getPackageName()),
                    R.id.container);
            Screens.settle(activity);
            // Lets the pictures that Glide fetches arrive.
            Screens.idleFor(Duration.ofSeconds(2));

            View root = activity.getWindow().getDecorView();
            print(root);
            // The bitmap takes the decor view's laid-out size in pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: target/screen.png");
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        // A view with neither an id nor non-empty text prints nothing, but its children are still
        // walked. Line breaks in the text become spaces, so each view stays on one line.
        if (id != null || (text != null && !text.isEmpty())) {
            System.out.println(view.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + (text == null ? "" : ": " + text.replace('\n', ' ')));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
