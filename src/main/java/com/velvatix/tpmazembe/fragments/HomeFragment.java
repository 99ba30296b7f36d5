/*
 * Shows a paged list of club news articles fetched as JSON with Volley, under a banner ad, with
 * pull-to-refresh and loading on scroll. onCreateView builds the list and requests the first page.
 * After that, the scroll listener, the swipe listener and onResume call firstLoadData, loadMore or
 * refreshLoadData. Each of these sends one GET for 15 posts of page mPage and passes the reply to
 * collectArticles, which appends parsed Article objects to the list the adapter reads. The flags
 * itShouldLoadMore, itFirstTimeLoad and fromConnexionFailure, shared by all the callbacks, decide
 * which request runs next and whether the list stays visible. A successful first page is also
 * saved in the activity's preferences and shown again when a later first load fails.
 */
package com.velvatix.tpmazembe.fragments;

import android.content.Context;
import android.content.SharedPreferences;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velvatix.tpmazembe.R;
import com.velvatix.tpmazembe.adapters.ArticleAdapter;
import com.velvatix.tpmazembe.models.Article;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    private RecyclerView mArtRecyclerView;
    /**
     * Next page number to request. firstLoadData and refreshLoadData set it to 1, and their
     * success sets it to 2. Each loadMore reply adds one, so after a first load and two scroll
     * loads it is 4.
     */
    private int mPage;
    /**
     * Cleared while a request is in flight and set again by every response and error callback, so
     * the scroll listener cannot start a second request meanwhile.
     */
    private boolean itShouldLoadMore = true;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Posts per page, sent as the count parameter, so each request's query ends with count=15
     * followed by the page parameter.
     */
    private static final int ARTICLE_TO_LOAD = 15;
    private String URL_JSON = "https://club-news.example/?json=get_recent_posts&count=";
    /**
     * The same list instance the adapter reads. It is only cleared and appended in place, never
     * replaced, so notifyDataSetChanged shows each change.
     */
    private List<Article> mListArticle = new ArrayList<>();
    private ArticleAdapter mArtAdapter;
    private ContentLoadingProgressBar mProgressBar;
    private AdView mAdView;
    private SharedPreferences sharedPref;
    /** Sends every request of this view; stopped, with what it still holds, when the view goes. */
    private RequestQueue mRequestQueue;
    /**
     * Stays true until a page has loaded; while true, reaching the bottom reruns firstLoadData
     * instead of loadMore. The error callbacks of firstLoadData and loadMore set it back to true.
     */
    private boolean itFirstTimeLoad = true;
    /**
     * Set after a failed first load has shown the cached articles, or after a failed loadMore.
     * While set, firstLoadData keeps the current list visible during its request and does not
     * reload the cache if it fails again.
     */
    private boolean fromConnexionFailure = false;
    /**
     * Time of the last automatic reload, starting when the fragment is constructed; onResume
     * measures the elapsed time from it.
     */
    private Date mStartDate = new Date();
    private Date mCurrentDate;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home, container, false);
        // Activity-level private preferences that hold the raw JSON of the last stored first page,
        // read back when the network fails.
        sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);

        //Affichage de la bannière
        mAdView = v.findViewById(R.id.adView_home_fragment);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mProgressBar = v.findViewById(R.id.progressBarHome);

        mArtAdapter = new ArticleAdapter(getActivity(), mListArticle);

        mArtRecyclerView = v.findViewById(R.id.recyclerViewHome);
        mArtRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mArtRecyclerView.setHasFixedSize(true);
        mArtRecyclerView.setAdapter(mArtAdapter);

        mPage = 1;
        // The queue must exist before firstLoadData, which adds its request to it. A new queue is
        // built every time the view is created, matching the stop in onDestroyView.
        mRequestQueue = Volley.newRequestQueue(getActivity());
        firstLoadData();

        //Gestion du SwipeRefresh layout
        // Lookup the swipe container view
        swipeContainer = v.findViewById(R.id.swipeContainer);

        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLoadData();
            }
        });

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(
                android.R.color.holo_orange_dark,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        //Fin de SwipeRefreshContainer

        mArtRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //When reach the bottom of the list
                if (dy > 0) {
                    // Any positive direction asks whether the list can still scroll down, so false
                    // means the last item is fully shown. Together with dy > 0, loading starts
                    // only on a downward scroll that reaches the end.
                    if (!recyclerView.canScrollVertically(130)) {
                        //Load Datas with pagination
                        if (itShouldLoadMore && !itFirstTimeLoad) {
                            // The next page is fetched only after a successful first page;
                            // otherwise the branch below retries page 1.
                            loadMore();
                        } else if (itShouldLoadMore) {
                            firstLoadData();
                        }

                    }
                }
            }
        });

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();

        if(null == mStartDate) mStartDate = new Date();

        mCurrentDate = new Date();

        long diffInMilli = mCurrentDate.getTime() - mStartDate.getTime();

        // toMinutes truncates, so a reload needs five whole minutes: 4 min 59 s gives 4 and no
        // reload, while 5 min 0 s gives 5.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diffInMilli);


        //Faire un reload après 4min
        if(minutes > 4){
            // The timer restarts before the request, so the next automatic reload again needs five
            // more minutes.
            mStartDate = new Date();
            firstLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after the view has gone is dropped: the fragment may be detached.
        mRequestQueue.cancelAll(request -> true);
        // Stopping ends the queue's dispatch threads; onCreateView creates a fresh queue if the
        // view comes back.
        mRequestQueue.stop();
    }

    //Fonction de chargement des articles lors
    //du retournement sur la page
    public void firstLoadData() {
        // On a normal first load the list is hidden behind the progress bar. After a failure that
        // showed cached articles, that list stays visible while the retry runs.
        if (fromConnexionFailure) {
            mArtRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mArtRecyclerView.setVisibility(View.GONE);
        }
        mProgressBar.setVisibility(View.VISIBLE);
        //it should not reload
        itShouldLoadMore = false;
        //Reinitialize the Page
        mPage = 1;
        //Make a call to the articles API
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_JSON + ARTICLE_TO_LOAD + "&page=" + mPage,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        itShouldLoadMore = true;
                        itFirstTimeLoad = false;
                        fromConnexionFailure = false;
                        mArtRecyclerView.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        // An empty body leaves the list, the cache and mPage unchanged and only
                        // shows a toast.
                        if (response.length() > 0) {
                            //stocker la liste des articles dans la mémoire de l'application
                            SharedPreferences.Editor editor = sharedPref.edit();
                            // Only non-empty first-page replies are saved here and in
                            // refreshLoadData, so the cache never holds pages fetched by loadMore.
                            // clear runs before collectArticles, so page 1 replaces the list
                            // instead of being appended.
                            editor.putString(getString(R.string.preferences_articles), response);
                            editor.apply();
                            //increment the page
                            mPage = mPage + 1;
                            //Clear the existing data in the list
                            clear();
                            //display articles on the recyclerView
                            collectArticles(response);
                        } else {
                            Toast.makeText(getActivity(), "No data available", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        itShouldLoadMore = true;
                        // Setting this back to true makes the next bottom scroll retry
                        // firstLoadData rather than loadMore.
                        itFirstTimeLoad = true;
                        Toast.makeText(getActivity(), R.string.app_probleme_connexion_internet, Toast.LENGTH_LONG).show();
                        mArtRecyclerView.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);

                        //Chargement des articles précedemment stockés
                        if (!fromConnexionFailure) {
                            // The cache is read only when it is not already on screen, so repeated
                            // failures do not rebuild the list. The flag below is set only when a
                            // cached reply existed.
                            String articles = sharedPref.getString(getString(R.string.preferences_articles), null);
                            if (articles != null) {
                                clear();
                                collectArticles(articles);
                                fromConnexionFailure = true;
                            }
                        }
                    }
                });
        // Volley delivers the listener calls on the main thread, so they can change views
        // directly.
        mRequestQueue.add(stringRequest);
    }

    //LOAD DATA ON SCROLL OF RECYCLERVIEW
    public void loadMore() {
        //it should not reload
        itShouldLoadMore = false;
        mProgressBar.setVisibility(View.VISIBLE);

        // Asks for page mPage without clearing, so the parsed posts are appended below the ones
        // already shown.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_JSON + ARTICLE_TO_LOAD + "&page=" + mPage,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mProgressBar.setVisibility(View.GONE);
                        itShouldLoadMore = true;
                        itFirstTimeLoad = false;
                        fromConnexionFailure = false;
                        //increment the page
                        mPage = mPage + 1;
                        // mPage has already advanced at this point, so even an empty reply moves
                        // the next scroll on to the following page.
                        if (response.length() > 0) {
                            collectArticles(response);
                        } else {
                            Toast.makeText(getActivity(), "No data available", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        itShouldLoadMore = true;
                        // After a failed page, the next bottom scroll runs firstLoadData. That
                        // restarts from page 1 and clears the list, and fromConnexionFailure keeps
                        // the old list visible while it loads.
                        itFirstTimeLoad = true;
                        fromConnexionFailure = true;
                        Toast.makeText(getActivity(), R.string.app_probleme_connexion_internet, Toast.LENGTH_LONG).show();
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
        mRequestQueue.add(stringRequest);
    }

    //Methode de rechargement
    public void refreshLoadData() {

        //it should not reload
        itShouldLoadMore = false;
        //Reinitialiser la page
        mPage = 1;

        //Faire un appel à l'API pour la récupération des articles
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_JSON + ARTICLE_TO_LOAD + "&page=" + mPage,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // No progress bar is used here; the swipe spinner is the only indicator,
                        // and both success branches and the error listener stop it.
                        itShouldLoadMore = true;
                        itFirstTimeLoad = false;
                        //increment the page
                        mPage = mPage + 1;
                        if (response.length() > 0) {
                            //stocker la liste des articles dans la mémoire de l'application
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString(getString(R.string.preferences_articles), response);
                            editor.apply();
                            //effacer les données préalable
                            clear();
                            //Afficher les articles dans la liste
                            collectArticles(response);
                            swipeContainer.setRefreshing(false);
                        } else {
                            Toast.makeText(getActivity(), "No data available", Toast.LENGTH_LONG).show();
                            swipeContainer.setRefreshing(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        itShouldLoadMore = true;
                        Toast.makeText(getActivity(), R.string.app_probleme_connexion_internet, Toast.LENGTH_LONG).show();
                        swipeContainer.setRefreshing(false);
                    }
                });
        mRequestQueue.add(stringRequest);
    }


    // Clean all elements of the recycler
    public void clear() {
        // Only empties the backing list and notifies nobody. Callers follow it with
        // collectArticles, whose notifyDataSetChanged redraws the list.
        mListArticle.clear();
    }

    private void collectArticles(String response) {
        JSONArray posts;
        try {
            JSONObject json = new JSONObject(response);
            posts = json.getJSONArray("posts");

            // Articles go into this local list and are added in one addAll after the loop. A
            // JSONException or ParseException in any post therefore drops every post of that
            // reply, and after a clear the list stays empty.
            List<Article> listArticles = new ArrayList<>();
            Article articleModel;

            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                articleModel = new Article();

                articleModel.setTitle(post.getString("title"));
                articleModel.setContent(post.getString("content"));
                articleModel.setUrl(post.getString("url"));

                String date = post.getString("date");
                Date myDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(date);
                // The output is a two-digit day, a slash and the full month name in the device
                // locale; for example, day 5 of March becomes 05/March under English.
                String dateOuput = new SimpleDateFormat("dd/MMMM", Locale.getDefault()).format(myDate);

                articleModel.setDate(dateOuput);

                // With two or more categories the second one's title is used, otherwise the first.
                // An empty categories array throws and stops parsing as described above.
                if (posts.getJSONObject(i).getJSONArray("categories").length() > 1) {
                    articleModel.setCategory(posts.getJSONObject(i).getJSONArray("categories").getJSONObject(1).getString("title"));

                } else {
                    articleModel.setCategory(posts.getJSONObject(i).getJSONArray("categories").getJSONObject(0).getString("title"));
                }

                // Gérer l'image par défaut dans le cas où les métadonnées imageUrl n'est pas fourni
                try {
                    // This lookup alone is guarded: a post with no thumbnail_images or no
                    // medium_large entry gets the fixed default image URL, and the loop continues.
                    articleModel.setImageUrl(post.getJSONObject("thumbnail_images").getJSONObject("medium_large").getString("url"));

                } catch (JSONException e) {
                    articleModel.setImageUrl("https://club-news.example/wp-content/uploads/2019/10/default_image.jpg");
                }

                listArticles.add(articleModel);
            }

            mListArticle.addAll(listArticles);
            //mise à jour de l'adapter
            mArtAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            // Parse failures are only logged. The adapter is not notified, so the screen keeps
            // whatever the list held before.
            e.printStackTrace();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


}
