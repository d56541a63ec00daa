/*
 * Shows one tab of news posts in a two-column staggered grid, backed by a Realm cache and loaded
 * page by page from the site's JSON API through Volley. The position argument is both the category
 * id in request URLs and the cat_id stored on each cached post, and 0 means the recent-posts feed.
 * Responses are flattened and written to Realm. Then either the list is rebuilt from the cache
 * with banner ads spliced in, or the new items are appended. A loading overlay covers the view
 * from each request until its response or error, and the Realm opened with each view is closed
 * with it.
 */
package mn.cyborg.xopomnews.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;

import mn.cyborg.xopomnews.R;
import mn.cyborg.xopomnews.adapter.PostAdapter;
import mn.cyborg.xopomnews.model.Banner;
import mn.cyborg.xopomnews.model.Posts;
import mn.cyborg.xopomnews.utillity.AppController;
import mn.cyborg.xopomnews.utillity.EndlessRecyclerViewScrollListener;
import mn.cyborg.xopomnews.utillity.RecyclerTouchListener;
import mn.cyborg.xopomnews.utillity.StaticHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PostsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Bundle key under which newInstance stores the tab position for onCreate to read back.
     */
    private static final String ARG_POSITION = "position";
    private String TAG = getClass().getSimpleName();
    /**
     * Tab position: 0 selects the recent-posts feed, and any other value is used as a category id.
     */
    private int position;
    private RecyclerView recyclerView;
    private PostAdapter adapter;
    private View rootView;
    private RelativeLayout rel, popupRel, adsRel;
    private Realm realm;
    private ImageView adsCloseIv, bottomAds;
    /**
     * The list the adapter shows: cached posts plus injected banner rows marked with cat_id "zar".
     * initAdapter rebuilds it, and later pages are appended to it.
     */
    private RealmList<Posts> postses;
    private SwipeRefreshLayout refLayout;
    /**
     * All stored banners, queried in onCreateView before any load so that initAdapter can read
     * them.
     */
    private RealmResults<Banner> banners;

    /**
     * The active type-4 banner shown in the bottom bar; its URL is opened when the bar's image is
     * tapped.
     */
    private Banner bottomBanner;

    /**
     * The framework restores arguments when it recreates the fragment, so position survives
     * recreation.
     */
    public static PostsFragment newInstance(int position) {
        PostsFragment fragment = new PostsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_post, container, false);

        // Must run before the banner query below, because initUI is where the Realm instance is
        // opened.
        initUI();
        setHasOptionsMenu(true);

        banners = realm.where(Banner.class).findAll();

        //getting content from server if network available cache otherwise
        if (StaticHelper.isNetworkAvailable(getActivity())){
            // Type 1 is a first load: cache the page, then rebuild the list from Realm.
            getData(position, 1, 1);
        }
        else if (realm.where(Posts.class).count()!=0){
            initAdapter();
        }else {
            StaticHelper.connDialog(rel, getActivity());
        }

        // Only type-4 banners drive the bottom bar. Each one overrides the visibility set by the
        // previous one, so the last type-4 banner in the results decides whether the bar shows.
        for (int i=0; i< banners.size(); i++){
            if ("4".equals(banners.get(i).getType())){
                if ("1".equals(banners.get(i).getActive())){
                    adsRel.setVisibility(View.VISIBLE);
                    bottomBanner = banners.get(i);
                    // DiskCacheStrategy.ALL caches both the downloaded source and the resized
                    // image on disk.
                    Glide.with(getActivity())
                            .load(banners.get(i).getContent())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(bottomAds);
                }else {
                    adsRel.setVisibility(View.GONE);
                }

            }
        }

        return rootView;
    }

    private void initUI() {
        popupRel = (RelativeLayout) rootView.findViewById(R.id.loader_rel);
        try {
            GifImageView givImageView = (GifImageView)rootView.findViewById(R.id.imageView);
            // The loading animation is decoded from a GIF resource; if that fails, only the stack
            // trace is printed and the overlay shows without it.
            GifDrawable gifFromResource = new GifDrawable( getResources(), R.drawable.loading );
            givImageView.setImageDrawable(gifFromResource);


        } catch (IOException e) {
            e.printStackTrace();
        }

        //getting realm instance
        realm = Realm.getDefaultInstance();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.news_rec);
        rel = (RelativeLayout) rootView.findViewById(R.id.rel);
        // Two vertical columns whose item heights may differ, so rows need not line up.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //swipe refresh
        refLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        refLayout.setOnRefreshListener(this);
        bottomAds = (ImageView) rootView.findViewById(R.id.ads_bottom);
        adsRel = (RelativeLayout) rootView.findViewById(R.id.ads_rel);
        adsCloseIv = (ImageView) rootView.findViewById(R.id.ads_close_iv);
        //swallows clicks on the ad bar so items beneath it are not clicked
        adsRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //opens browser on bottomAdsImgView click
        bottomAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bottomBanner is set only in onCreateView, when an active type-4 banner exists.
                Uri uri = Uri.parse(bottomBanner.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        adsCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsRel.setVisibility(View.GONE);
            }
        });

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (StaticHelper.isNetworkAvailable(getActivity())){
                    // The page number comes from the item count by integer division: 16 items (15
                    // posts plus one ad) give 16/14+1 = 2, and 31 items give page 3. Type 2
                    // appends the page instead of rebuilding the list.
                    getData(position, totalItemsCount/14 +1, 2);
                }
                else {
                    StaticHelper.connDialog(rel, getActivity());
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView,
                new PostAdapter.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Here position is the clicked row, shadowing the tab field; it indexes
                        // postses, the list given to the adapter, so ad rows are counted.
                        Posts localPosts = postses.get(position);

                        // cat_id "zar" marks the banner rows inserted by initAdapter, while real
                        // posts carry their tab position as cat_id.
                        if (!localPosts.getCat_id().equals("zar")){


                            // SinglePostActivity receives the post id, type 1 and the post's
                            // cat_id.
                            Intent singlePostInt = new Intent(getActivity(), SinglePostActivity.class);
                            singlePostInt.putExtra("id", localPosts.getId());
                            singlePostInt.putExtra("type", 1);
                            singlePostInt.putExtra("cat_id", localPosts.getCat_id());
                            startActivity(singlePostInt);
                            getActivity().overridePendingTransition(R.anim.anim_slide_in_left,
                                    R.anim.anim_slide_out_left);
                        }else {
                            //ads clicked
                            Uri uri = Uri.parse(localPosts.getContent());
                            // For an ad row, the content value is parsed as the URI that an
                            // external app opens.
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }



                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));


        popupRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //empty click listener to avoid clicks while loading
            }
        });


    }
    /**
     * Fetches one page for this tab. Type 1 caches the page and rebuilds the list from Realm; type
     * 2 caches it and appends only the new posts. The overlay stays up until the response or error
     * handler hides it.
     */
    private void getData(int id, int page, final int type) {
        shodPd();
        String url;
        //if position=0 it is recent posts fragment
        if (position ==0){
            url = StaticHelper.recentPostsUrl + "page=" + page;
        }else {
            // E.g. tab 5, page 2 requests postsUrl + "5&page=2", and tab 0, page 2 requests
            // recentPostsUrl + "page=2".
            url = StaticHelper.postsUrl + id + "&page=" + page;
        }
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(final JSONArray jArr) {

                // Only JSONException is caught per item. Any other exception, such as a post
                // without a title object, ends the transaction, which Realm cancels, and lands in
                // the outer catch.
                try {
                    //for caching
                    if (type==1){
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                for (int i=0; i<jArr.length(); i++){
                                    try {
                                        JSONObject jObj = jArr.optJSONObject(i);
                                        //cat_id is used for getting it from db if network not available
                                        jObj.put("cat_id", ""+position);
                                        // Flattens each API object into the fields the Posts model
                                        // reads: title and content become their rendered strings,
                                        // and thumbnail is the featured image address or null.
                                        jObj.put("title", jObj.optJSONObject("title").optString("rendered"));
                                        jObj.put("thumbnail", StaticHelper.thumbnail(jObj));
                                        jObj.put("content", jObj.optJSONObject("content").optString("rendered"));
                                        // A post whose primary key is already stored is updated,
                                        // not added again; overwriting cat_id ties it to the tab
                                        // that fetched it last.
                                        realm.createOrUpdateObjectFromJson(Posts.class, jObj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        // Runs after the transaction has committed, so the query in initAdapter
                        // sees the new page.
                        initAdapter();

                    }
                    else if (type ==2){
                        // Collects the managed objects Realm returns, so only this page's posts
                        // are appended.
                        final RealmList<Posts> postsList = new RealmList<>();

                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {

                                for (int i=0; i<jArr.length(); i++){
                                    try {
                                        JSONObject jObj = jArr.optJSONObject(i);
                                        jObj.put("cat_id", ""+position);
                                        jObj.put("title", jObj.optJSONObject("title").optString("rendered"));
                                        jObj.put("thumbnail", StaticHelper.thumbnail(jObj));
                                        jObj.put("content", jObj.optJSONObject("content").optString("rendered"));
                                        Posts post = realm.createOrUpdateObjectFromJson(Posts.class, jObj);
                                        postsList.add(post);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        // The size is read before addAll so the inserted range starts at the first
                        // new row: 16 rows plus 15 new ones notify positions 16 to 30.
                        int curSize = adapter.getItemCount();
                        postses.addAll(postsList);
                        adapter.notifyItemRangeInserted(curSize, postsList.size());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached both on success and after a caught exception; the error listener hides
                // the overlay for failed requests.
                hidePd();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error);
                hidePd();
            }
        });
        // Each attempt waits up to 30 seconds, using Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "postses");
    }

    /**
     * Rebuilds the list from the cache, newest first, then inserts active type 1 or 2 banners
     * every ten rows. The rows are copied into a standalone RealmList, so ad rows can be added
     * without writing to Realm.
     */
    private void initAdapter() {
        //db caching
        RealmResults res = realm.where(Posts.class).equalTo("cat_id",""+position)
                .findAllSorted("date", Sort.DESCENDING);
        postses = new RealmList<>();
        postses.addAll(res);

        //adding ads to list
        int maxIndex = postses.size()/10;

        // Banner i goes to index i*10+10 only if banner i exists and is an active type 1 or 2.
        // E.g. 25 posts give maxIndex 2: inserts at 10 (size becomes 26) and 20 (size 27) succeed,
        // while index 30 exceeds the size, throws, and is skipped by the catch.
        for (int i = 0; i<=maxIndex; i++){
            try {
                Banner banner = banners.get(i);
                if ("1".equals(banner.getType()) || "2".equals(banner.getType())){
                    if("1".equals(banner.getActive())){
                        postses.add(i * 10 +10,
                                new Posts(banner.getId(),"zar",
                                        banner.getName(),
                                        banner.getContent(),
                                        banner.getContent(),
                                        banner.getUrl(),
                                        banner.getUrl()));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // A new adapter over the rebuilt list replaces any earlier one.
        adapter = new PostAdapter(getActivity(), postses);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Shows the overlay, whose empty click listener keeps taps from reaching the list while a
     * request runs.
     */
    private void shodPd(){
        popupRel.setVisibility(View.VISIBLE);
    }
    private void hidePd(){
        popupRel.setVisibility(View.GONE);
        // Also stops the swipe-refresh spinner, so one call closes both loading indicators.
        if (refLayout != null && refLayout.isRefreshing()) {
            refLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //each created view opened its own realm instance
        realm.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        popupRel.setVisibility(View.GONE);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.settings_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                // Search opens only when a network connection exists; otherwise the tap does
                // nothing.
                if (StaticHelper.isNetworkAvailable(getActivity())){
                    Intent searchInt = new Intent(getActivity(), SearchActivity.class);
                    startActivity(searchInt);
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                }

                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Swipe-to-refresh: reloads page 1 of this tab and replaces the shown items with it.
     */
    @Override
    public void onRefresh() {
        //no list has loaded yet, e.g. offline with nothing stored
        if (adapter == null) initAdapter();
        // adapter.clear runs here, before the request, and again on success before the new page is
        // added.
        adapter.clear();
        shodPd();
        //if position=0 it is recent posts fragment
        String url;

        if (position ==0){
            url = StaticHelper.recentPostsUrl + "page=1";
        }else {
            // The same URL rules as getData, always for page 1.
            url = StaticHelper.postsUrl + position + "&page=1";
        }
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(final JSONArray jArr) {

                try {

                    final RealmList<Posts> postsList = new RealmList<>();

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            for (int i=0; i<jArr.length(); i++){
                                try {
                                    JSONObject jObj = jArr.optJSONObject(i);
                                    jObj.put("cat_id", position);
                                    jObj.put("title", jObj.optJSONObject("title").optString("rendered"));
                                    jObj.put("thumbnail", StaticHelper.thumbnail(jObj));
                                    jObj.put("content", jObj.optJSONObject("content").optString("rendered"));
                                    // Stored the same way as in getData, with the same flattening
                                    // and update-by-key.
                                    Posts post = realm.createOrUpdateObjectFromJson(Posts.class, jObj);
                                    postsList.add(post);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                    adapter.clear();
                    // Banner rows are not inserted on this path; only initAdapter splices them in.
                    postses.addAll(postsList);
                    // Notifies every row of postses, starting at 0, as newly inserted.
                    adapter.notifyItemRangeInserted(0, postses.size());



                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Hides the overlay and stops the refresh spinner on success; the error listener
                // does the same on failure.
                hidePd();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error);
                hidePd();
            }
        });
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "postses");
    }
}
