/*
 * The game's active notice (IlongSDK.packInfoModel.getActive()): its image, which opens the
 * notice's link when tapped, and a close button.
 */
package com.beltevik.sdk.ac;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.modle.Notice;
import com.obrelin.sdk.common.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ActivityGameNoticePage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ilong_game_notice_page);
        // Without an active notice the screen closes at once and none of the views below are set
        // up.
        final Notice notice = IlongSDK.packInfoModel.getActive();
        if (notice == null) {
            finish();
            return;
        }
        final ImageView image = findViewById(R.id.ilong_notice_page_iv);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A notice with an empty link leaves the image tappable but doing nothing.
                if (!notice.getUrl().isEmpty()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notice.getUrl())));
                }
            }
        });
        findViewById(R.id.ilong_notice_close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The image is loaded only after both listeners are in place, so the close button works
        // while it downloads.
        load(notice.getImgUrl(), image);
    }

    /** Fetches the notice image off the main thread; the default background stays on failure. */
    private void load(final String imgUrl, final ImageView image) {
        // An empty image address skips the download and keeps the layout's default look.
        if (imgUrl.isEmpty()) {
            return;
        }
        // The download runs on its own thread because Android does not allow network calls on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(imgUrl).openConnection();
                    // Only the connect step is bounded here, at 5000 ms; a host that cannot be
                    // reached in that time ends in the catch below.
                    connection.setConnectTimeout(5000);
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    connection.disconnect();
                    // decodeStream gives null for data that is not an image, and then the view is
                    // left as it is.
                    if (bitmap != null) {
                        // The bitmap is set through runOnUiThread because views may only be
                        // changed on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                image.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure, from a bad address to a dropped connection, is only logged; the
                    // screen stays usable.
                    Log.e("ActivityGameNoticePage", "notice image: " + e);
                }
            }
        }).start();
    }
}
