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
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.velvatix.tpmazembe.R;
import com.velvatix.tpmazembe.adapters.CalendrierAdapter;
import com.velvatix.tpmazembe.models.Match;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shows upcoming matches read from Firestore. It loads once when the view is created and again
 * from onResume once the last load is old enough.
 */
public class CalendrierFragment extends Fragment {

    // Google AdView
    private AdView mAdView;

    // Firebase Cloud Firestore
    private FirebaseFirestore db;
    private List<Match> mListeCalendrier;

    // Le RecyclerView qui va afficher le calendrier des matches
    private RecyclerView mCalendrierRecyclerView;
    // L'adapter que nous allons utiliser
    private CalendrierAdapter mCalendrierAdapter;
    // La progress bar
    private ContentLoadingProgressBar mProgressBar;

    // Dates servant à décider quand recharger les données
    private Date mStartDate = new Date();
    private Date mCurrentDate;

    // Le constructeur
    public CalendrierFragment() {
    }

    // Setup the view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_calendrier, container, false);

        // Charger l'AdView
        mAdView = rootView.findViewById(R.id.adView_calendrier_matches_fragment);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Instancier la liste de calendrier
        mListeCalendrier = new ArrayList<>();
        //Trouver la référence à l'adapter
        mCalendrierAdapter = new CalendrierAdapter(getActivity(), mListeCalendrier);

        //Trouver la vue de la Progrees bar
        mProgressBar = rootView.findViewById(R.id.progressBarCalendrier);

        //Trouver la référence au RecylerView
        mCalendrierRecyclerView = rootView.findViewById(R.id.recyclerViewCalendrier);
        mCalendrierRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The RecyclerView's own size does not depend on its content, so it is not re-measured
        // when items change.
        mCalendrierRecyclerView.setHasFixedSize(true);
        mCalendrierRecyclerView.setAdapter(mCalendrierAdapter);

        // Initialisé l'instance de la Cloud Firestore
        db = FirebaseFirestore.getInstance();

        // Mettre à jour les matches
        loadResults();

        // Retourner la ressource
        return rootView;
    }

    // La méthode onResume(). Elle recharge les données si plus de 4 minutes se sont écoulées depuis le dernier chargement
    @Override
    public void onResume() {

        super.onResume();

        // A missing start date counts as a load made just now, so this pass never reloads.
        if (mStartDate == null){

            mStartDate = new Date();

        }

        // get current date
        mCurrentDate = new Date();

        long interval_ms = mCurrentDate.getTime() - mStartDate.getTime();

        // toMinutes truncates, so a reload needs at least 5 full minutes. For example, 4 min 59 s
        // gives 4 and is skipped.
        if (TimeUnit.MILLISECONDS.toMinutes(interval_ms) > 4) {

            // mettre à jour la date en accédéant à nouveau aux données
            mStartDate = new Date();

            loadResults();

        }

    }

    // Load the informations from the cloud base
    public void loadResults() {

        // Only matches with statut_match false are fetched, sorted by date and then by time.
        // Firestore needs a composite index for an equality filter combined with these sort
        // fields; without one, the failure listener is called instead.
        db.collection("matches")
                .whereEqualTo("statut_match", false)
                .orderBy("date_match", Query.Direction.ASCENDING)
                .orderBy("heure_match", Query.Direction.ASCENDING)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                        // The progress bar is hidden and the list shown on both success and
                        // failure, so the screen never stays on the spinner.
                        mProgressBar.setVisibility(View.GONE);
                        mCalendrierRecyclerView.setVisibility(View.VISIBLE);

                        // An empty result keeps the previous list on screen instead of clearing
                        // it.
                        if (!queryDocumentSnapshots.isEmpty()){

                            mListeCalendrier.clear();

                            for (DocumentSnapshot doc : queryDocumentSnapshots.getDocuments()){

                                Match match = doc.toObject(Match.class);
                                // The document id is not part of the document data, so it is
                                // copied onto the match by hand.
                                match.setId(doc.getId());
                                mListeCalendrier.add(match);

                            }

                            mCalendrierAdapter.notifyDataSetChanged();

                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The user may have left the screen before the failure came.
                        if (!isAdded()) return;

                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        mProgressBar.setVisibility(View.GONE);
                        mCalendrierRecyclerView.setVisibility(View.VISIBLE);

                    }
                });

    }

}
