package com.beltevik.sdk.usercenter.helper;

import android.content.Context;
import android.net.Uri;

import com.obrelin.sdk.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The avatar flow's helpers: the picker's choices, a time stamp for a photo's file name, and the
 * file behind a picked image.
 */
public class CenterUtils {

    /** The picker's two choices: 0 the album, 1 the camera. */
    public static List<String> getSelectPhotoList(Context context) {
        List<String> list = new ArrayList<String>();
        list.add(context.getString(R.string.data_select_photo_list1));
        list.add(context.getString(R.string.data_select_photo_list2));
        return list;
    }

    public static String getNowformatImgDate() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * A file: uri is its own path; any other uri is copied into the cache and that copy's path
     * given. Null when the uri can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(context.getCacheDir(), "Img_" + getNowformatImgDate() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
