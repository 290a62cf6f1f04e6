/*
 * Tests the user-info page and the avatar upload. The first test opens the info page from the
 * nickname and waits for the server's uid. The second follows the avatar tap through the
 * permission request, the bottom dialog and a gallery pick. It then checks the size of the image
 * the server stores, the toast, the shown avatar and the path the home page loads it from.
 */
package com.beltevik.sdk.usercenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.beltevik.sdk.usercenter.fragment.userInfo.UserInfoFragment;
import com.beltevik.sdk.usercenter.widget.BottomDialogLy;
import com.obrelin.sdk.common.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoTest extends UserCenterTestBase {

    @Test
    public void userInfoShowsTheServersDetails() {
        login("hero", "secret1", a -> a.nickname = "Hero");
        openUserCenter();
        tap("Hero");
        assertTrue(top() instanceof UserInfoFragment);
        // The uid arrives in the page's own answer, so it is waited for before the other texts are
        // checked.
        waitUntil(() -> screen().contains(user.uid));
        assertTrue(screen().containsAll(Arrays.asList("个人信息", "账号", "hero", "昵称", "Hero", "用户ID")));
        back();
        assertTrue(top() instanceof UserCenterFragment);
        assertTrue(screen().contains("用户中心"));
    }

    @Test
    public void avatarAsksPermissionThenUploadsThePickedPhotoCompressedAndShowsIt() throws Exception {
        login();
        openUserCenter();
        ImageView avatar = center.findViewById(R.id.center_item_img);
        ShadowActivity shadow = shadowOf(center);
        // Earlier started activities are cleared so that the next one started for a result is the
        // permission request.
        shadow.clearNextStartedActivities();
        avatar.performClick();
        idle();

        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        // Robolectric records requestPermissions as an intent carrying the names. The reply below
        // grants both, 0 being PERMISSION_GRANTED.
        String[] asked = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        shadowOf(center.getApplication()).grantPermissions(asked);
        shadow.receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{0, 0}));
        idle();
        assertTrue(showing() instanceof BottomDialogLy);
        tap(showing().getWindow().getDecorView(), "从相册选择");

        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 1600 by 1200 PNG is served for the picked content URI.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri photo = Uri.parse("content://media/external/images/1");
        shadowOf(center.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        waitUntil(() -> !user.avatar.isEmpty());
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(user.avatar)));
        // The server gets the photo scaled to 640 by 480, since 1600 x 0.4 = 640 and 1200 x 0.4 =
        // 480, keeping the 4:3 shape.
        assertEquals(640, sent.getWidth());
        assertEquals(480, sent.getHeight());
        waitUntil(() -> "设置成功".equals(toast()));
        ImageView shown = center.findViewById(R.id.center_item_img);
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);

        // Opening the info page and coming back reloads home, which shows the avatar again from a
        // path on the server.
        tap("hero");
        back();
        waitUntil(() -> ((ImageView) center.findViewById(R.id.center_item_img)).getDrawable() instanceof BitmapDrawable);
        assertTrue(UserCenterFragment.mAvatarPath.startsWith(server.host()));
    }
}
