/*
 * Shows one form screen. onCreate reads the aid, moid, apid and title extras from the launching
 * intent and hands them to a Type1FormView, which becomes the whole content view. onResume points
 * ConnectionService's error messages at this activity each time it returns. onStart reports a
 * screen view to Google Analytics with a screen name, the user's card number when an account
 * exists, and a fixed aid.
 */
package tw.dorlenor.com.fe276;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.yolib.lcrmlibrary.tool.LCRMUtility;

import tw.dorlenor.com.fe276.connection.ConnectionService;
import tw.dorlenor.com.fe276.view.Type1FormView;

public class FormActivity extends BaseActivity {

    private String aid = "";
    private String moid = "";
    private String apid = "";
    private String title = "";
    private Type1FormView mFormView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra returns null and replaces the "" default, so the form view may receive
        // null ids.
        aid = getIntent().getStringExtra("aid");
        moid = getIntent().getStringExtra("moid");
        apid = getIntent().getStringExtra("apid");
        title = getIntent().getStringExtra("title");
        mFormView = new Type1FormView(FormActivity.this, aid, moid, apid);
        mFormView.setTitle(title);
        setContentView(mFormView);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so error messages follow whichever activity came to the front
        // last.
        ConnectionService.getInstance().setErrorMsg(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Get an instance of the Google Analytics tracker.
        Tracker tracker = EasyTracker.getInstance(this);
        tracker.set("&cd", "M012");
        // Without a stored account this hit sets no userId.
        if (LCRMUtility.getUserAccount(this) != null) {
            tracker.set("userId", LCRMUtility.getUserAccount(this).card_num);
        }
        tracker.set("aid", "276");
        // Send a screen view.
        tracker.send(MapBuilder.createAppView().build());
    }
}
