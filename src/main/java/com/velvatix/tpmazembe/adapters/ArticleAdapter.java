/*
 * Binds a list of Article objects to RecyclerView rows. Each row shows the title and category
 * parsed as HTML, the date as plain text, and a thumbnail that Glide loads from the article's
 * image URL. Tapping a row's card starts ArticleActivity with six string extras copied from the
 * tapped article.
 */
package com.velvatix.tpmazembe.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velvatix.tpmazembe.R;
import com.velvatix.tpmazembe.activities.ArticleActivity;
import com.velvatix.tpmazembe.models.Article;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.MyViewHolder> {


    private Context mContext;
    /**
     * Held by reference, not copied. The row count, every bind and every click all read this list
     * directly.
     */
    private List<Article> mData;

    public ArticleAdapter(Context mContext, List<Article> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(mContext).inflate(R.layout.article_row_item, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(v);

        // The listener is attached once per holder when it is created, not on each bind. So it
        // looks up the article by the holder's adapter position at click time; a position captured
        // here would go stale once the holder is recycled for another row.
        viewHolder.cardView_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The article is fetched again from mData for each extra, always with the holder's
                // current position, so all six values come from the same row.
                Intent i = new Intent(mContext, ArticleActivity.class);
                i.putExtra("article_title", mData.get(viewHolder.getAdapterPosition()).getTitle());
                i.putExtra("article_url", mData.get(viewHolder.getAdapterPosition()).getUrl());
                i.putExtra("article_content", mData.get(viewHolder.getAdapterPosition()).getContent());
                i.putExtra("article_category", mData.get(viewHolder.getAdapterPosition()).getCategory());
                i.putExtra("article_date", mData.get(viewHolder.getAdapterPosition()).getDate());
                i.putExtra("article_img", mData.get(viewHolder.getAdapterPosition()).getImageUrl());
                mContext.startActivity(i);

            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Title and category go through Html.fromHtml so that markup and entities in them render
        // as styled text; the date is set as given.
        holder.tv_title.setText(Html.fromHtml(mData.get(position).getTitle()));
        holder.tv_date.setText(mData.get(position).getDate());
        holder.tv_category.setText(Html.fromHtml(mData.get(position).getCategory()));

        // Runs on every bind, so Glide replaces any earlier request on this recycled thumbnail
        // with the new URL and sets the image when the load finishes.
        Glide.with(mContext).load(mData.get(position).getImageUrl()).into(holder.img_thumbnail);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the row's views, looked up once in the constructor, so binding does not repeat
     * findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        CardView cardView_container;
        AppCompatTextView tv_title, tv_category, tv_date;
        AppCompatImageView img_thumbnail;

        public MyViewHolder(View itemView) {
            super(itemView);

            cardView_container = itemView.findViewById(R.id.article_cardview_container);
            tv_title = itemView.findViewById(R.id.article_cardview_title);
            tv_category = itemView.findViewById(R.id.article_cardview_category);
            tv_date = itemView.findViewById(R.id.article_cardview_date);
            img_thumbnail = itemView.findViewById(R.id.article_cardview_thumbnail);
        }
    }


}
