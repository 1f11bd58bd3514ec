/*
 * Wraps Glide to load images into views and into callbacks. The plain display overloads chain
 * display, then displayWithPlaceholder, then displayCached, each adding a default: the fallback
 * context, the default cover placeholder and disk caching. Avatar and GIF loads build their own
 * requests. loadBitmap hands a decoded Bitmap to a BitmapCallback instead of a view. The only
 * shared state is the lazily created singleton.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.incomplete.postage.backset.R;

import pl.droidsonroids.gif.GifImageView;

public class ImageLoader {
    public volatile static ImageLoader instance;
    public static ImageLoader getInstance() {
        // Double-checked locking: the volatile field lets a second thread see a fully built
        // instance without taking the lock once it is set.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }


    public void displayWithDefault(ImageView imageView, Object data) {
        // The null context makes displayCached fall back to the view's own context, and the
        // default cover ends up as both placeholder and error image.
        display(null, imageView, data, R.drawable.ic_default_cover);
    }

    public void displayWithError(ImageView imageView, Object data, int errorDrawable) {
        display(null, imageView, data, errorDrawable);
    }

    public void display(Context context, ImageView imageView, Object data, int errorDrawable) {
        displayWithPlaceholder(context, imageView, data, R.drawable.ic_default_cover, errorDrawable);
    }

    public void displayWithPlaceholder(Context context, ImageView imageView, Object data, int placeholderDrawable, int errorDrawable) {
        // Disk caching is always on through this path. Only a direct displayCached call with cache
        // false turns it off.
        displayCached(context,imageView, data, placeholderDrawable, errorDrawable,true);
    }

    public void displayCached(Context context,ImageView imageView, Object data, int placeholderDrawable, int errorDrawable,boolean cache) {

        RequestOptions options = new RequestOptions();
        // With cache false the disk cache strategy is NONE. The memory cache is skipped in both
        // cases, so every display loads again from disk or source.
        options.diskCacheStrategy(cache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                .centerCrop().skipMemoryCache(true).placeholder(placeholderDrawable)
                .error(errorDrawable);

        // Any failure here, including a null imageView when context is also null, is printed and
        // swallowed, so the caller gets no signal.
        try {
            Glide.with(context == null ? imageView.getContext() : context).
                    load(data).apply(options).into(imageView);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void displayAvatar(ImageView avatarImageView, Object url) {
        displayAvatarWithError(null, avatarImageView, url, R.drawable.ic_avatar_default);
    }

    public void displayAvatarWithError(Context context, ImageView avatarImageView, Object url, int errorDrawable) {
        // Unlike displayCached, a missing view or context stops here before any request is built.
        if (avatarImageView == null || avatarImageView.getContext() == null)
            return;

        // CircleCrop runs after centerCrop, so the image is cropped square and then clipped round.
        // The placeholder stays the avatar default whatever errorDrawable is.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().transform(new CircleCrop()).
                placeholder(R.drawable.ic_avatar_default).error(errorDrawable);
        try {
            Glide.with(context == null ? avatarImageView.getContext() : context).load(url).apply(options).into(avatarImageView);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayGif(GifImageView dataGif, String url) {
        // Passes 0 as both the placeholder and the error resource.
        displayGifWithError(dataGif, url, 0);
    }

    public void displayGifWithError(GifImageView dataGif, String url, int errorDrawable) {
        if (dataGif == null || dataGif.getContext() == null)
            return;

        // A null or empty url returns without touching the view, so whatever it showed before
        // stays.
        if (TextUtils.isEmpty(url))
            return;

        try {
            // Only an all-lowercase or all-uppercase suffix counts, so a url ending in ".Gif"
            // takes the non-GIF branch below.
            if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                // asGif makes Glide decode the result as an animated GifDrawable rather than a
                // static image.
                RequestBuilder<GifDrawable> builder = Glide.with(dataGif.getContext()).asGif();
                builder.load(url);
                builder.placeholder(errorDrawable).error(errorDrawable).into(dataGif);
            } else {
                // Other urls use Glide's default decoding with disk caching disabled.
                Glide.with(dataGif.getContext()).load(url).placeholder(errorDrawable).error(errorDrawable).diskCacheStrategy(DiskCacheStrategy.NONE).into(dataGif);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets a caller receive a decoded Bitmap without an ImageView. Both the failure of a load and
     * its clearing arrive through onLoadFailed.
     */
    public interface BitmapCallback {
        void onResourceReady(Bitmap data);

        void onLoadFailed(@Nullable Drawable errorDrawable);
    }

    public void loadBitmap(Context context, String url, final BitmapCallback target) {
        // A null context is reported at once as a failure with no drawable, provided a target
        // exists to tell.
        if (context == null) {
            if (target != null) {
                target.onLoadFailed(null);
            }
            return;
        }

        if (target == null) {
            return;
        }

        try {

            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
            builder.load(url);
            // The CustomTarget has no view of its own, so Glide keeps it as the request's target
            // and calls it back when the load ends.
            builder.into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (target != null) {
                      target.onResourceReady(resource);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (target != null) {
                        target.onLoadFailed(errorDrawable);
                    }
                }

                // A cleared request is reported as a failure, so one callback can receive
                // onLoadFailed after an earlier onResourceReady. The bitmap it got before should
                // not be used after that.
                @Override
                public void onLoadCleared(@Nullable Drawable errorDrawable) {
                    if (target != null) {
                        target.onLoadFailed(errorDrawable);
                    }
                }
            });

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
