/*
 * Binds a list of Table rows to a RecyclerView, one row per list element, each showing eight text
 * fields from the Table and a team crest. RecyclerView calls onCreateViewHolder to inflate
 * row_classement and cache its child views in MyViewHolder. It then calls onBindViewHolder for
 * each visible position, which copies the Table's strings into those cached views through
 * Html.fromHtml and passes an upper-cased copy of the name to assignTeamImage. That method picks a
 * drawable by testing the name against a fixed, ordered list of keywords, falling back to a
 * generic image.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.velvatix.tpmazembe.R;
import com.velvatix.tpmazembe.models.Table;

import java.util.List;

/**
 * Row order on screen follows the order of the list given to the constructor; the adapter does no
 * sorting or filtering of its own.
 */
public class ClassementAdapter extends RecyclerView.Adapter<ClassementAdapter.MyViewHolder> {

    /**
     * Used only to obtain the LayoutInflater in onCreateViewHolder.
     */
    private Context mContext;
    /**
     * Held by reference and read on every bind and count, so changes made to this list elsewhere
     * show up only after the usual RecyclerView notify calls.
     */
    private List<Table> mData;
    /**
     * Glide options built once per adapter: centre-crop, with loading_shape as both the
     * placeholder and the error image.
     */
    private RequestOptions option;

    public ClassementAdapter(Context mContext, List<Table> mData) {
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
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout parameters are resolved against it.
        view = mInflater.inflate(R.layout.row_classement, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The Table's name must be non-null, since toUpperCase is called on it directly; this
        // upper-cased copy is used only to choose the crest.
        final String team_name = mData.get(position).getName().toUpperCase();

        // Each field is parsed as HTML, so markup or entities in the Table strings are rendered
        // rather than shown literally.
        holder.tv_pos.setText(Html.fromHtml(mData.get(position).getPos()));
        // The name is displayed in its original case; only the crest lookup uses the upper-cased
        // copy.
        holder.tv_name.setText(Html.fromHtml(mData.get(position).getName()));
        holder.tv_mj.setText(Html.fromHtml(mData.get(position).getMj()));
        holder.tv_mg.setText(Html.fromHtml(mData.get(position).getMg()));
        holder.tv_mn.setText(Html.fromHtml(mData.get(position).getMn()));
        holder.tv_mp.setText(Html.fromHtml(mData.get(position).getMp()));
        holder.tv_gd.setText(Html.fromHtml(mData.get(position).getGd()));
        holder.tv_pts.setText(Html.fromHtml(mData.get(position).getPts()));


        // Runs on every bind, including rebinds of recycled holders, so the crest always follows
        // the current row.
        assignTeamImage(holder, team_name);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up every child view once when the row is inflated, so binding can reuse the cached
     * references instead of searching the view tree each time.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        ConstraintLayout view_container;
        AppCompatTextView tv_pos, tv_name, tv_mj, tv_mg, tv_mn, tv_mp, tv_gd, tv_pts, tv_bp, tv_bc;
        AppCompatImageView iv_team_thumbnail;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            view_container = itemView.findViewById(R.id.classement_constraint_layout_container);
            tv_pos = itemView.findViewById(R.id.classement_tv_pos);
            iv_team_thumbnail = itemView.findViewById(R.id.classement_iv_team_thumbnail);
            tv_name = itemView.findViewById(R.id.classement_tv_name);
            tv_mj = itemView.findViewById(R.id.classement_tv_mj);
            tv_mg = itemView.findViewById(R.id.classement_tv_mg);
            tv_mn = itemView.findViewById(R.id.classement_tv_mn);
            tv_mp = itemView.findViewById(R.id.classement_tv_mp);
            tv_gd = itemView.findViewById(R.id.classement_tv_gd);
            tv_pts = itemView.findViewById(R.id.classement_tv_pts);

        }
    }

    /**
     * Lower-cases the name and tests it against each keyword in turn; the first keyword found
     * anywhere in the name wins. For example, "BLEU NORD" becomes "bleu nord", and since no
     * earlier key is contained in it, "bleu" matches before "nord" is ever checked, giving
     * tm_fc_mont_bleu. Reordering the branches can therefore change which image a name gets.
     */
    private void assignTeamImage(MyViewHolder holder, String team_name) {

        // Both sides are lower-cased, so matching ignores case whatever the caller passes.
        if (team_name.toLowerCase().contains("dibumba".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_ac_dibumba);
        } else if (team_name.toLowerCase().contains("rangers".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_ac_rangers);
        } else if (team_name.toLowerCase().contains("bantous".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_as_bantous);
        } else if (team_name.toLowerCase().contains("dauphin".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_as_dauphin_noir);
        } else if (team_name.toLowerCase().contains("dragons".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_as_dragons);
        } else if (team_name.toLowerCase().contains("maniema".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_as_maniema_union);
        } else if (team_name.toLowerCase().contains("nika".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_as_nika);
        } else if (team_name.toLowerCase().contains("nyuki".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_as_nyuki);
        } else if (team_name.toLowerCase().contains("vita".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_as_vita_club);
        } else if (team_name.toLowerCase().contains("bosco".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_cs_don_bosco);
        } else if (team_name.toLowerCase().contains("makiso".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_cs_makiso);
        } else if (team_name.toLowerCase().contains("virunga".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_dc_virunga);
        } else if (team_name.toLowerCase().contains("dcmp".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_dcmp);
        } else if (team_name.toLowerCase().contains("etoile".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_etoile_de_kivu);
        } else if (team_name.toLowerCase().contains("mk".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_fc_mk);
        } else if (team_name.toLowerCase().contains("renaissance".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_fc_renaissance);
        } else if (team_name.toLowerCase().contains("bleu".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_fc_mont_bleu);
        } else if (team_name.toLowerCase().contains("nord".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_fc_nord_sport);
        } else if (team_name.toLowerCase().contains("pacifique".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_fc_ocean_pacifique);
        } else if (team_name.toLowerCase().contains("rck".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_fc_rck);
        } else if (team_name.toLowerCase().contains("bazano".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_groupe_bazano);
        } else if (team_name.toLowerCase().contains("lubumbashi".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_lubumbashi_sport);
        } else if (team_name.toLowerCase().contains("muungano".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_oc_muungano);
        } else if (team_name.toLowerCase().contains("shark".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_sharks_club_xi);
        } else if (team_name.toLowerCase().contains("balende".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_sm_sanga_balende);
        } else if (team_name.toLowerCase().contains("lupopo".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_st_eloi_lupopo);
        } else if (team_name.toLowerCase().contains("mazembe".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_tp_mazembe);
        } else if (team_name.toLowerCase().contains("molunge".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_tp_molunge);
        } else if (team_name.toLowerCase().contains("tshinkunku".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_us_tshinkunku);
        } else if (team_name.toLowerCase().contains("simba".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_as_simba);
        } else if (team_name.toLowerCase().contains("kfa".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_kfa);
        } else if (team_name.toLowerCase().contains("dawa".toLowerCase())){
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_bukavu_dawa);
        }
        else {
            // Every branch sets an image, so a recycled holder never keeps the crest from the row
            // it showed before.
            holder.iv_team_thumbnail.setImageResource(R.drawable.tm_unknown_football);
        }
    }

}
