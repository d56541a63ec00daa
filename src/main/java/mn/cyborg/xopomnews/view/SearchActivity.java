/*
 * Runs a text search against a remote post endpoint, stores the returned posts in Realm tagged
 * with the search text, and shows them in a two-column staggered grid. Pressing the search button
 * records the text and loads page 1 through getData, which rebuilds the adapter from every stored
 * post carrying that tag. Scrolling near the end calls getDataSecond with the next page number,
 * which appends only the newly returned posts to the existing list. Each request shows the loader
 * overlay until its response or error arrives. The Realm instance is opened in initUI and closed
 * in onDestroy, and every query and write here goes through it.
 */
package mn.cyborg.xopomnews.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.IOException;

import mn.cyborg.xopomnews.R;
import mn.cyborg.xopomnews.adapter.SearchAdapter;
import mn.cyborg.xopomnews.model.SearchPost;
import mn.cyborg.xopomnews.utillity.AppController;
import mn.cyborg.xopomnews.utillity.EndlessRecyclerViewScrollListener;
import mn.cyborg.xopomnews.utillity.GridSpacingItemDecoration;
import mn.cyborg.xopomnews.utillity.StaticHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SearchActivity extends AppCompatActivity {
    /**
     * Log tag built from the runtime class name, used for the request URL and error logs.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * List bound to the adapter: initAdapter replaces it, and getDataSecond appends to it, so its
     * insert notifications rely on the adapter still holding this same list.
     */
    private RealmList<SearchPost> posts;
    private SearchAdapter adapter;
    /**
     * Opened in initUI and closed in onDestroy; all reads and writes in this screen go through it.
     */
    private Realm realm;
    private RecyclerView recyclerView;
    /**
     * Loader overlay, made visible by shodPd and hidden by hidePd around each request.
     */
    private RelativeLayout popupRel;
    /**
     * The last submitted search text. It stays null until the search button is pressed and is
     * reused by every later page request.
     */
    private String searchText = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initUI();
    }

    /**
     * Read only when the search button is pressed; typing alone starts no request.
     */
    private EditText searchEt;

    private void initUI() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Root layout, passed to connDialog when scrolling needs another page but no network is
        // available.
        final RelativeLayout rel = (RelativeLayout) findViewById(R.id.rel);
        popupRel = (RelativeLayout) findViewById(R.id.loader_rel);
        // Sets the animated loading image on the overlay; if the resource cannot be decoded, the
        // stack trace is printed and the overlay still works without it.
        try {
            GifImageView givImageView = (GifImageView) findViewById(R.id.imageView);
            GifDrawable gifFromResource = new GifDrawable(getResources(), R.drawable.loading);
            givImageView.setImageDrawable(gifFromResource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        searchEt = (EditText) findViewById(R.id.search_et);
        ImageView searchBtn = (ImageView) findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is copied into the field because later page requests and the query in
                // initAdapter read searchText, not the edit box.
                searchText = searchEt.getText().toString();
                getData(1);
            }
        });
        realm = Realm.getDefaultInstance();

        recyclerView = (RecyclerView) findViewById(R.id.news_rec);
        // Two vertical columns, matching the 2 passed to the spacing decoration, which puts a 10
        // dp gap between items and along the outer edges.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, StaticHelper.dpToPx(getApplicationContext(), 10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The page comes from the item count, not the listener's page argument. For
                // example, 14 items give 14 / 14 + 1 = 2, and 28 give 3. Integer division means 20
                // items also give 2. The divisor must equal per_page=14 in the request URLs, or
                // pages are skipped or repeated.
                if (StaticHelper.isNetworkAvailable(getApplicationContext()))
                    getDataSecond(totalItemsCount / 14 + 1);
                else
                    StaticHelper.connDialog(rel, getApplicationContext());
            }
        });
    }

    /**
     * Loads the first page of a new search: it shows the loader, stores each returned post tagged
     * with searchText, then rebuilds the adapter. Because the rebuild selects every stored post
     * with that tag, results kept from an earlier identical search appear as well.
     */
    private void getData(int page) {
        shodPd();
        // Uri.encode escapes spaces and symbols in the search text; the fields parameter trims
        // each post to id, title, date, content, link, featured image and first term.
        String url = StaticHelper.searcgPostUrl + Uri.encode(searchText) + "&page=" + page + "&_embed&fields=_embedded.wp:featuredmedia.first.source_url,title,id,date,content,link,_embedded.wp:term.first.first.id&per_page=14";
        Log.e(TAG, url);
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(final JSONArray response) {
                try {
                    // The whole page is written in one transaction, and a post whose JSON handling
                    // throws is skipped while the others are kept.
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject jObj = response.optJSONObject(i);
                                    // Tagging each row with the search text is what lets
                                    // initAdapter select this search's results. The nested title,
                                    // image and content objects are flattened to plain strings
                                    // before mapping to SearchPost. A post without an embedded
                                    // featured image gets no thumbnail.
                                    jObj.put("cat_id", searchText);
                                    jObj.put("title", jObj.optJSONObject("title").optString("rendered"));
                                    jObj.put("thumbnail", StaticHelper.thumbnail(jObj));
                                    jObj.put("content", jObj.optJSONObject("content").optString("rendered"));
                                    // createOrUpdate overwrites a post already stored under the
                                    // same primary key instead of adding a second copy.
                                    realm.createOrUpdateObjectFromJson(SearchPost.class, jObj);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Runs after the transaction has committed, so the query in initAdapter sees
                    // this page.
                    initAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The loader is hidden whether storing succeeded or threw.
                hidePd();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error);
                hidePd();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq,
                "search_posts");
    }

    /**
     * Loads a later page of the current search for endless scrolling. Unlike getData, it keeps the
     * current adapter and appends only the posts returned by this request, collected in newPosts
     * as they are written.
     */
    private void getDataSecond(int page) {
        shodPd();
        String url = StaticHelper.searcgPostUrl + Uri.encode(searchText) + "&_embed&fields=_embedded.wp:featuredmedia.first.source_url,title,id,date,content,link,_embedded.wp:term.first.first.id&per_page=14&page=" + page;
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(final JSONArray response) {
                try {
                    // Unmanaged list that collects the managed objects returned by each write, in
                    // response order.
                    final RealmList<SearchPost> newPosts = new RealmList<>();
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject jObj = response.optJSONObject(i);
                                    jObj.put("cat_id", searchText);
                                    jObj.put("title", jObj.optJSONObject("title").optString("rendered"));
                                    jObj.put("thumbnail", StaticHelper.thumbnail(jObj));
                                    jObj.put("content", jObj.optJSONObject("content").optString("rendered"));
                                    newPosts.add(realm.createOrUpdateObjectFromJson(SearchPost.class, jObj));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Example: 14 rows are shown and 14 arrive, so curSize is 14 and 14 rows are
                    // reported as inserted at position 14, and only they animate in. An empty
                    // response reports a count of 0.
                    int curSize = adapter.getItemCount();
                    posts.addAll(newPosts);
                    adapter.notifyItemRangeInserted(curSize, posts.size() - curSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hidePd();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error);
                hidePd();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq,
                "search_posts");
    }

    /**
     * Queries every post tagged with the current search text, copies them into a fresh list and
     * binds a new adapter, replacing whatever the grid showed before.
     */
    private void initAdapter() {
        // "" + searchText turns a null search text into the string "null".
        RealmResults res = realm.where(SearchPost.class).equalTo("cat_id", "" + searchText).findAll();
        posts = new RealmList<>();
        posts.addAll(res);
        adapter = new SearchAdapter(getApplicationContext(), posts);
        recyclerView.setAdapter(adapter);
    }

    private void shodPd() {
        popupRel.setVisibility(View.VISIBLE);
    }

    private void hidePd() {
        popupRel.setVisibility(View.GONE);
    }

    /**
     * Adds the slide-right exit animation; the toolbar's back arrow also comes through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * Closes the Realm opened in initUI, after which the pending callbacks can no longer use it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
