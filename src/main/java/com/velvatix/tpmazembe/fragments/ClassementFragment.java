package com.velvatix.tpmazembe.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velvatix.tpmazembe.R;
import com.velvatix.tpmazembe.adapters.ClassementAdapter;
import com.velvatix.tpmazembe.models.SimpleDividerItemDecoration;
import com.velvatix.tpmazembe.models.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the league table fetched as JSON with Volley. Each non-empty reply is cached in the
 * activity's preferences, so a failed first load can still show the last table.
 */
public class ClassementFragment extends Fragment {

    // Google AdView
    private  AdView mAdView;

    // Pour permettre cacher des données
    private SharedPreferences sharedPref;
    // Sends every request of this view; stopped, with what it still holds, when the view goes.
    private RequestQueue mRequestQueue;
    // Indiquer si les données doivent se charger ou non
    private boolean itShouldLoadMore = true;

    //SwipeRefreshLayout
    private SwipeRefreshLayout swipeContainer;

    /**
     * Shared by refreshLoadData and firstLoadData. Both expect a JSON array in the shape
     * collectResults reads.
     */
    private  String URL_JSON = "https://club-site.example/wp-json/sportspress/v2/tables?leagues=6&seasons=92";

    // Liste des lignes du classement récupérée à partir du site web
    List<Table> mListeClassement = new ArrayList<>();


    // Zone de texte des résultats
    private AppCompatTextView results;
    // Le RecyclerView qui va afficher le classement
    private RecyclerView mClassementRecyclerView;
    // L'adapter que nous allons utiliser
    private ClassementAdapter mClassementAdapter;
    // La progress bar
    private ContentLoadingProgressBar mProgressBar;

    // Dates servant à décider quand recharger les données
    private Date mStartDate = new Date();
    private Date mCurrentDate;

    // Le constructeur
    public ClassementFragment() {
    }

