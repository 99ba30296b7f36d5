/*
 * Binds a list of Match objects to a RecyclerView, one card per match, showing both team names,
 * the match date and the score, plus a crest for each side. onCreateViewHolder inflates
 * row_resultats and caches its views in MyViewHolder. onBindViewHolder then fills those views from
 * the Match at that position: both names are upper-cased before display, the date is formatted as
 * day/month/year, and the two goal counts are joined into a single score string. Crests come from
 * assignTeamImage01 and assignTeamImage02. These two methods run the same ordered keyword test,
 * one filling the home-side image view and the other the away-side one.
 */
package com.velvatix.tpmazembe.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.velvatix.tpmazembe.R;
import com.velvatix.tpmazembe.models.Match;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Card order follows the order of the Match list passed in; the adapter never reorders it.
 */
public class ResultatsAdapter extends RecyclerView.Adapter<ResultatsAdapter.MyViewHolder> {

    /**
     * Only used to get a LayoutInflater when a card is created.
     */
    private Context mContext;
    /**
     * Kept by reference and indexed by adapter position on every bind, so callers must notify the
     * adapter after changing it.
     */
    private List<Match> mData;
    /**
     * Built once: centre-crop, with loading_shape shown both while loading and on error.
     */
    private RequestOptions option;

    public ResultatsAdapter(Context mContext, List<Match> mData) {
        this.mContext = mContext;
        this.mData = mData;

        // Request option for Glide
        option = new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape).error(R.drawable.loading_shape);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // attachToRoot is false because RecyclerView adds the card to the list itself; passing
        // parent only lets the layout parameters be resolved.
        view = mInflater.inflate(R.layout.row_resultats, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Both team names must be non-null, since they are upper-cased straight away; the
        // upper-cased copies are used for both display and crest lookup.
        final String  team01Name = mData.get(position).getEquipe_01().toUpperCase();
        final String team02Name = mData.get(position).getEquipe_02().toUpperCase();

        // Text goes through Html.fromHtml, so tags or entities in the name are rendered rather
        // than printed as-is.
        holder.tv_team01.setText(Html.fromHtml(team01Name));
        holder.tv_team02.setText(Html.fromHtml(team02Name));

        // Must be a non-null Date, because it is passed straight to the formatter below.
        Date date_match = mData.get(position).getDate_match();
        String pattern = "dd/MM/yyyy";
        // A new formatter is created on each bind. It uses the device's default locale and time
        // zone, so the calendar day shown follows the device's zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        // dd and MM are zero-padded to two digits and yyyy gives four digits, so day 5 of month 3
        // prints as "05/03/" followed by the year.
        String date = simpleDateFormat.format(date_match);

        holder.tv_date.setText(Html.fromHtml(date));

        // The score is built by string concatenation and set without HTML parsing. Goal counts of
        // 2 and 1 give "2 - 1".
        holder.tv_middle.setText(mData.get(position).getBut_equipe_01() + " - " + mData.get(position).getBut_equipe_02());

        // Each side has its own image view, so the two lookups run separately with the same
        // keyword order.
        assignTeamImage01(holder, team01Name);
        assignTeamImage02(holder, team02Name);
    }


    @Override
    public int getItemCount() {
        // One card per Match; an empty list shows no cards.
        return mData.size();
    }

