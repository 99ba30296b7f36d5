package com.velvatix.tpmazembe.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.velvatix.tpmazembe.adapters.ResultatsAdapter;
import com.velvatix.tpmazembe.models.Match;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Lists finished matches from Firestore, newest first, and reloads when the user returns after
 * more than 4 minutes.
 */
public class ResultatsFragment extends Fragment {

    private RecyclerView mResultatsRecyclerView;
    private ResultatsAdapter mResultatsAdapter;
    private List<Match> mListeResultats;
    private FirebaseFirestore db;
    private ContentLoadingProgressBar mProgressBar;
    private AdView mAdView;
    private Date mStartDate = new Date();
    private Date mCurrentDate;

    public ResultatsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View vueDuFragment = inflater.inflate(R.layout.fragment_resultats, container, false);

        //Affichage de la bannière
        mAdView = vueDuFragment.findViewById(R.id.adView_resultats_matches_fragment);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Initialisation de la liste qui va pouvoir accueillir les donneés
        //à récupérer dans la base de données de Firestore
        mListeResultats = new ArrayList<>();

        // The adapter uses this same list, so clearing and refilling it and then notifying updates
        // the view.
        mResultatsAdapter = new ResultatsAdapter(getActivity(), mListeResultats);

        mProgressBar = vueDuFragment.findViewById(R.id.progressBarResultats);

        //Ajout de la liste à une vue rélative de la vue du fragment
        mResultatsRecyclerView = vueDuFragment.findViewById(R.id.recyclerViewResultats);
        mResultatsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mResultatsRecyclerView.setHasFixedSize(true);
        mResultatsRecyclerView.setAdapter(mResultatsAdapter);

        //Instance de Firestore pour la récupération de la liste
        db = FirebaseFirestore.getInstance();

        //Appel de la méthode qui va se charger de launcher la requête de la bd
        loadResults();

        return vueDuFragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(null == mStartDate) mStartDate = new Date();

        mCurrentDate = new Date();

        long diffInMilli = mCurrentDate.getTime() - mStartDate.getTime();

        // toMinutes truncates, so a reload needs at least 5 whole minutes away; 4 min 59 s gives 4
        // and nothing reloads.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diffInMilli);

        //Faire un reload après 4min
        if(minutes > 4){
            mStartDate = new Date();
            loadResults();
        }
    }

    //Lancer la requête dans notre base de données
    public void loadResults(){
        // Only matches with statut_match true, sorted by date and then time, both descending.
        // Firestore needs a composite index for an equality filter combined with these orderings;
        // without it the query fails and the failure listener runs.
        db.collection("matches")
                .whereEqualTo("statut_match", true)
                .orderBy("date_match", Query.Direction.DESCENDING)
                .orderBy("heure_match", Query.Direction.DESCENDING)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        mProgressBar.setVisibility(View.GONE);
                        mResultatsRecyclerView.setVisibility(View.VISIBLE);

                        // An empty result keeps whatever list was shown before instead of clearing
                        // it.
                        if(!queryDocumentSnapshots.isEmpty()){
                            mListeResultats.clear();
                            //Ajout de chaque document issu de la requête au sein d'une liste (mListeResultats)
                            for (DocumentSnapshot d: queryDocumentSnapshots.getDocuments()) {
                                Match matchActuel = d.toObject(Match.class);
                                // The document id is not one of the mapped fields, so it is copied
                                // onto the object separately.
                                matchActuel.setId(d.getId());
                                mListeResultats.add(matchActuel);
                            }
                            mResultatsAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The user may have left the screen before the failure came.
                        if (!isAdded()) return;
                        // Shows the raw Firestore exception message to the user.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        mProgressBar.setVisibility(View.GONE);
                        mResultatsRecyclerView.setVisibility(View.VISIBLE);
                    }
                });
    }
}
