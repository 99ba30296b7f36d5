/*
 * Hosts every screen as a fragment in one container. On a fresh start it puts the news fragment
 * there, and each options-menu item replaces the container's content with a new instance of the
 * matching fragment through afficher. The menu comes from menu_main, and an item that matches no
 * case falls back to the default handling.
 */
package com.velvatix.tpmazembe.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.velvatix.tpmazembe.R;
import com.velvatix.tpmazembe.fragments.CalendrierFragment;
import com.velvatix.tpmazembe.fragments.ClassementFragment;
import com.velvatix.tpmazembe.fragments.EffectifFragment;
import com.velvatix.tpmazembe.fragments.HomeFragment;
import com.velvatix.tpmazembe.fragments.ResultatsFragment;

/**
 * The launcher: shows the news first, and the action bar's menu switches the one container among
 * the five screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This runs only on a first start. After recreation the fragment manager restores the
        // screen that was shown, and putting the news in again would reset it.
        if (savedInstanceState == null) {
            afficher(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                afficher(new HomeFragment());
                return true;
            case R.id.menu_calendrier:
                afficher(new CalendrierFragment());
                return true;
            case R.id.menu_resultats:
                afficher(new ResultatsFragment());
                return true;
            case R.id.menu_classement:
                afficher(new ClassementFragment());
                return true;
            case R.id.menu_effectif:
                afficher(new EffectifFragment());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Remplacer le fragment affiché
    private void afficher(Fragment fragment) {
        // replace drops whatever the container held. With no back stack entry, Back leaves the
        // activity instead of returning to the previous screen, and commit takes effect later on
        // the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
