// Stand-in for Unity Ads' metadata, an ad network that can't be had here: commit keeps the values
// set, and a new MetaData reads what was committed.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {

    private static final Map<String, Object> sCommitted = new HashMap<>();

    private final Map<String, Object> mValues;

    /**
     * The context is ignored and committed values live only in a static map for this process,
     * whereas Unity Ads keeps them in its storage.
     */
    public MetaData(Context context) {
        synchronized (sCommitted) {
            mValues = new HashMap<>(sCommitted);
        }
    }

    public boolean set(String key, Object value) {
        mValues.put(key, value);
        return true;
    }

    public Object get(String key) {
        return mValues.get(key);
    }

    public void commit() {
        synchronized (sCommitted) {
            sCommitted.putAll(mValues);
        }
    }
}
