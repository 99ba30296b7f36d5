/*
 * Loads every document of the Firestore "effectif" collection and sorts each one into one of five
 * lists according to its poste value, each list feeding its own adapter and RecyclerView, with an
 * ad banner loaded alongside. onCreateView builds the lists, adapters and views, then starts the
 * first load; onResume reloads only once enough time has passed since mStartDate. loadResults
 * fills the five lists in place and notifies every adapter, so it must run after onCreateView has
 * created the lists, the adapters and the Firestore instance.
 */
package com.velvatix.tpmazembe.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.velvatix.tpmazembe.R;
import com.velvatix.tpmazembe.adapters.effectif.AttaquantAdapter;
import com.velvatix.tpmazembe.adapters.effectif.DefenseurAdapter;
import com.velvatix.tpmazembe.adapters.effectif.EntraineurAdapter;
import com.velvatix.tpmazembe.adapters.effectif.GardienAdapter;
import com.velvatix.tpmazembe.adapters.effectif.MilieuAdapter;
import com.velvatix.tpmazembe.models.Joueur;
import com.velvatix.tpmazembe.models.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Nothing loaded survives a new view: onCreateView replaces every list and adapter, so each new
 * view starts empty until loadResults answers.
 */
public class EffectifFragment extends Fragment {

    // Google AdView
    private AdView mAdView;

    // Firebase Cloud Firestore
    private FirebaseFirestore db;
    /**
     * One list per poste value; each stays null until onCreateView runs, and loadResults clears
     * and refills these same objects rather than replacing them.
     */
    private List<Joueur> mListeAttaquants, mListeDefenseurs, mListeEntraineurs, mListeGardiens, mListeMilieux;

    // Les RecyclerView qui vont afficher l'effectif par poste
    private RecyclerView mAttaquantsRecyclerView, mDefenseursRecyclerView, mEntraineursRecyclerView, mGardiensRecyclerView, mMilieuxRecyclerView;

    // L'adapter que nous allons utiliser
    private AttaquantAdapter mAttaquantAdapter;
    private DefenseurAdapter mDefenseurAdapter;
    private EntraineurAdapter mEntraineurAdapter;
    private GardienAdapter mGardienAdapter;
    private MilieuAdapter mMilieuAdapter;

    // La progress bar
    private ContentLoadingProgressBar mProgressBar;

    // Dates servant à décider quand recharger les données
    private Date mStartDate = new Date();
    /**
     * Written only in onResume, so it holds the time of the last resume check, not of the last
     * load.
     */
    private Date mCurrentDate;

    // Le constructeur
    public EffectifFragment() {
    }

    // Setup the view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_effectif, container, false);

        // Charger l'AdView
        mAdView = rootView.findViewById(R.id.adView_effectif_fragment);
        // A plain request with no extra settings, sent once each time the view is created.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Instancier les listes utilisées pour la présentation des informations
        mListeAttaquants = new ArrayList<>();
        // loadResults never hands a new list to this adapter; it fills mListeAttaquants in place
        // and then calls notifyDataSetChanged on it, and the four pairs below work the same way.
        mAttaquantAdapter = new AttaquantAdapter(getActivity(), mListeAttaquants);

        mListeDefenseurs = new ArrayList<>();
        mDefenseurAdapter = new DefenseurAdapter(getActivity(), mListeDefenseurs);

        mListeEntraineurs = new ArrayList<>();
        mEntraineurAdapter = new EntraineurAdapter(getActivity(), mListeEntraineurs);

        mListeGardiens = new ArrayList<>();
        mGardienAdapter = new GardienAdapter(getActivity(), mListeGardiens);

        mListeMilieux = new ArrayList<>();
        mMilieuAdapter = new MilieuAdapter(getActivity(), mListeMilieux);

        //Trouver la vue de la Progrees bar
        mProgressBar = rootView.findViewById(R.id.progressBarEffectif);

        //Trouver les réferences de tous les RecyclerView
        mAttaquantsRecyclerView = rootView.findViewById(R.id.recyclerView_effectif_attaquants);
        // The same three settings repeat for each of the five lists; setHasFixedSize(true) tells
        // RecyclerView that a change of adapter content does not change the size of the
        // RecyclerView itself.
        mAttaquantsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAttaquantsRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mAttaquantsRecyclerView.setHasFixedSize(true);

        mDefenseursRecyclerView = rootView.findViewById(R.id.recyclerView_effectif_defenseurs);
        mDefenseursRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDefenseursRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mDefenseursRecyclerView.setHasFixedSize(true);

        mEntraineursRecyclerView = rootView.findViewById(R.id.recyclerView_effectif_entraineur);
        mEntraineursRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEntraineursRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mEntraineursRecyclerView.setHasFixedSize(true);

        mGardiensRecyclerView = rootView.findViewById(R.id.recyclerView_effectif_gardiens);
        mGardiensRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGardiensRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mGardiensRecyclerView.setHasFixedSize(true);

        mMilieuxRecyclerView = rootView.findViewById(R.id.recyclerView_effectif_milieux);
        mMilieuxRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMilieuxRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mMilieuxRecyclerView.setHasFixedSize(true);

