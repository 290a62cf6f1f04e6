/*
 * Stand-in for android.support.v4.content.ContextCompat (support-v4 is served only as an AAR, which
 * Maven puts on no class path): the one member the project calls, handing on to the platform's
 * Context.checkPermission for this process, as the support library does.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
