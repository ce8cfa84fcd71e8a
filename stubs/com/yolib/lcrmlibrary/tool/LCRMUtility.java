/*
 * Stand-in for the maker's member library (not served by any registry): the member account is
 * the card number saved in the app's default SharedPreferences under "card_num".
 */
package com.yolib.lcrmlibrary.tool;

import android.content.Context;
import android.preference.PreferenceManager;

public class LCRMUtility {

    public static class UserAccount {
        public String card_num;
    }

    /**
     * The member account, or null when none is saved.
     */
    public static UserAccount getUserAccount(Context context) {
        String cardNum = PreferenceManager.getDefaultSharedPreferences(context).getString("card_num", null);
        if (cardNum == null) {
            return null;
        }
        UserAccount account = new UserAccount();
        account.card_num = cardNum;
        return account;
    }
}
