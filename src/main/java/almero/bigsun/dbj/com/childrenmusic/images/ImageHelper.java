package almero.bigsun.dbj.com.childrenmusic.images;

import android.content.Context;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Glide requests that show placeholder while loading and also when the load fails. The caller
 * finishes them with into(imageView).
 */
public class ImageHelper {

    public static DrawableRequestBuilder<String> loadImage(Context context, String url, int placeholder) {
        return Glide.with(context).load(url).placeholder(placeholder).error(placeholder);
    }

    public static DrawableRequestBuilder<Integer> loadImage(Context context, int res, int placeholder) {
        return Glide.with(context).load(res).placeholder(placeholder).error(placeholder);
    }
}
