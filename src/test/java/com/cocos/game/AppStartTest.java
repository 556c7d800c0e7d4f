/*
 * Checks in one launch that the controller holds the activity and the banner container starts
 * GONE. It also checks that the last permission request asked for phone state, coarse location and
 * fine location in that order, and that Umeng reports itself initialized.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.flyee.laxj.R;
import com.umeng.commonsdk.UMConfigure;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Umeng's init status lasts for the whole JVM, so the start runs in a JVM of its own (surefire's
 * reuseForks is off).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startLoadsServicesAdsPermissionsAndUmeng() {
        AppActivity activity = AppActivityTest.launch();
        assertSame(activity, SdkController.controller.appActivity);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_banner_view).getVisibility());
        // getLastRequestedPermission sees only the final request, so all three must be asked for
        // in one call, in this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertTrue(UMConfigure.getInitStatus());
    }
}
