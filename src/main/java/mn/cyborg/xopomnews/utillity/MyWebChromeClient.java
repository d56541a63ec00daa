/*
 * A WebChromeClient that only keeps the given Context and overrides no callbacks, so the default
 * browser-chrome behaviour applies.
 */
package mn.cyborg.xopomnews.utillity;

import android.content.Context;
import android.webkit.WebChromeClient;

public class MyWebChromeClient extends WebChromeClient {
    Context context;
    /**
     * Constructor with arguments
     */
    public MyWebChromeClient(Context context){
        this.context = context;
    }
}
