/*
 * Stand-in for the Adobe AIR runtime's activity listener interfaces, joined as the extension's
 * context implements them.
 */
package com.adobe.air;

import android.content.Intent;
import android.content.res.Configuration;

public interface LifeCycle {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityStateChanged(AndroidActivityWrapper.ActivityState newState);

    void onConfigurationChanged(Configuration newConfig);
}
