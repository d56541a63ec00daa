/*
 * Startup screen that refreshes stored data and then opens MainActivity. With a network it runs
 * two chained requests: first the category index, then likes and banners. Each step moves on even
 * if it fails, so the main screen is reached after network or parse errors too. Without a network
 * it continues only if categories are already stored; otherwise it shows the connection dialog and
 * closes. Every write goes through the Realm opened in onCreate and closed in onDestroy.
 */
package mn.cyborg.xopomnews.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import io.realm.Realm;
import io.realm.RealmResults;

import mn.cyborg.xopomnews.R;
import mn.cyborg.xopomnews.main.MainActivity;
import mn.cyborg.xopomnews.model.Banner;
import mn.cyborg.xopomnews.model.Category;
import mn.cyborg.xopomnews.model.Likes;
import mn.cyborg.xopomnews.utillity.AppController;
import mn.cyborg.xopomnews.utillity.StaticHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {
    private String TAG = getClass().getSimpleName();
    private RelativeLayout rel;
    private Realm realm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        realm = Realm.getDefaultInstance();
        initUI();

        // Offline, stored categories are enough to continue; with none, the dialog is shown and
        // the activity finishes.
        if (StaticHelper.isNetworkAvailable(getApplicationContext())) {
            getData();
        } else {
            if (realm.where(Category.class).count() != 0)
                nextActivity();
            else {
                StaticHelper.connDialog(rel, getApplicationContext());
                finish();
            }
        }
    }

    private void initUI() {
        rel = (RelativeLayout) findViewById(R.id.rel);
    }

    /**
     * First step: fetches the category index and writes it with createOrUpdate. A successful
     * write, a response without categories and a request error all lead to getLocalData, so the
     * second step follows whenever this request ends.
     */
    private void getData() {
        Log.e(TAG, StaticHelper.catUrl);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, StaticHelper.basicUrl1 + "get_category_index",
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                final JSONArray jArr;
                try {
                    jArr = response.getJSONArray("categories");
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.createOrUpdateAllFromJson(Category.class, jArr);
                            // Only queues the second request; its response is delivered later,
                            // after this transaction has finished.
                            getLocalData();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // An answer without categories moves on as a failed fetch does.
                    getLocalData();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error);
                getLocalData();
            }
        });
        // 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(jsonObjReq, "categories");
    }

    /**
     * Second step: fetches likes and banners and then opens the main screen in every outcome.
     * Likes and banners are written in separate transactions, so if storing banners fails, the
     * likes already written stay.
     */
    private void getLocalData() {
        Log.e(TAG, StaticHelper.catUrl);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, StaticHelper.getDatasUrl,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Old banners are deleted before the new ones are read, so the previous set is
                    // gone even if storing the new set fails.
                    deleteBanners();
                    final JSONArray likesArr = response.optJSONArray("likes");
                    final JSONArray bannerArr = response.optJSONArray("bunner");
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.createOrUpdateAllFromJson(Likes.class, likesArr);
                        }
                    });
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            Log.e(TAG, "bunner json size: " + bannerArr);
                            realm.createOrUpdateAllFromJson(Banner.class, bannerArr);
                        }
                    });
                    nextActivity();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    nextActivity();
                    finish();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error);
                nextActivity();
                finish();
            }
        });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(jsonObjReq, "categories");
    }

    /**
     * Starts the main screen and finishes this one, so Back does not return to the splash, then
     * plays the slide-left transition.
     */
    private void nextActivity() {
        Intent mainInt = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainInt);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * Deletes every stored banner, beginning a transaction only when none is already open, and
     * commits it.
     */
    private void deleteBanners() {
        RealmResults<Banner> banners = realm.where(Banner.class).findAll();
        if (banners != null) {
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }
            banners.deleteAllFromRealm();
            realm.commitTransaction();
        }
    }
}
