/*
 * Image request manager that hands out the app's own request builder and options types. Every
 * typed builder is made by as(), and any default options passed in are kept only as the app's
 * generated options class.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;
import com.talrolor.free.vpn.utils.GlideOptions;
import com.talrolor.free.vpn.utils.GlideRequest;

import image.ImageLoader;
import image.RequestManager;
import lifecycle.TargetTracker;
import lifecycle.TreeNode;
import request.RequestOptions;

public class AppGlideRequests extends RequestManager {
    public AppGlideRequests(ImageLoader factory, TreeNode treeNode, TargetTracker targetTracker, Context context) {
        super(factory, treeNode, targetTracker, context);
    }

    @Override
    public RequestBuilder asBitmap() {
        // Takes a Bitmap builder from as() and applies the bitmap decode setting to it, so the
        // result is a GlideRequest.
        return (GlideRequest) as(Bitmap.class).i111tiiti_3(DECODE_TYPE_BITMAP);
    }

    @Override
    public void addDefaultRequestListener(RequestOptions l) {
        // Options are always stored as the app's generated options type
        if (l instanceof GlideOptions)
            super.addDefaultRequestListener(l);
        else {
            // Options of any other type are copied into a fresh GlideOptions with apply, and that
            // copy is what gets stored.
            super.addDefaultRequestListener(new GlideOptions().apply(l));
        }
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        // Each call builds a new builder bound to this manager, its loader and its context.
        return new GlideRequest<>(imageLoader, this, resourceClass, context);
    }

    @Override
    public RequestBuilder asGif() {
        // The cast throws ClassCastException if the inherited builder is not a GlideRequest.
        return (GlideRequest) super.asGif();
    }

}
