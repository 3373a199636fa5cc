package almero.bigsun.dbj.com.childrenmusic.images;

import android.content.Context;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import almero.bigsun.dbj.com.childrenmusic.R;

/**
 * Glide requests that show placeholder while loading and also when the load fails. The caller
 * finishes them with into(imageView).
 */
public class ImageHelper {

    static {
        // The adapters keep their own tags on the views they load into, so Glide keeps its
        // request under a key of its own.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    public static DrawableRequestBuilder<String> loadImage(Context context, String url, int placeholder) {
        return Glide.with(context).load(url).placeholder(placeholder).error(placeholder);
    }

    public static DrawableRequestBuilder<Integer> loadImage(Context context, int res, int placeholder) {
        return Glide.with(context).load(res).placeholder(placeholder).error(placeholder);
    }
}
