/*
 * Decodes a picture from a network url or a file path, crops it to a circle and shows it in an
 * ImageView. Both entry points first put the default picture in place, then pass any decoded
 * bitmap to show. show posts the circle crop to the view, so the view is only ever changed on its
 * own thread. Url loads decode on a fresh thread, while file loads decode on the caller's thread.
 * Nothing is cached, so each call reads its source again.
 */
package com.beltevik.sdk.usercenter.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.obrelin.sdk.common.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture into an ImageView as a circle: from a url (fetched off the main thread) or from
 * a local file. Until it is there, or when it can't be had, the view shows the default picture.
 */
public class GlideUtils {

    /**
     * The default picture goes in first, so the view is never blank or left showing an old picture
     * while the fetch runs.
     */
    public static void LoadDefaultOpinionCircleCornerImage(Context context, final String url, final ImageView imageView) {
        imageView.setImageResource(R.drawable.ilong_center_default_img);
        if (url == null || url.isEmpty()) {
            return;
        }
        // Each call starts its own thread to fetch and decode the picture.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    // decodeStream gives null for data that is not an image, and any exception
                    // also leaves bitmap null; in both cases show does nothing and the default
                    // picture stays.
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                show(imageView, bitmap);
            }
        }).start();
    }

    public static void LoadDefaultOpinionLocalCircleCornerImage(Context context, String path, ImageView imageView) {
        imageView.setImageResource(R.drawable.ilong_center_default_img);
        if (path != null && !path.isEmpty()) {
            // The file is decoded on the calling thread; an unreadable or non-image file gives
            // null, and the default picture stays.
            show(imageView, BitmapFactory.decodeFile(path));
        }
    }

    private static void show(final ImageView imageView, final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Posting to the view moves setImageBitmap onto the view's UI thread when show is called
        // from the fetch thread.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(circle(bitmap));
            }
        });
    }

    private static Bitmap circle(Bitmap source) {
        // The square side is the shorter edge; for example, a 200x120 source gives a 120x120
        // output.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader maps the source from its top-left corner with no offset, so for a 200x120
        // source the circle at (60,60) with radius 60 shows the left 120x120 part of the picture.
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
