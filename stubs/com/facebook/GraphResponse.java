// Stand-in for the Facebook SDK's Graph response: its JSON body, none for an error.
package com.facebook;

import org.json.JSONObject;

/**
 * Carries no error object: an error shows only as a null JSON body, whereas the real class offers
 * getError.
 */
public class GraphResponse {

    private final JSONObject mJsonObject;

    GraphResponse(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return mJsonObject;
    }
}