        //Définir l'adapter à chaque RecyclerView
        mAttaquantsRecyclerView.setAdapter(mAttaquantAdapter);
        // Each adapter is attached only after its RecyclerView has a layout manager, which
        // RecyclerView needs to lay out any rows.
        mDefenseursRecyclerView.setAdapter(mDefenseurAdapter);
        mEntraineursRecyclerView.setAdapter(mEntraineurAdapter);
        mGardiensRecyclerView.setAdapter(mGardienAdapter);
        mMilieuxRecyclerView.setAdapter(mMilieuAdapter);

        // Initialisé l'instance de la Cloud Firestore
        db = FirebaseFirestore.getInstance();

        // Charger l'effectif
        loadResults();

        // Retourner la ressource
        return rootView;
    }

    // La méthode onResume(). Elle recharge les données si plus de 4 minutes se sont écoulées depuis le dernier chargement
    @Override
    public void onResume() {

        super.onResume();

        // mStartDate is set when the fragment object is built and no shown code clears it, so this
        // branch only guards the subtraction below.
        if (mStartDate == null){

            mStartDate = new Date();

        }

        // get current date
        mCurrentDate = new Date();

        // The first load in onCreateView does not reset mStartDate, so the first interval is
        // counted from when the fragment object was built, not from that load.
        long interval_ms = mCurrentDate.getTime() - mStartDate.getTime();

        // toMinutes truncates, so a gap of 4 min 59 s gives 4 and does not reload, while 5 min 0 s
        // gives 5 and does; at least five full minutes must pass.
        if (TimeUnit.MILLISECONDS.toMinutes(interval_ms) > 4) {

            // mettre à jour la date en accédéant à nouveau aux données
            mStartDate = new Date();

            // Both the stored time and the reload move together, so the next check measures from
            // this resume.
            loadResults();

        }

    }

    // Load the informations from the cloud base
    public void loadResults() {

        // The query has no filter and no ordering, so every document is read and each list keeps
        // the order in which the query returns the documents.
        db.collection("effectif")
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                        // Only the goalkeeper list is made visible here; the other four keep
                        // whatever visibility the layout gives them.
                        mProgressBar.setVisibility(View.GONE);
                        mGardiensRecyclerView.setVisibility(View.VISIBLE);

                        // An empty result leaves all five lists and their adapters as they were,
                        // so the rows from an earlier load stay on screen.
                        if (!queryDocumentSnapshots.isEmpty()){

                            // Cleaning the lists
                            mListeGardiens.clear();
                            // All five lists are cleared before the loop so that a reload replaces
                            // the earlier rows instead of adding them a second time.
                            mListeAttaquants.clear();
                            mListeDefenseurs.clear();
                            mListeEntraineurs.clear();
                            mListeMilieux.clear();

                            // Collecting the information
                            for (DocumentSnapshot doc : queryDocumentSnapshots.getDocuments()){

                                // Firestore maps document fields onto Joueur by property name; the
                                // document id is not one of those fields, so it is copied in
                                // separately below.
                                Joueur joueur = doc.toObject(Joueur.class);

                                String poste = joueur.getPoste();
                                // The poste value must match one of these strings exactly, accents
                                // and case included. Any other value, or none, drops the document
                                // from every list.
                                if (poste == null) continue;
                                switch (poste){

                                    case "Attaquant" :
                                        // The id is set only for documents that land in a list; a
                                        // document with an unknown poste is dropped before it gets
                                        // one.
                                        joueur.setId(doc.getId());
                                        mListeAttaquants.add(joueur);
                                        break;
                                    case "Défenseur":
                                        joueur.setId(doc.getId());
                                        mListeDefenseurs.add(joueur);
                                        break;
                                    case "Entraîneur":
                                        joueur.setId(doc.getId());
                                        mListeEntraineurs.add(joueur);
                                        break;
                                    case "Gardien":
                                        joueur.setId(doc.getId());
                                        mListeGardiens.add(joueur);
                                        break;
                                    case "Milieu":
                                        joueur.setId(doc.getId());
                                        mListeMilieux.add(joueur);
                                        break;
                                    default:
                                        break;

                                }

                            }

                             // Mettre à jour les différents Adapters
                             mAttaquantAdapter.notifyDataSetChanged();
                             // Every adapter is notified, even one whose list came out of this
                             // load with the same content, because the lists were cleared and
                             // rebuilt as a whole.
                             mDefenseurAdapter.notifyDataSetChanged();
                             mEntraineurAdapter.notifyDataSetChanged();
                             mGardienAdapter.notifyDataSetChanged();
                             mMilieuAdapter.notifyDataSetChanged();

                        }



                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The user may have left the screen before the failure came.
                        if (!isAdded()) return;

                        // On failure the five lists are left untouched, so any rows from an
                        // earlier successful load remain shown below the message.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();

                        // The progress bar is hidden on failure as well as on success, so it never
                        // stays on screen once the query has ended.
                        mProgressBar.setVisibility(View.GONE);
                        mGardiensRecyclerView.setVisibility(View.VISIBLE);

                    }
                });

    }

}
