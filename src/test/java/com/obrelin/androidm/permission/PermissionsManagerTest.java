/*
 * Tests PermissionsManager against Robolectric's permission shadows. Each test sets which
 * permissions the application holds, asks through requestPermissionsIfNecessaryForResult, and
 * checks what the listener got and which request the activity was sent. systemAnswers plays the
 * system's reply by sending the activity's current permission state back through GameActivity to
 * LYManager, which the tests expect to pass it on to the manager. The manager singleton is cleared
 * before each test, so request codes left pending earlier don't carry over.
 */
package com.obrelin.androidm.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.belvinia.game.beltevik.LYManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionsManagerTest {

    /** The game's activity: it hands the system's answers on to LYManager, as the program does. */
    public static class GameActivity extends Activity {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // This is the only way the results reach the manager here; without it systemAnswers
            // would reach no listener.
            LYManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Each onFinish adds one entry to both lists at the same index, so asked.get(i) pairs with
     * results.get(i).
     */
    private final List<int[]> results = new ArrayList<>();
    private final List<String[]> asked = new ArrayList<>();
    private final PermissionReslutListener listener = new PermissionReslutListener() {
        @Override
        public void onFinish(String[] permissions, int[] grantResults) {
            asked.add(permissions);
            results.add(grantResults);
        }
    };
    private Activity activity;
    private Application application;

    @Before
    public void setUp() {
        // Drops the singleton so a request code left pending by an earlier test can't change
        // requestPermissioning here.
        PermissionsManager.manager = null;
        application = RuntimeEnvironment.getApplication();
        // setup() creates, starts and resumes the activity before any request is made.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** What the system does once the player answered: the results come to the activity. */
    private void systemAnswers() {
        // The last request the activity sent; if none was sent, the next line throws a
        // NullPointerException.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] grant = new int[request.requestedPermissions.length];
        for (int i = 0; i < grant.length; i++) {
            // Each result is what the application holds at answer time, so a test grants or denies
            // beforehand to choose the player's answer: CAMERA denied gives PERMISSION_DENIED
            // (-1).
            grant[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grant);
    }

    @Test
    public void grantedPermissionReachesTheListenerAsGranted() {
        String[] camera = {Manifest.permission.CAMERA};
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        // CAMERA is already held, so the listener is answered at once and no request goes to the
        // activity.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, camera, listener, 7);
        assertEquals(1, results.size());
        assertArrayEquals(new int[] {PackageManager.PERMISSION_GRANTED}, results.get(0));
        assertNull("nothing asked", shadowOf(activity).getLastRequestedPermission());

        String[] audio = {Manifest.permission.RECORD_AUDIO};
        shadowOf(application).denyPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, audio, listener, 8);
        // RECORD_AUDIO is denied, so a request with code 8 goes out and the listener waits,
        // leaving only the camera answer in results.
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(1, results.size());
        // Granting before systemAnswers stands for the player accepting; that answer becomes the
        // second entry.
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        systemAnswers();
        assertEquals(2, results.size());
        assertArrayEquals(audio, asked.get(1));
        assertArrayEquals(new int[] {PackageManager.PERMISSION_GRANTED}, results.get(1));
        // Once answered, code 8 is no longer pending.
        assertFalse(PermissionsManager.getInstance().requestPermissioning(8));
    }

    @Test
    public void deniedPermissionReachesTheListenerAsDenied() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(application).denyPermissions(Manifest.permission.CAMERA);
        // One missing permission out of two is enough for the whole array to be requested, and
        // nothing reaches the listener until the answer comes.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions, listener, 9);
        assertTrue(results.isEmpty());
        assertTrue(PermissionsManager.getInstance().requestPermissioning(9));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(9, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);

        systemAnswers();
        assertEquals(1, results.size());
        assertArrayEquals(permissions, asked.get(0));
        // The order follows the request: CAMERA denied (-1), then READ_PHONE_STATE granted (0).
        assertArrayEquals(new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED},
                results.get(0));
        assertFalse(PermissionsManager.getInstance().requestPermissioning(9));

        // A second answer with code 9 after it was cleared must not call the listener again.
        systemAnswers();
        assertEquals("answered once", 1, results.size());
    }

    @Test
    public void noListenerOrNoActivityIsAllowed() {
        String[] camera = {Manifest.permission.CAMERA};
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        // A null listener must be accepted both when the permission is held and, with code 8, when
        // the answer comes later.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, camera, null, 7);
        shadowOf(application).denyPermissions(Manifest.permission.CAMERA);
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, camera, null, 8);
        systemAnswers();
        assertFalse(PermissionsManager.getInstance().requestPermissioning(8));

        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(null, camera, listener, 9);
        // With a null activity the manager answers at once with DENIED for each permission; this
        // is entry 0, since the null-listener calls above added nothing.
        assertArrayEquals(new int[] {PackageManager.PERMISSION_DENIED}, results.get(0));
        assertFalse(PermissionsManager.getInstance().requestPermissioning(9));
    }
}
