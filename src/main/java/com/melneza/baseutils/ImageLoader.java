/*
 * Starts Glide image loads of a URL into an ImageView. The view-based overloads scope the request
 * to the view's own context and the context-based ones to the caller's context, and the
 * differently named methods only forward to these.
 */
package com.melneza.baseutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Glide shortcuts. */
public class ImageLoader {
    public static void load(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    /**
     * The same drawable shows while loading and stays if the load fails.
     */
    public static void load(ImageView view, String url, int placeholder) {
        Glide.with(view.getContext()).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /**
     * Glide ties the request's lifetime to whichever context is passed here.
     */
    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadWithContext(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadWithPlaceholder(ImageView view, String url, int placeholder) {
        load(view, url, placeholder);
    }
}