    // La méthode onCreate()
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Activity-level preferences, so the cached table is shared by every fragment of this
        // activity that reads the same key.
        sharedPref = this.getActivity().getPreferences(Context.MODE_PRIVATE);

    }

    // Créer la vue du fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_classement, container, false);

        // Charger l'AdView
        mAdView = rootView.findViewById(R.id.adView_classement_fragment);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mClassementAdapter = new ClassementAdapter(getActivity(), mListeClassement);

        // Trouver la reference à la progress Bar
        mProgressBar = rootView.findViewById(R.id.progressBarClassement);

        // Trouver la vue
        mClassementRecyclerView = rootView.findViewById(R.id.recyclerViewClassement);
        mClassementRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mClassementRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mClassementRecyclerView.setHasFixedSize(true);
        mClassementRecyclerView.setAdapter(mClassementAdapter);

        mRequestQueue = Volley.newRequestQueue(getActivity());
        // Charger les données pour la première fois
        firstLoadData();

        //SwipeRefreshLayout
        swipeContainer = rootView.findViewById(R.id.swipeContainerClassement);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // swipeContainer is assigned before a swipe can fire, and refreshLoadData calls
                // setRefreshing on it. firstLoadData does not touch it, so it can run earlier.
                refreshLoadData();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_orange_dark,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Retourner la vue
        return rootView;
    }

    // La méthode onResume(). Elle recharge les données si plus d'une minute s'est écoulée depuis le dernier chargement
    @Override
    public void onResume() {

        super.onResume();

        if (mStartDate == null){

            mStartDate = new Date();

        }

        // get current date
        mCurrentDate = new Date();

        long interval_ms = mCurrentDate.getTime() - mStartDate.getTime();

        // toMinutes truncates, so a reload needs at least 2 full minutes. For example, 1 min 59 s
        // gives 1 and is skipped. The reload uses firstLoadData, so the progress bar shows and the
        // cache is the fallback.
        if (TimeUnit.MILLISECONDS.toMinutes(interval_ms) > 1) {

            // mettre à jour la date en accédéant à nouveau aux données
            mStartDate = new Date();

            firstLoadData();

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after the view has gone is dropped: the fragment may be detached.
        mRequestQueue.cancelAll(request -> true);
        mRequestQueue.stop();
    }

    /**
     * Pull-to-refresh load. Unlike firstLoadData, it leaves the progress bar alone and has no
     * cache fallback on error.
     */
    public void refreshLoadData(){

        // Stopper le chargement des données
        itShouldLoadMore = false;

        // Configurer la requête
        JsonArrayRequest request = new JsonArrayRequest(URL_JSON,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Autoriser le chargement des données
                        itShouldLoadMore = true;

                        // An empty array is neither cached nor shown, so the previous table and
                        // the previous cache stay.
                        if (response.length() > 0){

                            // Sauvegarder les données en cache
                            SharedPreferences.Editor editor = sharedPref.edit();
                            // The raw reply is stored before parsing, so the cache holds exactly
                            // what the server sent.
                            editor.putString(getString(R.string.preferences_classement), response.toString());
                            editor.apply();

                            // supprimer tout resultats antérieurs
                            mListeClassement.clear();

                            // créer la liste
                            collectResults(response);

                            // Annoncer que l'actualisation est terminée
                            swipeContainer.setRefreshing(false);

                        }
                        else {

                            Toast.makeText(getActivity(), "No data available", Toast.LENGTH_LONG).show();

                            // Annoncer que l'actualisation est terminée
                            swipeContainer.setRefreshing(false);

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Autoriser le chargement des données
                        itShouldLoadMore = true;

                        // cacher la progress bar
                        mProgressBar.setVisibility(View.GONE);

                        // Indiquer une erreur
                        Toast.makeText(getActivity(), R.string.app_probleme_connexion_internet, Toast.LENGTH_LONG).show();

                        // Annoncer que l'actualisation est terminée
                        swipeContainer.setRefreshing(false);


                    }
                });

        // Envoyer la requête
        mRequestQueue.add(request);
    }

    /**
     * Load used at startup and on resume. It shows the progress bar and, on error, falls back to
     * the cached reply.
     */
    public void firstLoadData(){

        // Stopper le chargement des données
        itShouldLoadMore = false;

        //Montrer la progress bar
        mProgressBar.setVisibility(View.VISIBLE);

        // configurer la requête
        JsonArrayRequest request = new JsonArrayRequest(URL_JSON,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        mClassementRecyclerView.setVisibility(View.VISIBLE);
                        // cacher la progress bar
                        mProgressBar.setVisibility(View.GONE);

                        // Autoriser le chargement des données
                        itShouldLoadMore = true;

                        if (response.length() > 0){

                            // Sauvegarder les données en cache
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString(getString(R.string.preferences_classement), response.toString());
                            editor.apply();

                            // supprimer tout resultats antérieurs
                            mListeClassement.clear();

                            // créer la liste
                            collectResults(response);

                        }
                        else {

                            Toast.makeText(getActivity(), "No data available", Toast.LENGTH_LONG).show();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Autoriser le chargement des données
                        itShouldLoadMore = true;

                        mClassementRecyclerView.setVisibility(View.VISIBLE);

                        // cacher la progress bar
                        mProgressBar.setVisibility(View.GONE);

                        // Indiquer une erreur
                        Toast.makeText(getActivity(), R.string.app_probleme_connexion_internet, Toast.LENGTH_LONG).show();

                        // Falls back to the last reply saved by either load method. A null value
                        // means nothing was ever cached.
                        String preferences_classement = sharedPref.getString(getString(R.string.preferences_classement), null);

                        if (preferences_classement != null){

                            try {

                                // If the cached text does not parse, the list is left as it was,
                                // because clear() only runs after parsing succeeds.
                                JSONArray arrayClassement = new JSONArray(preferences_classement);
                                // créer la liste
                                mListeClassement.clear();

                                collectResults(arrayClassement);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }



                        }
                        else {

                            // With no cache there is nothing to show, so the Volley error text is
                            // shown in a dialog on top of the toast.
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(error.toString())
                                    .show();

                        }

                    }
                });

        // Envoyer la requête
        mRequestQueue.add(request);

    }


    // Collecter les resultat et les afficher sur l'écran
    private void collectResults(JSONArray response){

        // Builds table rows from a reply and refreshes the adapter. Rows are only appended here;
        // callers clear the list first.
        try {

            // Only the first array element is read. Its "data" object holds one entry per table
            // row, keyed by name.
            JSONObject rootObj = response.getJSONObject(0);

            JSONObject obj = rootObj.getJSONObject("data");

            JSONArray names = obj.names();


            for (int i = 0; i < names.length(); i++){

                Table table = new Table();

                // Each value is read back as a string and parsed again as its own object.
                String rowText = obj.getString(names.getString(i));

                JSONObject rowObj = new JSONObject(rowText);
                // Every key must be present. A missing one throws and ends the whole pass, leaving
                // the rows added so far in the list without notifying the adapter.
                table.setPos(rowObj.getString("pos"));
                table.setName(rowObj.getString("name"));
                table.setMj(rowObj.getString("mj"));
                table.setMg(rowObj.getString("mg"));
                table.setMn(rowObj.getString("mn"));
                table.setMp(rowObj.getString("mp"));
                table.setBp(rowObj.getString("bp"));
                table.setBc(rowObj.getString("bc"));
                table.setGd(rowObj.getString("gd"));
                table.setPts(rowObj.getString("pts"));

                // Ignorer la ligne d'en-tête
                if (!(rowObj.getString("mj").contains("MJ"))) {

                    mListeClassement.add(table);

                }


            }

            // JSONObject does not keep key order, so rows are put in order with Table's own
            // comparison before display.
            Collections.sort(mListeClassement);
            mClassementAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            // Parse errors are only logged; the list shows whatever was collected.
            e.printStackTrace();
        }

    }



}
