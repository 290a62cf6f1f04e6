/*
 * Stand-in for android.support.v4.app.ActivityCompat (support-v4 is served only as an AAR, which
 * Maven puts on no class path): the one member the project calls, handing on to the platform's
 * Activity.requestPermissions, whose answer comes to the activity's onRequestPermissionsResult.
 * Below Android 6.0 there are no runtime requests (PermissionsManager answers itself there), so
 * nothing is asked.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