    /**
     * Caches the card's views once at inflation so each later bind reuses them instead of calling
     * findViewById again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        private CardView view_container;
        private AppCompatTextView tv_team01, tv_team02, tv_date, tv_middle;
        private AppCompatImageView iv_team01_thumbnail, iv_team02_thumbnail;


        /**
         * The IDs must exist in row_resultats. If one is missing, findViewById yields null and the
         * first bind that uses that field fails.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            view_container = itemView.findViewById(R.id.resultats_cardview_container);
            tv_team01 = itemView.findViewById(R.id.resultats_tv_team01_name);
            tv_team02 = itemView.findViewById(R.id.resultats_tv_team02_name);
            tv_date = itemView.findViewById(R.id.resultats_tv_date);
            tv_middle = itemView.findViewById(R.id.resultats_tv_middle);
            iv_team01_thumbnail = itemView.findViewById(R.id.resultats_iv_team01_thumbnail);
            iv_team02_thumbnail = itemView.findViewById(R.id.resultats_iv_team02_thumbnail);
        }
    }

    /**
     * Fills the first team's image view. The name is lower-cased and checked against each keyword
     * in order, and the first keyword contained anywhere in it decides the image. For example,
     * "BLEU NORD" lowers to "bleu nord"; no earlier key occurs in it, so "bleu" matches before
     * "nord" is reached and the image is tm_fc_mont_bleu. The keyword order here matches
     * assignTeamImage02 and ClassementAdapter, so one name maps to the same crest everywhere; keep
     * the three in step when editing.
     */
    private void assignTeamImage01(MyViewHolder holder, String team_name) {

        // Both sides are lower-cased, so the test ignores case regardless of what the caller
        // passes.
        if (team_name.toLowerCase().contains("dibumba".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_ac_dibumba);
        } else if (team_name.toLowerCase().contains("rangers".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_ac_rangers);
        } else if (team_name.toLowerCase().contains("bantous".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_bantous);
        } else if (team_name.toLowerCase().contains("dauphin".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_dauphin_noir);
        } else if (team_name.toLowerCase().contains("dragons".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_dragons);
        } else if (team_name.toLowerCase().contains("maniema".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_maniema_union);
        } else if (team_name.toLowerCase().contains("nika".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_nika);
        } else if (team_name.toLowerCase().contains("nyuki".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_nyuki);
        } else if (team_name.toLowerCase().contains("vita".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_vita_club);
        } else if (team_name.toLowerCase().contains("bosco".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_cs_don_bosco);
        } else if (team_name.toLowerCase().contains("makiso".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_cs_makiso);
        } else if (team_name.toLowerCase().contains("virunga".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_dc_virunga);
        } else if (team_name.toLowerCase().contains("dcmp".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_dcmp);
        } else if (team_name.toLowerCase().contains("etoile".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_etoile_de_kivu);
        } else if (team_name.toLowerCase().contains("mk".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_fc_mk);
        } else if (team_name.toLowerCase().contains("renaissance".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_fc_renaissance);
        } else if (team_name.toLowerCase().contains("bleu".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_fc_mont_bleu);
        } else if (team_name.toLowerCase().contains("nord".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_fc_nord_sport);
        } else if (team_name.toLowerCase().contains("pacifique".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_fc_ocean_pacifique);
        } else if (team_name.toLowerCase().contains("rck".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_fc_rck);
        } else if (team_name.toLowerCase().contains("bazano".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_groupe_bazano);
        } else if (team_name.toLowerCase().contains("lubumbashi".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_lubumbashi_sport);
        } else if (team_name.toLowerCase().contains("muungano".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_oc_muungano);
        } else if (team_name.toLowerCase().contains("shark".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_sharks_club_xi);
        } else if (team_name.toLowerCase().contains("balende".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_sm_sanga_balende);
        } else if (team_name.toLowerCase().contains("lupopo".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_st_eloi_lupopo);
        } else if (team_name.toLowerCase().contains("mazembe".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_tp_mazembe);
        } else if (team_name.toLowerCase().contains("molunge".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_tp_molunge);
        } else if (team_name.toLowerCase().contains("tshinkunku".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_us_tshinkunku);
        } else if (team_name.toLowerCase().contains("simba".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_simba);
        } else if (team_name.toLowerCase().contains("kfa".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_kfa);
        } else if (team_name.toLowerCase().contains("dawa".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_bukavu_dawa);
        }
        else {
            // Every path sets an image, so a recycled card never keeps the previous match's crest
            // for this side.
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_unknown_football);
        }
    }


    /**
     * Same ordered keyword test as assignTeamImage01, but writing to the second team's image view.
     * A name containing two keys gets the image of whichever key appears first in this chain, not
     * whichever appears first in the name.
     */
    private void assignTeamImage02(MyViewHolder holder, String team_name) {
        if (team_name.toLowerCase().contains("dibumba".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_ac_dibumba);
        } else if (team_name.toLowerCase().contains("rangers".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_ac_rangers);
        } else if (team_name.toLowerCase().contains("bantous".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_bantous);
        } else if (team_name.toLowerCase().contains("dauphin".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_dauphin_noir);
        } else if (team_name.toLowerCase().contains("dragons".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_dragons);
        } else if (team_name.toLowerCase().contains("maniema".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_maniema_union);
        } else if (team_name.toLowerCase().contains("nika".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_nika);
        } else if (team_name.toLowerCase().contains("nyuki".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_nyuki);
        } else if (team_name.toLowerCase().contains("vita".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_vita_club);
        } else if (team_name.toLowerCase().contains("bosco".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_cs_don_bosco);
        } else if (team_name.toLowerCase().contains("makiso".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_cs_makiso);
        } else if (team_name.toLowerCase().contains("virunga".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_dc_virunga);
        } else if (team_name.toLowerCase().contains("dcmp".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_dcmp);
        } else if (team_name.toLowerCase().contains("etoile".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_etoile_de_kivu);
        } else if (team_name.toLowerCase().contains("mk".toLowerCase())){
            // As with the first side, any unmatched name containing "mk" gets this image.
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_fc_mk);
        } else if (team_name.toLowerCase().contains("renaissance".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_fc_renaissance);
        } else if (team_name.toLowerCase().contains("bleu".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_fc_mont_bleu);
        } else if (team_name.toLowerCase().contains("nord".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_fc_nord_sport);
        } else if (team_name.toLowerCase().contains("pacifique".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_fc_ocean_pacifique);
        } else if (team_name.toLowerCase().contains("rck".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_fc_rck);
        } else if (team_name.toLowerCase().contains("bazano".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_groupe_bazano);
        } else if (team_name.toLowerCase().contains("lubumbashi".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_lubumbashi_sport);
        } else if (team_name.toLowerCase().contains("muungano".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_oc_muungano);
        } else if (team_name.toLowerCase().contains("shark".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_sharks_club_xi);
        } else if (team_name.toLowerCase().contains("balende".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_sm_sanga_balende);
        } else if (team_name.toLowerCase().contains("lupopo".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_st_eloi_lupopo);
        } else if (team_name.toLowerCase().contains("mazembe".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_tp_mazembe);
        } else if (team_name.toLowerCase().contains("molunge".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_tp_molunge);
        } else if (team_name.toLowerCase().contains("tshinkunku".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_us_tshinkunku);
        } else if (team_name.toLowerCase().contains("simba".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_simba);
        } else if (team_name.toLowerCase().contains("kfa".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_kfa);
        } else if (team_name.toLowerCase().contains("dawa".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_bukavu_dawa);
        }
        else {
            // Reached only when no keyword matched; setting a default here stops a reused card
            // from showing a stale crest for the second team.
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_unknown_football);
        }
    }

}
