/*
 * Follows deep links from the launch intent, a deferred link and a later new intent into
 * NativeApiUtil's link store, and checks the order of VegasLive's task queue. Every stored link
 * triggers one sendDeepLinkEvent call. The store is static and outlives each activity, so it is
 * emptied before every test.
 */
package com.zalbetra.vegaslive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.facebook.applinks.AppLinkData;
import com.zalbetra.vegaslive.common.NativeApiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void emptyTheLinks() {
        // Pops until the count reaches zero, then drops the calls recorded by earlier tests so the
        // assertions see only this test's calls.
        while (NativeApiUtil.deeplinkTotal() > 0) {
            NativeApiUtil.popDeepLinkKey();
        }
        NativeCalls.take();
    }

    @Test
    public void linksReachNativeCodeAndPopNewestFirst() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("vegaslive://share/launch"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The test first proves the manifest routes a browsable view intent with this scheme to
        // VegasLive, then launches with exactly that component.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(VegasLive.class.getName(), handler.activityInfo.name);
        AppLinkData.setDeferredLink(Uri.parse("vegaslive://share/deferred"));

        ActivityController<VegasLive> controller = Robolectric.buildActivity(VegasLive.class,
                view.setClassName(handler.activityInfo.packageName, handler.activityInfo.name)).setup();
        // 3000 ms lets the start-up work finish, so the deferred link is stored after the launch
        // link and before the new one.
        NativeCalls.idle(3000);
        controller.newIntent(new Intent().setData(Uri.parse("vegaslive://share/new")));
        NativeCalls.idle(0);

        assertEquals(Arrays.asList("sendDeepLinkEvent", "sendDeepLinkEvent", "sendDeepLinkEvent"), NativeCalls.take());
        assertEquals(3, NativeApiUtil.deeplinkTotal());
        // Popping returns the newest link first, and an empty store returns "" rather than null.
        assertEquals("vegaslive://share/new", NativeApiUtil.popDeepLinkKey());
        assertEquals("vegaslive://share/deferred", NativeApiUtil.popDeepLinkKey());
        assertEquals("vegaslive://share/launch", NativeApiUtil.popDeepLinkKey());
        assertEquals("", NativeApiUtil.popDeepLinkKey());
    }

    @Test
    public void launchDataWithoutActionAndEmptyLinksAreDropped() {
        // A launch intent with data but no action stores no link and sends no event; an empty Uri
        // on a new intent is dropped as well.
        Intent noAction = NativeCalls.launcherIntent().setAction(null).setData(Uri.parse("vegaslive://share/x"));
        ActivityController<VegasLive> controller = Robolectric.buildActivity(VegasLive.class, noAction).setup();
        NativeCalls.idle(3000);
        assertTrue(NativeCalls.take().isEmpty());

        controller.newIntent(new Intent().setData(Uri.EMPTY));
        NativeCalls.idle(0);
        assertEquals(0, NativeApiUtil.deeplinkTotal());
    }

    @Test
    public void uiTasksRunInOrderAndDelayedOnesInTime() {
        VegasLive activity = NativeCalls.launch();
        List<String> ran = new ArrayList<>();

        activity.QueueUITask(() -> ran.add("delayed"), 500);
        // The delayed task does not run at 499 ms, and it runs once the clock reaches exactly 500
        // ms.
        NativeCalls.idle(499);
        assertTrue(ran.isEmpty());
        NativeCalls.idle(1);
        activity.QueueUITask(() -> ran.add("first"));
        activity.QueueUITask(() -> ran.add("second"));
        activity.Queue(() -> ran.add("gl"));
        // Posted tasks wait for the next idle and then run in posting order, with the Queue task
        // after both UI tasks.
        assertEquals(Arrays.asList("delayed"), ran);
        NativeCalls.idle(0);

        assertEquals(Arrays.asList("delayed", "first", "second", "gl"), ran);
    }
}
