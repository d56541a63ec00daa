/*
 * Reads the intent extras, then fills the screen from the default Realm before touching the
 * network: the post, related rows with the same cat_id, the stored like counts and the stored
 * comments. getComments then fetches comments from the server, upserts them and redraws the list.
 * vote and submitComment send GET requests through the shared Volley queue and write their answers
 * into Realm inside transactions. Everything shown comes from the SavedPost in post, which the
 * save menu item copies into Realm.
 */
package mn.cyborg.xopomnews.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import mn.cyborg.xopomnews.R;
import mn.cyborg.xopomnews.adapter.CommentAdapter;
import mn.cyborg.xopomnews.adapter.PostAdapter;
import mn.cyborg.xopomnews.adapter.RelatedPostAdapter;
import mn.cyborg.xopomnews.adapter.SearchRelatedPostAdapter;
import mn.cyborg.xopomnews.model.Comment;
import mn.cyborg.xopomnews.model.LikedPost;
import mn.cyborg.xopomnews.model.Likes;
import mn.cyborg.xopomnews.model.Posts;
import mn.cyborg.xopomnews.model.SavedPost;
import mn.cyborg.xopomnews.model.SearchPost;
import mn.cyborg.xopomnews.utillity.AppController;
import mn.cyborg.xopomnews.utillity.MyBounceInterpolator;
import mn.cyborg.xopomnews.utillity.MyWebChromeClient;
import mn.cyborg.xopomnews.utillity.RecyclerTouchListener;
import mn.cyborg.xopomnews.utillity.SharedPreference;
import mn.cyborg.xopomnews.utillity.StaticHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post screen, started with the extras id, cat_id and type. type 2 shows a stored search result,
 * any other type a stored feed post (or, when the feed no longer holds it, the saved copy). It shows
 * the post, its related posts, comments with a form to add one, the like and unlike counts, and
 * a save action.
 */
