/*
 * Fills match-calendar rows in a RecyclerView from a list of Match objects. For each row,
 * onBindViewHolder uppercases both team names and formats the match date as day/month/year. It
 * writes the score as the two goal values joined by a dash, then calls assignTeamImage01 and
 * assignTeamImage02 to choose a local crest drawable for each side. A crest is picked by a
 * case-insensitive keyword search in the team name, tried in a fixed order, with a generic
 * football image when no keyword matches. Rows have no click handling.
 */
package com.velvatix.tpmazembe.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class CalendrierAdapter extends RecyclerView.Adapter<CalendrierAdapter.MyViewHolder> {


    private Context mContext;
    /**
     * Stored by reference; row count and binding read it live. Binding calls methods on each
     * Match's team names and date, so these must not be null.
     */
    private List<Match> mData;
    private RequestOptions option;

    public CalendrierAdapter(Context mContext, List<Match> mData) {
        this.mContext = mContext;
        this.mData = mData;
        option = new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape).
                error(R.drawable.loading_shape);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        v = LayoutInflater.from(mContext).inflate(R.layout.row_calendrier, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Names are uppercased both for display and for the crest lookup. The lookup lowercases
        // them again, so the case of the source name never changes which crest is chosen.
        String equipe_01 = mData.get(position).getEquipe_01().toUpperCase();
        String equipe_02 = mData.get(position).getEquipe_02().toUpperCase();
        holder.tv_team01.setText(Html.fromHtml(equipe_01));
        holder.tv_team02.setText(Html.fromHtml(equipe_02));

        Date dateMatch = mData.get(position).getDate_match();
        // A new formatter is built on each bind with pattern dd/MM/yyyy: two-digit day and month,
        // four-digit year, in the device's default time zone. A Date near midnight can therefore
        // show different days on devices set to different zones.
        String date = new SimpleDateFormat("dd/MM/yyyy").format(dateMatch);

        // Html.fromHtml leaves this text as it is, since it holds only digits and slashes.
        holder.tv_date.setText(Html.fromHtml(date));

        // String concatenation puts " - " between the two goal values; for values 2 and 1 the
        // middle text reads 2 - 1.
        holder.tv_middle.setText(mData.get(position).getBut_equipe_01() + " - " + mData.get(position).getBut_equipe_02());

        // Both crest methods run on every bind, and each sets an image in all of its branches, so
        // a recycled holder never keeps the crests of the row it showed before.
        assignTeamImage01(holder, equipe_01);
        assignTeamImage02(holder, equipe_02);

    }

    @Override
    public int getItemCount() {
        // The count is the list size at the moment RecyclerView asks; an empty list yields no
        // rows.
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        private CardView view_container;
        private AppCompatTextView tv_team01, tv_team02, tv_date, tv_middle;
        private AppCompatImageView iv_team01_thumbnail, iv_team02_thumbnail;


        /**
         * Each ID must exist in row_calendrier. findViewById returns null for a missing one, and
         * binding would then fail on that field.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            view_container = itemView.findViewById(R.id.calendrier_cardview_container);
            tv_team01 = itemView.findViewById(R.id.calendrier_tv_team01_name);
            tv_team02 = itemView.findViewById(R.id.calendrier_tv_team02_name);
            tv_date = itemView.findViewById(R.id.calendrier_tv_date);
            tv_middle = itemView.findViewById(R.id.calendrier_tv_middle);
            iv_team01_thumbnail = itemView.findViewById(R.id.calendrier_iv_team01_thumbnail);
            iv_team02_thumbnail = itemView.findViewById(R.id.calendrier_iv_team02_thumbnail);

        }
    }


    /**
     * Sets the first team's crest. The lowercased name is tested against each keyword with
     * contains, in the order written; the first match wins and later keywords are not checked. For
     * example, FC MK becomes fc mk, matches none of the keywords above mk, and gets tm_fc_mk.
     * Because matching is by substring, a keyword can also hit inside a longer word. A name
     * holding two keywords gets the crest of whichever keyword is tested first.
     */
    private void assignTeamImage01(MyViewHolder holder, String team){
        //**************************   AC DIBUMBA   */

        if(team.toLowerCase().contains("dibumba".toLowerCase())){
            // Each branch lowercases the team name again. The caller passes it already uppercased,
            // so every comparison happens on the lowercase form.
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_ac_dibumba);
        }
        else if(team.toLowerCase().contains("rangers".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_ac_rangers);
        }

        //**************************   AS Bantous   */
        else if(team.toLowerCase().contains("bantous".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_bantous);
        }

        //**************************   AS Dauphin Noir   */
        else if(team.toLowerCase().contains("dauphin".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_dauphin_noir);
        }

        //**************************   AS Dragons   */
        else if(team.toLowerCase().contains("dragons".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_dragons);
        }

        //**************************   AS Maniema Union   */
        else if(team.toLowerCase().contains("maniema".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_maniema_union);
        }

        //**************************   AS Nika   */
        else if(team.toLowerCase().contains("nika".toLowerCase())){
            // nika is tested before vita and every later keyword, so any later-listed name that
            // also contains nika gets this crest instead.
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_nika);
        }

        //**************************   AS Nyuki   */
        else if(team.toLowerCase().contains("nyuki".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_nyuki);
        }

        //**************************   AS Vita Club   */
        else if(team.toLowerCase().contains("vita".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_vita_club);
        }

        //**************************  CS Don Bosco */
        else if(team.toLowerCase().contains("bosco".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_cs_don_bosco);
        }

        //**************************  CS Makiso */
        else if(team.toLowerCase().contains("makiso".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_cs_makiso);
        }

        //**************************  DC VIRUNGA */
        else if(team.toLowerCase().contains("virunga".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_dc_virunga);
        }

        //**************************  DCMP */
        else if(team.toLowerCase().contains("dcmp".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_dcmp);
        }

        //**************************  ETOILE DE KIVU */
        else if(team.toLowerCase().contains("etoile".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_etoile_de_kivu);
        }
        //**************************  FC MK */
        else if(team.toLowerCase().contains("mk".toLowerCase())){
            // mk is only two letters, so this branch catches any remaining name containing that
            // pair of letters. A keyword meant to take priority over it must be placed above it.
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_fc_mk);
        }
        //**************************  FC RENAISSANCE */
        else if(team.toLowerCase().contains("renaissance".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_fc_renaissance);
        }
        //**************************  FC MONT BLEU */
        else if(team.toLowerCase().contains("bleu".toLowerCase())){
            // bleu is tested after renaissance and before nord, so a name containing both bleu and
            // nord gets this crest.
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_fc_mont_bleu);
        }

        //**************************  FC NORD SPORT */
        else if(team.toLowerCase().contains("nord".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_fc_nord_sport);
        }
        //**************************  OCEAN PACIFIQUE */
        else if(team.toLowerCase().contains("pacifique".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_fc_ocean_pacifique);
        }

        //**************************  FC RCK */
        else if(team.toLowerCase().contains("rck".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_fc_rck);
        }

        //**************************  GROUPE BAZANO */
        else if(team.toLowerCase().contains("bazano".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_groupe_bazano);
        }

        //**************************  LUBUMBASHI SPORT */
        else if(team.toLowerCase().contains("lubumbashi".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_lubumbashi_sport);
        }

        //**************************  OC MUUNGANO */
        else if(team.toLowerCase().contains("muungano".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_oc_muungano);
        }

        //**************************  SHARKS CLUB XI */
        else if(team.toLowerCase().contains("shark".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_sharks_club_xi);
        }

        //**************************  SM SANGA BALENDE */
        else if(team.toLowerCase().contains("balende".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_sm_sanga_balende);
        }

        //**************************  ST ELOI LUPOPO */
        else if(team.toLowerCase().contains("lupopo".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_st_eloi_lupopo);
        }

        //**************************  MAZEMBE */
        else if(team.toLowerCase().contains("mazembe".toLowerCase())){
            // A name with both lubumbashi and mazembe takes the lubumbashi crest, because
            // lubumbashi is tested above this branch.
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_tp_mazembe);
        }

        //**************************  MOLUNGE */
        else if(team.toLowerCase().contains("molunge".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_tp_molunge);
        }

        //**************************  US TSHINKUNKU */
        else if(team.toLowerCase().contains("tshinkunku".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_us_tshinkunku);
        }

        //**************************  SIMBA */
        else if(team.toLowerCase().contains("simba".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_as_simba);
        }

        //**************************  KFA */
        else if(team.toLowerCase().contains("kfa".toLowerCase())){
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_kfa);
        }

        //**************************  DAWA */
        else if(team.toLowerCase().contains("dawa".toLowerCase())){
            // dawa is the last keyword tried; only names that match none of the keywords above
            // reach it.
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_bukavu_dawa);
        }

        //**************************** FIN */
        else{
            // No keyword matched, which also covers an empty name, so the generic football
            // drawable is set. This way the row never shows a crest left over from its earlier
            // use.
            holder.iv_team01_thumbnail.setImageResource(R.drawable.tm_unknown_football);
        }

    }




    /**
     * Uses the same keywords in the same order as assignTeamImage01, but sets the second team's
     * thumbnail. A new keyword has to go into both methods at the same position, or one team could
     * show different crests depending on its side.
     */
    private void assignTeamImage02(MyViewHolder holder, String team){

        //**************************   AC DIBUMBA   */
        if(team.toLowerCase().contains("dibumba".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_ac_dibumba);
        }
        else if(team.toLowerCase().contains("rangers".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_ac_rangers);
        }

        //**************************   AS Bantous   */
        else if(team.toLowerCase().contains("bantous".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_bantous);
        }

        //**************************   AS Dauphin Noir   */
        else if(team.toLowerCase().contains("dauphin".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_dauphin_noir);
        }

        //**************************   AS Dragons   */
        else if(team.toLowerCase().contains("dragons".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_dragons);
        }

        //**************************   AS Maniema Union   */
        else if(team.toLowerCase().contains("maniema".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_maniema_union);
        }

        //**************************   AS Nika   */
        else if(team.toLowerCase().contains("nika".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_nika);
        }

        //**************************   AS Nyuki   */
        else if(team.toLowerCase().contains("nyuki".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_nyuki);
        }

        //**************************   AS Vita Club   */
        else if(team.toLowerCase().contains("vita".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_vita_club);
        }

        //**************************  CS Don Bosco */
        else if(team.toLowerCase().contains("bosco".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_cs_don_bosco);
        }

        //**************************  CS Makiso */
        else if(team.toLowerCase().contains("makiso".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_cs_makiso);
        }

        //**************************  DC VIRUNGA */
        else if(team.toLowerCase().contains("virunga".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_dc_virunga);
        }

        //**************************  DCMP */
        else if(team.toLowerCase().contains("dcmp".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_dcmp);
        }

        //**************************  ETOILE DE KIVU */
        else if(team.toLowerCase().contains("etoile".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_etoile_de_kivu);
        }
        //**************************  FC MK */
        else if(team.toLowerCase().contains("mk".toLowerCase())){
            // As in the first method, this two-letter keyword matches any name that reaches it and
            // contains mk, so keywords above it take priority.
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_fc_mk);
        }
        //**************************  FC RENAISSANCE */
        else if(team.toLowerCase().contains("renaissance".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_fc_renaissance);
        }
        //**************************  FC MONT BLEU */
        else if(team.toLowerCase().contains("bleu".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_fc_mont_bleu);
        }

        //**************************  FC NORD SPORT */
        else if(team.toLowerCase().contains("nord".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_fc_nord_sport);
        }
        //**************************  OCEAN PACIFIQUE */
        else if(team.toLowerCase().contains("pacifique".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_fc_ocean_pacifique);
        }

        //**************************  FC RCK */
        else if(team.toLowerCase().contains("rck".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_fc_rck);
        }

        //**************************  GROUPE BAZANO */
        else if(team.toLowerCase().contains("bazano".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_groupe_bazano);
        }

        //**************************  LUBUMBASHI SPORT */
        else if(team.toLowerCase().contains("lubumbashi".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_lubumbashi_sport);
        }

        //**************************  OC MUUNGANO */
        else if(team.toLowerCase().contains("muungano".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_oc_muungano);
        }

        //**************************  SHARKS CLUB XI */
        else if(team.toLowerCase().contains("shark".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_sharks_club_xi);
        }

        //**************************  SM SANGA BALENDE */
        else if(team.toLowerCase().contains("balende".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_sm_sanga_balende);
        }

        //**************************  ST ELOI LUPOPO */
        else if(team.toLowerCase().contains("lupopo".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_st_eloi_lupopo);
        }

        //**************************  MAZEMBE */
        else if(team.toLowerCase().contains("mazembe".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_tp_mazembe);
        }

        //**************************  MOLUNGE */
        else if(team.toLowerCase().contains("molunge".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_tp_molunge);
        }

        //**************************  US TSHINKUNKU */
        else if(team.toLowerCase().contains("tshinkunku".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_us_tshinkunku);
        }

        //**************************  SIMBA */
        else if(team.toLowerCase().contains("simba".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_as_simba);
        }

        //**************************  KFA */
        else if(team.toLowerCase().contains("kfa".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_kfa);
        }

        //**************************  DAWA */
        else if(team.toLowerCase().contains("dawa".toLowerCase())){
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_bukavu_dawa);
        }

        //**************************** FIN */
        else{
            // Fallback when the second team's name matches no keyword, so this thumbnail is
            // replaced on every bind as well.
            holder.iv_team02_thumbnail.setImageResource(R.drawable.tm_unknown_football);
        }

    }


}
