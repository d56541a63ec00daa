package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Stand-in for the GIF library's drawable, whose decoder is native Android code: it shows the
 * first frame of the GIF resource, without animation.
 */
public class GifDrawable extends BitmapDrawable {
    public GifDrawable(Resources res, int id) throws IOException {
        // Any image that BitmapFactory decodes is accepted, such as a PNG, whereas the library
        // accepts only GIF data.
        super(res, BitmapFactory.decodeResource(res, id));
        if (getBitmap() == null) {
            throw new IOException("Resource " + id + " is not an image");
        }
    }
}
