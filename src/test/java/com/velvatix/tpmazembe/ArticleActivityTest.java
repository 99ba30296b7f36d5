/*
 * Starts ArticleActivity under Robolectric with a hand-built intent that carries all six extras.
 * It then checks what each text view shows, both for the HTML-decoded fields and for the ones
 * shown as given.
 */
package com.velvatix.tpmazembe;

import static com.velvatix.tpmazembe.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.velvatix.tpmazembe.activities.ArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    @Test
    public void showsTheArticleFromItsExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra("article_title", "Victoire &amp; qualification")
                .putExtra("article_url", "https://club-news.example/2019/10/victoire/")
                .putExtra("article_content", "<p>Les <strong>Corbeaux</strong> gagnent.</p>")
                .putExtra("article_category", "Équipe première")
                .putExtra("article_date", "05/October")
                .putExtra("article_img", "https://club-news.example/wp-content/uploads/2019/10/victoire.png");

        // setup drives the activity through create, start and resume, so onCreate has filled the
        // views before the checks.
        try (ActivityController<ArticleActivity> controller = Robolectric.buildActivity(ArticleActivity.class, intent).setup()) {
            View screen = controller.get().getWindow().getDecorView();
            // &amp; comes back as & because the title passes through Html.fromHtml.
            assertEquals("Victoire & qualification", text(screen, R.id.article_title));
            assertEquals("Équipe première", text(screen, R.id.article_category));
            // Date and link are set as given, so they come back unchanged.
            assertEquals("05/October", text(screen, R.id.article_date));
            // trim strips the line breaks that Html.fromHtml leaves after the closing paragraph
            // tag.
            assertEquals("Les Corbeaux gagnent.", text(screen, R.id.article_content).trim());
            assertEquals("https://club-news.example/2019/10/victoire/", text(screen, R.id.article_url));
        }
    }
}
