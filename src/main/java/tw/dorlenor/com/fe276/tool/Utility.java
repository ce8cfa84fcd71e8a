/*
 * Static helpers: a fixed app id, and two setters that keep the latest push in the default shared
 * preferences under push_cspm_id and push_data.
 */
package tw.dorlenor.com.fe276.tool;

import android.content.Context;
import android.preference.PreferenceManager;

public class Utility {

    /**
     * The app id that the API server knows this app by.
     */
    public static String getAID() {
        return "276";
    }

    /**
     * Keeps the ids of the latest push as JSON, e.g. {"cspm_id":"12"}.
     */
    public static void setPushCSPMID(Context context, String json) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later read in this process sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("push_cspm_id", json).apply();
    }

    /**
     * Keeps the XML content of the latest push that the API server sent.
     */
    public static void setPushData(Context context, String xml) {
        // Replaces any earlier push content; only the latest one is kept.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("push_data", xml).apply();
    }
}
