/*
 * Connects the Facebook SDK's login, link sharing, game requests, friend invites and app-request
 * cleanup to native code through static state. Most public entry points first call lazyInit, which
 * needs the main activity from Global. Work that shows a dialog or starts a request is wrapped in
 * a Runnable and queued with AddUITask. Each outcome is wrapped in an FBNativeInvoker task and
 * queued with AddTask, both through the main activity cast to IQueueableActivity. A single static
 * CallbackManager is replaced every time login or a dialog registers a callback, so
 * onActivityResult feeds activity results only to the most recent flow. The m_IsGaming flag, set
 * by checkGaming, chooses between gaming and classic dialogs.
 */
package com.zalbetra.vegaslive.helper.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.gamingservices.FriendFinderDialog;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.zalbetra.vegaslive.common.Global;
import com.zalbetra.vegaslive.common.IQueueableActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper {

	/**
	 * Session codes returned by GetSessionState: its shown overloads return kClosed or kOpend.
	 */
	public static final byte kClosed = 0;
	public static final byte kTokenLoaded = 1;
	public static final byte kOpend = 2;

	private static String						TAG = "FacebookHelper";

	/**
	 * Set before the permissions are added, so a second lazyInit returns at once and the
	 * permission list never fills twice.
	 */
	private static boolean 						m_Inited = false;

	/**
	 * Shared by login and every dialog; onActivityResult must reach the manager a flow registered
	 * on, and each new flow overwrites this field.
	 */
	private static CallbackManager 				m_CallbackManager = null;

	private static List<String> 				m_Read_permissions = new ArrayList<String>();
	private static List<String> 				m_Publish_permissions = new ArrayList<String>();
	private static ShareDialog 					m_ShareDialog = null;

	/**
	 * True only while the current token's graph domain is "gaming"; recomputed by checkGaming on
	 * every successful login.
	 */
	private static boolean 						m_IsGaming = false;

	private static boolean 						m_Request_login = false;


	//***********************************
	static public void OnSaveInstanceState(Bundle bundle){
	}

	/**
	 * Builds the shared share dialog, callback manager and read-permission list once; throws when
	 * there is no main activity.
	 */
	public static void lazyInit() throws Exception {

		if(m_Inited) return;

		Activity mainActivity = Global.GetMainActivity();

		FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
			@Override
			public void onCancel() {

			}

			@Override
			public void onError(FacebookException error) {

			}

			@Override
			public void onSuccess(Sharer.Result result) {

			}
		};

		// The throw comes before m_Inited is set, so a later call retries once an activity exists.
		if ( mainActivity == null ){
			Log.d(TAG, "Global.GetMainContext() is NULL");
			throw new Exception();
		}

		m_Inited = true;
		// Read permissions requested by login; the list is filled only here.
		m_Read_permissions.add("public_profile");
		m_Read_permissions.add("email");
		m_Read_permissions.add("user_friends");
		m_Read_permissions.add("gaming_profile");
		m_Read_permissions.add("gaming_user_picture");

		m_CallbackManager = CallbackManager.Factory.create();
		m_ShareDialog = new ShareDialog( mainActivity );
		m_ShareDialog.registerCallback(m_CallbackManager, shareCallback );

		// Tries to build a token from the intent that launched the activity; both outcomes are
		// ignored here.
		AccessToken.createFromNativeLinkingIntent( mainActivity.getIntent(), TAG, new AccessToken.AccessTokenCreationCallback() {
			@Override
			public void onError(FacebookException error) {

			}

			@Override
			public void onSuccess(AccessToken token) {

			}
		});
	}

	/**
	 * Reports at once from a cached valid token; otherwise starts the SDK login and reports from
	 * its callback.
	 */
	static public void login() throws Exception {

		lazyInit();

		m_Request_login = true;

		Activity activity = Global.GetMainActivity();

		AccessToken accessToken = AccessToken.getCurrentAccessToken();

		// A cached, unexpired token skips the login UI; the reported user id is then empty and
		// only the token is filled.
		if ( accessToken != null && !accessToken.isExpired()){
			checkGaming();
			AddTask( new FBNativeInvoker.OnRespondedLoginInvoker( 0, "ok", "", AccessToken.getCurrentAccessToken().getToken() ) );
			return;
		}

		Log.d( TAG, "actual login");

		// A fresh manager is made so onActivityResult delivers this login's result to the callback
		// registered just below.
		m_CallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().logInWithReadPermissions( activity, m_Read_permissions );

		LoginManager.getInstance().registerCallback(m_CallbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResults) {
						// After login, a /me request fetches the user id; success is reported only
						// when the response holds an "id".
						GraphRequest request = GraphRequest.newMeRequest(
								loginResults.getAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(
											JSONObject object,
											GraphResponse response) {
										try {
											if (object != null && object.has("id")) {
												checkGaming();
												String facebookId = object.getString("id");
												AddTask(new FBNativeInvoker.OnRespondedLoginInvoker(0, "ok", facebookId, AccessToken.getCurrentAccessToken().getToken()));
											} else {
												AddTask(new FBNativeInvoker.OnRespondedLoginInvoker(1, "error", "", ""));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
						// Asks the /me request for id, name and email, though only id is read.
						Bundle parameters = new Bundle();
						parameters.putString("fields", "id,name,email");
						request.setParameters(parameters);
						request.executeAsync();
					}

					@Override
					public void onCancel() {
						// Code 2 lets native code tell a user cancel apart from an error (1).
						AddTask(new FBNativeInvoker.OnRespondedLoginInvoker(2, "cancel", "", ""));
					}

					@Override
					public void onError(FacebookException exception) {
						AddTask(new FBNativeInvoker.OnRespondedLoginInvoker(1, "error", "", ""));
					}
				});
	}

	/**
	 * Sets m_IsGaming from the current token; a null token or a null domain both count as
	 * non-gaming.
	 */
	static public void checkGaming() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && accessToken.getGraphDomain() != null && accessToken.getGraphDomain().equals("gaming")) {
			Log.d(TAG, "Facebook Gaming Login");
			m_IsGaming = true;
		} else {
			m_IsGaming = false;
		}
	}
	/**
	 * Clears the SDK login, then queues the logout notice for native code.
	 */
	static public void logout() throws Exception {
		lazyInit();
		m_Request_login = false;
		LoginManager.getInstance().logOut();
		AddTask( new FBNativeInvoker.OnRespondedLogoutInvoker() );
	}

	/**
	 * The link travels in a Bundle to sharepostTask, which runs later from the UI queue.
	 */
	static public void sharepost( String link ) throws Exception {
		lazyInit();
		Bundle params = new Bundle();
		params.putString("link", link);

		AddUITask( new sharepostTask( params ));
	}
	static public void getFriendList() {
	}
