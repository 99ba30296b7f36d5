/*
 * Reads six string extras from the starting intent and fills the article layout with them. Title,
 * category and content pass through Html.fromHtml, date and link are shown as received, and the
 * picture address goes to Glide.
 */
package com.velvatix.tpmazembe.activities;

import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.velvatix.tpmazembe.R;

/**
 * Shows one article with the extras that ArticleAdapter puts when a news card is tapped.
 */
public class ArticleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);

        // The keys must match the ones the caller puts. Html.fromHtml below turns an entity such
        // as &amp; into & and drops tags, so "<p>Les <strong>Corbeaux</strong> gagnent.</p>" shows
        // as plain text.
        String title = getIntent().getStringExtra("article_title");
        String url = getIntent().getStringExtra("article_url");
        String content = getIntent().getStringExtra("article_content");
        String category = getIntent().getStringExtra("article_category");
        String date = getIntent().getStringExtra("article_date");
        String img = getIntent().getStringExtra("article_img");

        ((AppCompatTextView) findViewById(R.id.article_title)).setText(Html.fromHtml(title));
        ((AppCompatTextView) findViewById(R.id.article_category)).setText(Html.fromHtml(category));
        ((AppCompatTextView) findViewById(R.id.article_date)).setText(date);
        ((AppCompatTextView) findViewById(R.id.article_content)).setText(Html.fromHtml(content));
        ((AppCompatTextView) findViewById(R.id.article_url)).setText(url);

        // Glide fetches the image off the main thread and sets it on the view when it arrives.
        Glide.with(this).load(img).into((AppCompatImageView) findViewById(R.id.article_img));
    }
}
