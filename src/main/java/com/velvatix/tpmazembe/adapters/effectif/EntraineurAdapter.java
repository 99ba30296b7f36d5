/*
 * Feeds a RecyclerView with one row_effectif row per Joueur in the list. onCreateViewHolder
 * inflates the row and MyViewHolder caches its child views. onBindViewHolder reads the Joueur at
 * the requested position and writes its name, nationality, birth date and image into the cached
 * views. The constructor holds the list and builds the Glide options used by every bind.
 */
package com.velvatix.tpmazembe.adapters.effectif;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvatix.tpmazembe.R;
import com.velvatix.tpmazembe.models.Joueur;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EntraineurAdapter extends RecyclerView.Adapter<EntraineurAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Not copied: the item count and each bind follow the list the caller passed in.
     */
    private List<Joueur> mData;

    /**
     * Reused for every image: center-crop, loading_shape while loading and after a failed load.
     */
    private RequestOptions option;

    public EntraineurAdapter(Context mContext, List<Joueur> mData) {
        this.mContext = mContext;
        this.mData = mData;

        // Requedt option pour Glide
        option = new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape).error(R.drawable.loading_shape);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // false keeps the inflater from adding the row; RecyclerView adds it later.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_effectif,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        String nom_joueur = mData.get(position).getNom();
        String nationalite_joueur = mData.get(position).getNationalite();
        // Html.fromHtml turns markup in the nationality string into styled text.
        holder.tv_nom_joueur.setText(Html.fromHtml(nom_joueur));
        holder.tv_nationalite_joueur.setText(Html.fromHtml(nationalite_joueur));

        Date date_naissance_joueur = mData.get(position).getDate_de_naissance();
        String pattern = "dd/MM/yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        // Pour afficher toutes les dates de naissance avant 2019
        Calendar calendar = Calendar.getInstance();
        // A null birth date throws here; the year depends on the device's default time zone.
        calendar.setTime(date_naissance_joueur);
        int yearnaissance = calendar.get(Calendar.YEAR);
        String mdate;
        // For 02/07/1994 the year is 1994, so the text is "02/07/1994"; for a year of 2019 or
        // later the text is "".
        if (yearnaissance >= 2019) {
            mdate="";
        }else{
            mdate = simpleDateFormat.format(date_naissance_joueur);
        }
        // Always written, even as blank, so a recycled row cannot keep an earlier date.
        holder.tv_date_naissance_joueur.setText(Html.fromHtml(mdate));

        // Glide clears the earlier load on this view, so scrolling does not mix up photos.
        Glide.with(mContext).load(mData.get(position).getUrl_image()).apply(option).into(holder.iv_thumbnail_joueur);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout view_container;
        private AppCompatTextView tv_nom_joueur;
        private AppCompatTextView tv_nationalite_joueur;
        private AppCompatTextView tv_date_naissance_joueur;
        private AppCompatImageView iv_thumbnail_joueur;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Each field needs the matching view type under that id in row_effectif.
            view_container = itemView.findViewById(R.id.effectif_constraint_layout);
            tv_nom_joueur = itemView.findViewById(R.id.effectif_nom_joueur);
            tv_nationalite_joueur = itemView.findViewById(R.id.effectif_nationalite_joueur);
            tv_date_naissance_joueur = itemView.findViewById(R.id.effectif_date_naissance);
            iv_thumbnail_joueur = itemView.findViewById(R.id.effectif_thumbnail_joueur);
        }
    }
}