//----------------------------------------------------
	public static void RequestGetMyInfo() throws Exception {
	}

	//----------------------------------------------------
	static public void sendRequest( String to, String title, String message, int actiontype ) throws Exception {
		// The recipient list "to" is one comma-separated string; sendRequestDialogTask splits it.
		lazyInit();
		Bundle params = new Bundle();
		params.putString("to", to);
		params.putString("title", title);
		params.putString("message", message);

		AddUITask( new sendRequestDialogTask( params, actiontype ));
	}

	//----------------------------------------------------
	public static void invite() throws Exception {

		// The dialog is chosen when the task runs, from m_IsGaming as it stands then.
		lazyInit();

		AddUITask( new inviteTask());
	}

	public static class inviteFriendTask {
	}
	//----------------------------------------------------
	static public class inviteTask implements Runnable {
		public inviteTask(){
		}

		@Override
		public void run() {
			if(AccessToken.getCurrentAccessToken()==null){
				AddTask( new FBNativeInvoker.OnRespondedInviteInvoker( (byte)1 ) );
				return;
			}

			try {
				// Gaming logins get the friend-finder dialog; others get a game-request dialog
				// limited by APP_NON_USERS to people not yet using the app.
				if(m_IsGaming == true){
					FriendFinderDialog friendFinderDialog = new FriendFinderDialog( Global.GetMainActivity() );
					m_CallbackManager = CallbackManager.Factory.create();
					friendFinderDialog.registerCallback(m_CallbackManager,
							new FacebookCallback<FriendFinderDialog.Result>() {
								@Override
								public void onCancel() {
									AddTask(new FBNativeInvoker.OnRespondedInviteInvoker((byte)0));
								}
								@Override
								public void onSuccess(FriendFinderDialog.Result friendFinderResult)
								{
									Log.e(TAG, "Player Finder Dialog closed");
									AddTask(new FBNativeInvoker.OnRespondedInviteInvoker((byte)1));
								}
								@Override
								public void onError(FacebookException exception) {
									Log.e(TAG, exception.toString());
									AddTask(new FBNativeInvoker.OnRespondedInviteInvoker((byte)0));

								}
							});
					friendFinderDialog.show();
				}else{
					GameRequestDialog requestDialog = new GameRequestDialog( Global.GetMainActivity() );

					GameRequestContent content = new GameRequestContent.Builder()
							.setTitle("Play the best Vegas slots here")
							.setMessage("Play VEGAS LIVE! Enjoy top-rated slots, video poker, black jack, and roulette. Get free coins now!")
							.setFilters(GameRequestContent.Filters.APP_NON_USERS)
							.build();
					requestDialog.show(content);
					m_CallbackManager = CallbackManager.Factory.create();
					requestDialog.registerCallback(m_CallbackManager,
							new FacebookCallback<GameRequestDialog.Result>() {
								public void onSuccess(GameRequestDialog.Result result) {
									AddTask(new FBNativeInvoker.OnRespondedInviteInvoker((byte)1));
								}
								@Override
								public void onCancel() {
									AddTask(new FBNativeInvoker.OnRespondedInviteInvoker((byte)0));
								}
								@Override
								public void onError(FacebookException error) {
									AddTask(new FBNativeInvoker.OnRespondedInviteInvoker((byte)0));
								}
							});

				}


			} catch (Exception e1) {
				// Any exception while building or showing a dialog reports failure (0).
				Log.e(TAG, e1.toString(), e1);
				AddTask( new FBNativeInvoker.OnRespondedInviteInvoker( (byte)0 ) );
			}
		}
	}

	public static void inviteFriends( String to, String title, String message ) throws Exception {
	}

	/**
	 * Fetches the user's pending app requests with the given query params, then deletes each one
	 * by id.
	 */
	public static class removeAppRequestsTask implements Runnable {
		Bundle _params;

		public removeAppRequestsTask(Bundle params){
			_params = params;
		}

		@Override
		public void run() {
			try{
				new GraphRequest(
						AccessToken.getCurrentAccessToken(),
						"/me/apprequests",
						_params,
						HttpMethod.GET,
						new GraphRequest.Callback() {
							public void onCompleted(GraphResponse response) {

								// A null response or a body that is not JSON ends the work with
								// nothing deleted.
								if (response == null) return;

								try {
									JSONObject jsonObject = response.getJSONObject();
									if (jsonObject == null) return;

									// getJSONArray throws when "data" is missing; the outer catch
									// logs it.
									JSONArray jsonArr = jsonObject.getJSONArray( "data" );

									for (int i = 0; i < jsonArr.length(); i++) {
										// Each item has its own try, so one entry without an "id"
										// is logged and the loop goes on to the next.
										try {
											JSONObject appRequest = jsonArr.getJSONObject(i);
											String strId = appRequest.getString("id");
											removeAppRequestItem( strId );
										} catch (Exception cause) {
											Log.e(TAG, "removeAppRequestItem", cause);
										}
									}
								} catch (Exception e) {
									Log.e(TAG, "unexpected exception", e);
								}
							}
						}).executeAsync();

			}catch(Exception e){
				Log.e(TAG, e.toString(), e);
				return;
			}
		}
	}

	static public void removeAppRequests() {
		Bundle params = new Bundle();
		// Only the page this single GET returns is processed, so one call deletes at most 50
		// requests.
		params.putString("limit", "50");

		AddUITask( new removeAppRequestsTask( params ) );

	}

	/**
	 * Sends a DELETE for one request id; the response is ignored.
	 */
	static public void removeAppRequestItem( String in_requestid ) throws Exception{

		new GraphRequest(
				AccessToken.getCurrentAccessToken(),
				"/" + in_requestid,
				null,
				HttpMethod.DELETE,
				new GraphRequest.Callback() {
					public void onCompleted( GraphResponse response ) {
					}
				}).executeAsync();
	}

    //----------------------------------------------------
    public static class sendRequestDialogTask implements Runnable {
		int 	_actiontype = 0;
		Bundle	_params;

		public sendRequestDialogTask( Bundle params, int actiontype){
			_params = params;
			_actiontype = actiontype;
		}

		@Override
		public void run() {
			try {
				// For example, "111,222" becomes the recipients ["111","222"]; a null "to" throws
				// here, and the catch reports 0.
				String[] to = _params.getString("to").split(",");
				List<String> toList = Arrays.asList(to);
				GameRequestContent content = new GameRequestContent.Builder()
						.setMessage(_params.getString("message"))
						.setTitle(_params.getString("title"))
						.setRecipients(toList)
						.build();

				// Gaming logins use the gamingservices request dialog; others use the share widget
				// one with the same content.
				if (m_IsGaming == true) {
					com.facebook.gamingservices.GameRequestDialog dialog = new com.facebook.gamingservices.GameRequestDialog(Global.GetMainActivity());
					dialog.show(content);
					m_CallbackManager = CallbackManager.Factory.create();
					dialog.registerCallback(m_CallbackManager,
							new FacebookCallback<com.facebook.gamingservices.GameRequestDialog.Result>() {
								@Override
								public void onSuccess(com.facebook.gamingservices.GameRequestDialog.Result result) {
									Log.d(TAG, "send request success");
									FacebookHelper.AddTask(new FBNativeInvoker.OnRespondedSendRequestInvoker(1));
									return;
								}

								@Override
								public void onCancel() {
									FacebookHelper.AddTask(new FBNativeInvoker.OnRespondedSendRequestInvoker(0));
								}

								@Override
								public void onError(FacebookException error) {
									Log.d(TAG, "send request failed");
									FacebookHelper.AddTask(new FBNativeInvoker.OnRespondedSendRequestInvoker(0));
								}
							});
				} else {
					GameRequestDialog dialog = new GameRequestDialog(Global.GetMainActivity());
					dialog.show(content);
					m_CallbackManager = CallbackManager.Factory.create();
					dialog.registerCallback(m_CallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
						@Override
						public void onSuccess(GameRequestDialog.Result result) {
							Log.d(TAG, "send request success");
							FacebookHelper.AddTask(new FBNativeInvoker.OnRespondedSendRequestInvoker(1));
						}

						@Override
						public void onCancel() {
							FacebookHelper.AddTask(new FBNativeInvoker.OnRespondedSendRequestInvoker(0));
						}

						@Override
						public void onError(FacebookException error) {
							Log.d(TAG, "send request failed");
							FacebookHelper.AddTask(new FBNativeInvoker.OnRespondedSendRequestInvoker(0));
						}
					});
				}
			} catch (Exception e2) {
				// Any failure building or showing the dialog is reported as status 0.
				Log.e(TAG, e2.toString(), e2);
				FacebookHelper.AddTask(new FBNativeInvoker.OnRespondedSendRequestInvoker(0));
			}
		}
	}

    //----------------------------------------------------
    public static class sharepostTask implements Runnable {

    	Bundle _params;

    	public sharepostTask( Bundle params ){
    		_params = params;
    	}

    	@Override
		public void run() {
			try {
				// When the SDK cannot show link content, nothing is shown and no result is queued.
				if (ShareDialog.canShow(ShareLinkContent.class)) {
					ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
							.setContentUrl(Uri.parse( _params.getString("link")))
							.build();
					// The link is shown in the web mode of the dialog that lazyInit created.
					m_ShareDialog.show(shareLinkContent, ShareDialog.Mode.WEB);
				}
			}catch(Exception e){
				Log.e(TAG, e.toString(), e);
			}
		}
	}

	//----------------------------------------------------
	public static class OpenGraphTask implements Runnable {

		/**
		 * A Graph request to execute later from a queue, with the token current at run time.
		 */
		public GraphRequest	_req;

		public OpenGraphTask(GraphRequest req){
			_req = req;
		}

		@Override
		public void run() {

			try {
				// The token is attached at run time rather than at construction, so the request
				// uses the login state in force when it runs.
				_req.setAccessToken(AccessToken.getCurrentAccessToken());
				_req.executeAsync();

			}catch( Exception e){
				Log.e(TAG, e.toString(), e);
				try {
					// report the failure to the request's callback with no response
					// Callbacks handed to this task must accept a null response, which signals
					// this failure.
					_req.getCallback().onCompleted(null);
				} catch (Exception e2) {
					Log.e(TAG, e.toString(), e);
				}
			}
		}
	}

	/**
	 * Result tasks go to the activity's general queue; the cast throws ClassCastException if the
	 * main activity is not an IQueueableActivity.
	 */
	static private void AddTask( Runnable r ) {
		((IQueueableActivity) Global.GetMainActivity()).Queue(r);
	}


	/**
	 * Queues with no delay.
	 */
	static private void AddUITask( Runnable r ) {
		AddUITask(r, 0L);
	}

	static private void AddUITask( Runnable r, long delay ) {
		((IQueueableActivity) Global.GetMainActivity()).QueueUITask(r, delay);
	}
	//************************************
	static public void onActivityResult(int in_requestCode,
										int in_resultCode, Intent in_intent){
		// Nothing is forwarded until a callback manager exists, meaning before lazyInit or login
		// has run.
		if (m_CallbackManager != null) m_CallbackManager.onActivityResult(in_requestCode, in_resultCode, in_intent);
	}

	/**
	 * The context is ignored; the SDK's current token is returned.
	 */
	static public AccessToken GetActiveSession(Context context) {

		return AccessToken.getCurrentAccessToken();
	}

	/**
	 * Runs lazyInit, then maps the current token to a session code.
	 */
	public static byte GetSessionState() throws Exception {

		lazyInit();
		AccessToken session = AccessToken.getCurrentAccessToken();

		return GetSessionState( session );
	}

	/**
	 * Unlike the no-argument overload, this skips lazyInit, and its context is ignored.
	 */
	public static byte GetSessionState(Context context) throws Exception {

		AccessToken session = AccessToken.getCurrentAccessToken();
		if ( session == null )
			return kClosed;

		return GetSessionState( session );
	}

	/**
	 * Runs lazyInit, which can throw when there is no main activity.
	 */
	public static String GetAccessToken() throws Exception {

		String token = "";
		lazyInit();
		AccessToken session = AccessToken.getCurrentAccessToken();
		// Empty string when there is no token.
		if (session != null)
			token = session.getToken();

		return token;
	}

	public static byte GetSessionState( AccessToken session ) throws Exception {

		// A live token counts as open (2); none, or an expired one, counts as closed (0).
		if ( session == null || session.isExpired() )
			return kClosed;

		return kOpend;
	}

}
