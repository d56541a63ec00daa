/*
 * Runs once per process, before any activity. It keeps a static reference to itself and
 * initialises Realm so that later getDefaultInstance calls work. Screens reach the shared Volley
 * queue through getInstance().addToRequestQueue.
 */
package mn.cyborg.xopomnews.utillity;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import io.realm.Realm;

/**
 * The application: opens Realm and keeps the one Volley queue every screen sends requests
 * through.
 */
public class AppController extends Application {
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Realm.init(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Built on first use with the application context, so the queue holds no activity.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag groups requests, e.g. "like" or "comments", so they can be cancelled together
        // through the queue.
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
