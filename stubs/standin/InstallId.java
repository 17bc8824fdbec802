// Helper of the stand-ins in stubs/: an ID made once for this install and kept in preferences,
// as the services that the stand-ins replace keep theirs.
package standin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class InstallId {

    private InstallId() {
    }

    public static synchronized String get(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences("standin.InstallId", Context.MODE_PRIVATE);
        String id = prefs.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(name, id).commit();
        }
        return id;
    }
}
