/*
 * Starts FormActivity with aid, moid, apid and title extras, and checks the form's title text and
 * the single analytics hit logged under GAV3. It then sends a request that must fail, and checks
 * that its error toast appears on this activity. Finally it saves card_num and starts a second
 * activity to check that the new hit carries the user id.
 */
package tw.dorlenor.com.fe276;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tw.dorlenor.com.fe276.connection.ConnectionService;
import tw.dorlenor.com.fe276.connection.event.UpdateGCMIDEvent;

@RunWith(RobolectricTestRunner.class)
public class FormActivityTest {

    private final Intent intent = new Intent().putExtra("aid", "276").putExtra("moid", "3")
            .putExtra("apid", "5").putExtra("title", "會員表單");

    /**
     * The message of the most recent GAV3 log line, which is the latest hit.
     */
    private String lastHit() {
        return ShadowLog.getLogsForTag("GAV3").get(ShadowLog.getLogsForTag("GAV3").size() - 1).msg;
    }

    @Test
    public void showsItsTitleSendsOneScreenViewAndTakesConnectionErrors() throws Exception {
        FormActivity activity = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
        // The form is the first child of the content view, and its child 0 is the title bar.
        ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("會員表單", ((TextView) form.getChildAt(0)).getText().toString());
        // Exactly one hit: starting the activity must send a single screen view.
        assertEquals(1, ShadowLog.getLogsForTag("GAV3").size());
        assertTrue(lastHit().contains("&cd=M012"));
        assertTrue(lastHit().contains("aid=276"));
        assertFalse(lastHit().contains("userId"));

        // No server listens on this port here: the request fails and this screen shows why.
        ConnectionService.getInstance().addAction(new UpdateGCMIDEvent(activity, "276", "reg-1"));
        // Polls for up to 200 × 25 ms = 5 s, idling the main looper each time so that the toast
        // posted from the worker thread can run.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // showError does nothing on a null context, so this toast appears only if the activity
        // gave itself to ConnectionService.setErrorMsg.
        assertEquals(activity.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());

        // commit writes synchronously, so the second activity reads card_num when it starts.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("card_num", "A0012").commit();
        Robolectric.buildActivity(FormActivity.class, intent).setup();
        // lastHit is now the second activity's hit, the latest line logged.
        assertTrue(lastHit().contains("userId=A0012"));
    }
}
