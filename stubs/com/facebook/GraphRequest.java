// Stand-in for the Facebook SDK's Graph requests, answered from a small in-memory Graph, later on
// the main looper: GET me gives the token's user ID, GET /me/apprequests the requests pending for
// that user, DELETE /{id} removes one. With no token or another path, an error response.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphRequest {

    private static final Map<String, List<String>> sAppRequests = new HashMap<>();

    private AccessToken mAccessToken;
    private final String mGraphPath;
    private Bundle mParameters;
    private final HttpMethod mHttpMethod;
    private final Callback mCallback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mParameters = parameters != null ? parameters : new Bundle();
        mHttpMethod = httpMethod;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    /**
     * A request that another player sent to userId; only tests call it.
     */
    public static synchronized void addAppRequest(String userId, String requestId) {
        sAppRequests.computeIfAbsent(userId, k -> new ArrayList<>()).add(requestId);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void setAccessToken(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public Callback getCallback() {
        return mCallback;
    }

    /**
     * Returns nothing, whereas the real SDK returns the request's async task; no network is used,
     * and the answer comes on a later main-looper turn.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response;
            try {
                response = new GraphResponse(answer());
            } catch (JSONException e) {
                response = new GraphResponse(null);
            }
            if (mCallback != null) {
                mCallback.onCompleted(response);
            }
        });
    }

    private JSONObject answer() throws JSONException {
        if (mAccessToken == null) {
            return null;
        }
        String path = mGraphPath.startsWith("/") ? mGraphPath.substring(1) : mGraphPath;
        synchronized (GraphRequest.class) {
            List<String> pending = sAppRequests.computeIfAbsent(mAccessToken.getUserId(), k -> new ArrayList<>());
            if (mHttpMethod == HttpMethod.GET && path.equals("me")) {
                return new JSONObject().put("id", mAccessToken.getUserId());
            }
            if (mHttpMethod == HttpMethod.GET && path.equals("me/apprequests")) {
                int limit = Integer.parseInt(mParameters.getString("limit", "25"));
                JSONArray data = new JSONArray();
                for (int i = 0; i < pending.size() && i < limit; i++) {
                    data.put(new JSONObject().put("id", pending.get(i)));
                }
                return new JSONObject().put("data", data);
            }
            if (mHttpMethod == HttpMethod.DELETE && pending.remove(path)) {
                return new JSONObject().put("success", true);
            }
        }
        return null;
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
