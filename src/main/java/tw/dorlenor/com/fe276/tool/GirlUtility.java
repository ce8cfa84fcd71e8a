/*
 * Reads the cycle settings from the default shared preferences: mc_period and mc_days as ints, and
 * mc_start as epoch milliseconds.
 */
package tw.dorlenor.com.fe276.tool;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The period settings. Without saved settings: a 28-day cycle, 5 days of period, starting now.
 */
public class GirlUtility {

    public static int getPeriod(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("mc_period", 28);
    }

    public static int getMCDays(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("mc_days", 5);
    }

    //月經起始日(timestamp)
    public static long getStartTime(Context context) {
        // Without a saved start, each call returns the current time, so two calls can return
        // different values.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("mc_start", System.currentTimeMillis());
    }
}
