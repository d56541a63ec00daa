/*
 * Holds the app's endpoint URLs, preference names and small helpers shared across screens. Most
 * URLs are prefixes: callers append an id, page or query value to the end. The helpers convert dp
 * to pixels, check connectivity before requests, show a short connection snackbar on a given
 * layout, load the regular font from assets, and read a post's featured image address from the
 * API's embedded JSON.
 */
package mn.cyborg.xopomnews.utillity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import mn.cyborg.xopomnews.R;

public class StaticHelper {

    public static String basicUrl1 = "https://news.newsportal.example/?json=";
    /**
     * The query-style endpoint plus "submit_comment&", so further parameters can follow directly.
     */
    public static String submitCommentUrl1 = basicUrl1 + "submit_comment&";
    public static String basicUrl = "https://news.newsportal.example/wp-json/wp/v2/";
    public static String catUrl = basicUrl +"categories?fields=name,slug,id,parent,description";
    /**
     * Ends in "categories=", so a category id comes next, then "&page=N"; each page holds 15 posts
     * with only the listed fields.
     */
    public static String postsUrl = basicUrl +"posts?_embed&fields=_embedded.wp:featuredmedia.first.source_url,title,id,date,content,link,_embedded.wp:term.first.first.id&per_page=15&categories=";
    /**
     * Same as postsUrl without the category filter; it ends in "&" so "page=N" can follow.
     */
    public static String recentPostsUrl = basicUrl +"posts?_embed&fields=_embedded.wp:featuredmedia.first.source_url,title,id,date,content,link,_embedded.wp:term.first.first.id&per_page=15&";
    public static String submitCommentUrl = basicUrl + "comments?post=";
    public static String searcgPostUrl = basicUrl + "posts?search=";
    /**
     * Ends in "post=", so the post id is appended last.
     */
    public static String getCommentUrl = basicUrl + "comments?&fields=author_name,content,id,date&post=";

    public static String menuImgUrl = "http://tv.newsportal.example/app/images/";

    public static String likeUrl = "http://tv.newsportal.example/app/php_action/like.php?post_id=";
    public static String unlikeUrl = "http://tv.newsportal.example/app/php_action/unlike.php?post_id=";
    public static String getDatasUrl = "http://tv.newsportal.example/app/php_action/getDatas.php";

    /**
     * mypreference names the preferences file that SharedPreference reads and writes.
     */
    public static final String mypreference = "mypref",
            notifKeyStr = "notif",
            fontKeyStr = "font";

    /**
     * Creates regular typeface style
     */
    public static Typeface typefaceRegular(Context context) {
        // Loads the font from assets on every call; a missing file makes createFromAsset throw.
        return Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
    }

    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        // applyDimension multiplies by the screen density and Math.round keeps whole pixels: 10 dp
        // at density 1.5 gives 15 px, and 3 dp gives 4.5, which rounds to 5.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }

    public static void connDialog(RelativeLayout rel, Context context) {
        Snackbar snackbar= Snackbar.make(rel, context.getString(R.string.conn), Snackbar.LENGTH_SHORT);
        //setting text color of snackbar
        TextView textView = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();

    }

    /**
     * Network status check
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, so that case reports false just as a disconnected one
        // does.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * The address of a post's featured image from the site's API, or null for a post that has no
     * featured image embedded.
     */
    public static String thumbnail(JSONObject post) {
        // Each level is optional: a missing _embedded, wp:featuredmedia or first object yields
        // null, while a first object without source_url yields an empty string from optString.
        JSONObject embedded = post.optJSONObject("_embedded");
        JSONObject media = embedded == null ? null : embedded.optJSONObject("wp:featuredmedia");
        JSONObject first = media == null ? null : media.optJSONObject("first");
        return first == null ? null : first.optString("source_url");
    }
}
