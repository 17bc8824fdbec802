/*
 * Drives FacebookHelper's login, logout, invite, request, share and app-request calls. Each screen
 * it starts is answered through the activity shadow, and the native callbacks are read from
 * NativeCalls. Every test starts signed out, with FacebookHelper's static init flag reset, so
 * launch sets it up again. The graph domain given at login decides which dialog invite opens.
 */
package com.zalbetra.vegaslive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.zalbetra.vegaslive.helper.fb.FacebookHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    /**
     * Set anew before every test; answer reads the screens this activity started.
     */
    private VegasLive activity;

    @Before
    public void launchSignedOut() {
        LoginManager.getInstance().logOut();
        // m_Inited is static, so without this reset it would keep the value left by an earlier
        // test.
        ReflectionHelpers.setStaticField(FacebookHelper.class, "m_Inited", false);
        activity = NativeCalls.launch();
    }

    /**
     * Answers the screen that was started last, as the user would, and returns its intent.
     */
    private Intent answer(int resultCode, Intent data) {
        // A screen must have been started for a result before this call, or screen is null and the
        // next line fails; idling afterwards delivers the callbacks.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
        NativeCalls.idle(0);
        return screen.intent;
    }

    private void login(String userId, String graphDomain) throws Exception {
        // Logging out first means login always starts the login screen instead of reusing a token,
        // and the answer's extras set the user id and graph domain of the new token.
        LoginManager.getInstance().logOut();
        FacebookHelper.login();
        answer(Activity.RESULT_OK, new Intent().putExtra("user_id", userId).putExtra("graph_domain", graphDomain));
    }

    @Test
    public void loginReusesItsTokenUntilLogout() throws Exception {
        login("1001", "facebook");
        assertEquals(Arrays.asList("OnRespondedLogin 0 ok 1001"), NativeCalls.take());
        // The session state is 2 while a token exists and 0 after logout.
        assertEquals(2, FacebookHelper.GetSessionState());
        assertEquals(2, FacebookHelper.GetSessionState(activity));
        assertEquals(AccessToken.getCurrentAccessToken(), FacebookHelper.GetActiveSession(activity));
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), FacebookHelper.GetAccessToken());

        // With a token present, login opens no screen and reports success with an empty user id.
        FacebookHelper.login();
        NativeCalls.idle(0);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList("OnRespondedLogin 0 ok "), NativeCalls.take());

        FacebookHelper.logout();
        NativeCalls.idle(0);
        assertEquals(Arrays.asList("OnRespondedLogout"), NativeCalls.take());
        assertEquals(0, FacebookHelper.GetSessionState());
    }

    @Test
    public void aCancelledOrFailedLoginIsReported() throws Exception {
        FacebookHelper.login();
        answer(Activity.RESULT_CANCELED, null);
        FacebookHelper.login();
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "network"));

        assertEquals(Arrays.asList("OnRespondedLogin 2 cancel ", "OnRespondedLogin 1 error "), NativeCalls.take());
    }

    @Test
    public void inviteNeedsATokenAndAGamingLoginOpensTheFriendFinder() throws Exception {
        // When signed out, invite reports 1 at once without opening anything.
        FacebookHelper.invite();
        NativeCalls.idle(0);
        assertEquals(Arrays.asList("OnRespondedInvite 1"), NativeCalls.take());

        login("1001", "gaming");
        NativeCalls.take();
        FacebookHelper.invite();
        NativeCalls.idle(0);
        // A token with the gaming domain opens the friend finder, and an OK answer reports 1.
        Intent finder = answer(Activity.RESULT_OK, null);
        assertEquals("com.facebook.gamingservices.FriendFinderDialog", finder.getAction());
        assertEquals(Arrays.asList("OnRespondedInvite 1"), NativeCalls.take());

        login("1001", "facebook");
        NativeCalls.take();
        FacebookHelper.invite();
        NativeCalls.idle(0);
        // A token with the facebook domain opens a game request dialog limited to people not using
        // the app, and a cancel reports 0.
        Intent requests = answer(Activity.RESULT_CANCELED, null);
        assertEquals("com.facebook.share.widget.GameRequestDialog", requests.getAction());
        assertTrue(requests.getStringExtra("content").endsWith("filters=APP_NON_USERS"));
        assertEquals(Arrays.asList("OnRespondedInvite 0"), NativeCalls.take());
    }

    @Test
    public void sendRequestReportsTheDialogsAnswer() throws Exception {
        login("1001", "facebook");
        NativeCalls.take();

        // The comma-separated ids become a list in the request, and the dialog's answer is
        // reported as 1 for OK and 0 for cancel.
        FacebookHelper.sendRequest("11,22", "Gift", "Take coins", 1);
        NativeCalls.idle(0);
        Intent dialog = answer(Activity.RESULT_OK, null);
        assertEquals("com.facebook.share.widget.GameRequestDialog", dialog.getAction());
        assertTrue(dialog.getStringExtra("content").startsWith("to=[11, 22] title=Gift message=Take coins"));
        FacebookHelper.sendRequest("11", "Gift", "Take coins", 1);
        NativeCalls.idle(0);
        answer(Activity.RESULT_CANCELED, null);

        assertEquals(Arrays.asList("OnRespondedSendRequest 1", "OnRespondedSendRequest 0"), NativeCalls.take());
    }

    @Test
    public void sharepostShowsTheLinkOnTheWeb() throws Exception {
        // No login comes first here: sharing needs no token and opens the share dialog in web mode
        // with the given link.
        FacebookHelper.sharepost("https://example.com/win");
        NativeCalls.idle(0);

        Intent share = answer(Activity.RESULT_OK, null);
        assertEquals("com.facebook.share.widget.ShareDialog", share.getAction());
        assertEquals("https://example.com/win", share.getStringExtra("content"));
        assertEquals("WEB", share.getStringExtra("mode"));
    }

    @Test
    public void removeAppRequestsDeletesThePendingOnes() throws Exception {
        login("1001", "facebook");
        GraphRequest.addAppRequest("1001", "r1");
        GraphRequest.addAppRequest("1001", "r2");
        // Two pending requests belong to user 1001 and one belongs to 2002.
        GraphRequest.addAppRequest("2002", "r3");

        // Only the signed-in user's requests are removed.
        FacebookHelper.removeAppRequests();
        NativeCalls.idle(0);

        List<GraphResponse> responses = new ArrayList<>();
        // OpenGraphTask is run directly to read the current user's requests, and the response
        // comes through the callback once the main looper is idled.
        new FacebookHelper.OpenGraphTask(new GraphRequest(null, "/me/apprequests", null, HttpMethod.GET, responses::add)).run();
        NativeCalls.idle(0);
        assertEquals(0, responses.get(0).getJSONObject().getJSONArray("data").length());
        // Signing in as 2002 shows that its request was left untouched by the removal done for
        // 1001.
        login("2002", "facebook");
        new FacebookHelper.OpenGraphTask(new GraphRequest(null, "/me/apprequests", null, HttpMethod.GET, responses::add)).run();
        NativeCalls.idle(0);
        assertEquals(1, responses.get(1).getJSONObject().getJSONArray("data").length());
    }
}
