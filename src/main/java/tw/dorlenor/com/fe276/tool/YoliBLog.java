/*
 * Thin wrappers over android.util.Log that write debug and error lines under a single tag.
 */
package tw.dorlenor.com.fe276.tool;

import android.util.Log;

public class YoliBLog {

    private static final String TAG = "YoliB";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