public class SinglePostActivity extends AppCompatActivity {
    /**
     * Log tag. getClass() gives the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Opened in onCreate and used by every callback, including Volley responses that arrive later
     * on the main thread.
     */
    private Realm realm;
    /**
     * id names the shown post. catId is the feed category or search text used to pick related
     * rows.
     */
    private String id, catId;
    /**
     * Holds either an unmanaged copy of the feed or search row, or the managed saved row itself
     * when the feed no longer has the post.
     */
    private SavedPost post;
    private RecyclerView relatedRec, commentRec;
    private TextView likeTv, unlikeTv;
    private EditText nameEt, emailEt, contentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_post);
        realm = Realm.getDefaultInstance();
        id = getIntent().getStringExtra("id");
        catId = getIntent().getStringExtra("cat_id");
        // initUI runs before the branch below because the branch sets adapters on relatedRec,
        // which initUI looks up.
        initUI();

        // A missing type extra counts as 1, the feed case.
        if (getIntent().getIntExtra("type", 1) == 2) {
            SearchPost row = realm.where(SearchPost.class).equalTo("id", id).findFirst();
            // The row is copied into an unmanaged SavedPost so that showPost and the save action
            // handle search and feed posts the same way.
            post = new SavedPost(row.getId(), row.getTitle(), row.getContent(), row.getDate(),
                    row.getThumbnail(), row.getCat_id(), row.getLink());
            // Related search rows are those stored for the same search text, minus this post. This
            // list gets no tap handler.
            relatedRec.setAdapter(new SearchRelatedPostAdapter(this, realm.where(SearchPost.class)
                    .equalTo("cat_id", catId).notEqualTo("id", id).findAll()));
        } else {
            Posts row = realm.where(Posts.class).equalTo("id", id).findFirst();
            // Falls back to the saved row, so a saved post still opens after the feed rows for it
            // are gone.
            post = row == null ? realm.where(SavedPost.class).equalTo("id", id).findFirst()
                    : new SavedPost(row.getId(), row.getTitle(), row.getContent(), row.getDate(),
                    row.getThumbnail(), row.getCat_id(), row.getLink());
            // Declared final so the click listener can read it. RealmResults is live, so position
            // indexes the results as they stand at tap time.
            final RealmResults<Posts> related = realm.where(Posts.class)
                    .equalTo("cat_id", catId).notEqualTo("id", id).findAll();
            relatedRec.setAdapter(new RelatedPostAdapter(this, related));
            relatedRec.addOnItemTouchListener(new RecyclerTouchListener(this, relatedRec,
                    new PostAdapter.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            // Each tap opens another SinglePostActivity on top, always as a feed
                            // post (type 1) with the tapped row's own cat_id.
                            Intent singlePostInt = new Intent(SinglePostActivity.this, SinglePostActivity.class);
                            singlePostInt.putExtra("id", related.get(position).getId());
                            singlePostInt.putExtra("type", 1);
                            singlePostInt.putExtra("cat_id", related.get(position).getCat_id());
                            startActivity(singlePostInt);
                        }

                        @Override
                        public void onLongClick(View view, int position) {
                        }
                    }));
        }
        // Stored data is shown first, then getComments refreshes the comments from the server.
        // showLikes receives null, and shows zeros, when no counts are stored yet.
        showPost();
        showLikes(realm.where(Likes.class).equalTo("post_id", id).findFirst());
        showComments();
        getComments();
    }

    private void initUI() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        relatedRec = (RecyclerView) findViewById(R.id.related_rec);
        // Related posts scroll sideways in a single row.
        relatedRec.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        commentRec = (RecyclerView) findViewById(R.id.comment_rec);
        commentRec.setLayoutManager(new LinearLayoutManager(this));
        // Turning off nested scrolling stops the comment list scrolling on its own, so it moves
        // with the page around it.
        commentRec.setNestedScrollingEnabled(false);
        likeTv = (TextView) findViewById(R.id.like_tv);
        unlikeTv = (TextView) findViewById(R.id.unlike_tv);
        nameEt = (EditText) findViewById(R.id.comment_name_et);
        emailEt = (EditText) findViewById(R.id.comment_email_et);
        contentEt = (EditText) findViewById(R.id.comment_content_et);

        findViewById(R.id.like_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // vote appends the post id to the like or unlike URL.
                vote(v, "like", StaticHelper.likeUrl);
            }
        });
        findViewById(R.id.unlike_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(v, "unlike", StaticHelper.unlikeUrl);
            }
        });
        findViewById(R.id.comment_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });
    }

    private void showPost() {
        ((TextView) findViewById(R.id.single_post_title)).setText(Html.fromHtml(post.getTitle()));
        ((TextView) findViewById(R.id.single_post_date)).setText(post.getDate());
        // DiskCacheStrategy.ALL keeps both the original image and the resized one on disk.
        Glide.with(this).load(post.getThumbnail()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) findViewById(R.id.single_post_iv));

        WebView webView = (WebView) findViewById(R.id.single_post_web);
        webView.setWebChromeClient(new MyWebChromeClient(this));
        // SharedPreference answers 1 when no font size has been saved.
        int fontSize = new SharedPreference().getValue(this, StaticHelper.fontKeyStr);
        // Any other saved value replaces the WebView's default font size.
        if (fontSize != 1) {
            webView.getSettings().setDefaultFontSize(fontSize);
        }
        // The post body is HTML and is handed to the WebView as a UTF-8 page.
        webView.loadDataWithBaseURL(null, post.getContent(), "text/html", "UTF-8", null);
    }

    private void showLikes(Likes likes) {
        // When no counts are stored yet, both counters show 0.
        likeTv.setText(likes == null ? "0" : likes.getMlike());
        unlikeTv.setText(likes == null ? "0" : likes.getUnlike());
    }

    /**
     * Sends a like or unlike, stores the counts the server answers and the reader's vote. A post
     * already voted on takes no second vote.
     */
    private void vote(View button, final String type, String url) {
        // Scales the button from 70% to full size about its own centre.
        Animation bounce = new ScaleAnimation(0.7f, 1f, 0.7f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bounce.setDuration(1000);
        bounce.setInterpolator(new MyBounceInterpolator(0.2, 20));
        // The animation plays even when the vote is refused below, so every tap gets feedback.
        button.startAnimation(bounce);
        // Any stored LikedPost for this post, like or unlike, blocks both buttons.
        if (realm.where(LikedPost.class).equalTo("post_id", id).count() != 0) {
            return;
        }
        // Sends a GET to the URL with the post id appended; the request has no body.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url + id, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The response JSON is upserted as a Likes row keyed by post_id,
                                // and the returned row updates the counters at once.
                                showLikes(realm.createOrUpdateObjectFromJson(Likes.class, response));
                                // The vote is recorded only after a successful answer, so a failed
                                // request leaves the reader free to vote again.
                                realm.copyToRealmOrUpdate(new LikedPost(id, type));
                            }
                        });
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and the counters keep their old values.
                Log.e(TAG, "Error: " + error);
            }
        });
        // Likes and unlikes share the "like" tag.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "like");
    }

    private void showComments() {
        // Lists this post's comments, newest first by their date text, in a new adapter built from
        // the current rows.
        commentRec.setAdapter(new CommentAdapter(this, realm.where(Comment.class)
                .equalTo("postId", id).findAllSorted("date", Sort.DESCENDING)));
    }

    private void getComments() {
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.GET,
                StaticHelper.getCommentUrl + id, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(final JSONArray jArr) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Each JSON item is reshaped to Comment's field names before it is
                        // upserted by id.
                        for (int i = 0; i < jArr.length(); i++) {
                            try {
                                JSONObject jObj = jArr.optJSONObject(i);
                                // author_name is copied into name.
                                jObj.put("name", jObj.optString("author_name"));
                                // The server's content object is flattened to its rendered HTML
                                // string.
                                jObj.put("content", jObj.optJSONObject("content").optString("rendered"));
                                // Set from this screen so that showComments' query on postId finds
                                // the row.
                                jObj.put("postId", id);
                                realm.createOrUpdateObjectFromJson(Comment.class, jObj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Runs after the transaction has committed, so the new query sees the stored
                // comments.
                showComments();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, "comments");
    }

    private void submitComment() {
        // Name, email and content are percent-encoded with Uri.encode, so spaces, & and = in them
        // cannot break the query string. Empty fields are sent as empty values.
        String url = StaticHelper.submitCommentUrl1 + "post_id=" + id
                + "&name=" + Uri.encode(nameEt.getText().toString())
                + "&email=" + Uri.encode(emailEt.getText().toString())
                + "&content=" + Uri.encode(contentEt.getText().toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The server's answer decides the outcome: status "error" shows its error
                        // text in a toast and leaves the form as typed.
                        if ("error".equals(response.optString("status"))) {
                            Toast.makeText(SinglePostActivity.this, response.optString("error"),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Only the content box is cleared, so name and email stay filled for
                            // another comment; the comment list is then fetched again.
                            contentEt.setText("");
                            getComments();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, "submit_comment");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_post_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving upserts post by id, so saving again overwrites the earlier copy instead of adding
        // a second one.
        if (item.getItemId() == R.id.save) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(post);
                }
            });
            // Returning true marks the item as handled.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide-out plays as this screen closes. The
        // toolbar's back arrow goes through here too.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
