/*
 * Drives GCMIntentService with RECEIVE and REGISTRATION intents, and checks the notifications it
 * posts, the push preferences it writes and what reaches a local ApiServer. startServer runs that
 * server on the port of R.string.api_server with a two-message file, and stopServer shuts it down
 * after each test. await polls while idling the main looper, because server replies come back
 * through ConnectionService's worker threads.
 */
package tw.dorlenor.com.fe276;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * A shadow of the application's NotificationManager, looked up by notification id in the
     * tests.
     */
    private final ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));
    /**
     * Stays null in tests that never start a server, which is why stopServer checks it.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops the server at once, freeing the port for the next test.
            server.stop(0);
        }
    }

    private void startServer() throws Exception {
        // A properties file that maps cspm ids 12 and 13 to the message texts the server replies
        // with.
        File messages = File.createTempFile("messages", ".properties");
        Files.write(messages.toPath(), "12=本週會員日\n13=新品上架\n".getBytes("UTF-8"));
        // The port comes from the app's own server string, so requests the service sends reach
        // this server.
        server = ApiServer.start(URI.create(context.getString(R.string.api_server)).getPort(), messages.getPath());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Waits up to 200 × 25 ms = 5 s; the final assertTrue fails the test if the condition
        // never became true.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private void gcm(String action, String... extras) {
        Intent intent = new Intent(action);
        // Extras come in key, value pairs; an odd count fails at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // handleIntent runs the service's work on the test thread, so its direct effects are done
        // when this returns.
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
    }

    private void push(String... extras) {
        gcm("com.google.android.c2dm.intent.RECEIVE", extras);
    }

    @Test
    public void aPushWithUrlOpensItUnderItsMpid() {
        // The url has spaces around it and is expected trimmed; the notification is posted under
        // mpid 7 and opens the url with ACTION_VIEW.
        push("mpid", "7", "type", "0", "title", "t", "message", "m", "url", " http://example.com/a ");
        Notification notification = notifications.getNotification(7);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com/a", opened.getDataString());

        // A push without a type still opens its url.
        push("mpid", "6", "title", "t", "message", "m", "url", "http://example.com/b");
        assertEquals("http://example.com/b", shadowOf(notifications.getNotification(6).contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void aPushWithCspmIdFetchesItsContentAndIsReposted() throws Exception {
        startServer();
        // The server has no message 99, so only the push itself is posted under it.
        push("cspm_id", "99", "title", "t", "message", "m");
        // The cspm_id is stored as one-field JSON before any reply arrives.
        assertEquals("{\"cspm_id\":\"99\"}", preferences.getString("push_cspm_id", null));
        // A push with a cspm_id opens through a broadcast, not a view intent.
        assertTrue(shadowOf(notifications.getNotification(99).contentIntent).isBroadcastIntent());

        // This push is posted under its mpid, so 12 comes only from the server's reply.
        push("mpid", "30", "type", "0", "cspm_id", "12", "title", "t", "message", "m");
        // Notification 12 appears only after the server's reply, so this waits for it.
        await(() -> notifications.getNotification(12) != null);
        // push_data holds the reply XML, including the message text the file gives for id 12.
        assertTrue(preferences.getString("push_data", "").contains("<message>本週會員日</message>"));
        // The reposted notification uses every default: sound, vibration and lights.
        assertEquals(Notification.DEFAULT_ALL, notifications.getNotification(12).defaults);

        // Without message text the push is stored but not shown, before or after the reply.
        push("cspm_id", "13", "title", "t");
        // Waits until the reply for 13 is stored, so the check below also covers the time after
        // the reply.
        await(() -> preferences.getString("push_data", "").contains("新品上架"));
        assertNull(notifications.getNotification(13));
    }

    @Test
    public void aPushOfAnotherTypeStoresItsCpsIdAsJson() throws Exception {
        // type 1 with the five ids: the stored JSON keeps them in the order the assertion lists
        // them.
        push("mpid", "8", "type", "1", "message", "m", "url", "http://example.com", "cps_id", "3", "sg_id", "4",
                "cid", "5", "moid", "6", "apid", "7");
        assertEquals("{\"cps_id\":\"3\",\"sg_id\":\"4\",\"cid\":\"5\",\"moid\":\"6\",\"apid\":\"7\"}",
                preferences.getString("push_cspm_id", null));
        assertTrue(shadowOf(notifications.getNotification(8).contentIntent).isBroadcastIntent());
    }

    @Test
    public void aPushWithoutMessageIsNotShown() {
        // Without message text, nothing is posted even with a type and a url.
        push("mpid", "9", "type", "0", "url", "http://example.com");
        assertNull(notifications.getNotification(9));
    }

    @Test
    public void aRegistrationIdReachesTheServerAndAnEmptyOneDoesNot() throws Exception {
        startServer();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Captures standard output, where the server's printed requests are expected to appear, as
        // the final assertion shows.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // The empty id goes first, so any request it sent would print before the one for
            // reg-1.
            gcm("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "");
            gcm("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "reg-1");
            await(() -> printed.toString("UTF-8").contains("update_gcm_id"));
            // An extra 200 ms lets any late second request print, so the equality check below
            // would catch it.
            Thread.sleep(200);
        } finally {
            // Restored in finally, so a failed wait does not leave later tests writing into the
            // buffer.
            System.setOut(out);
        }
        // Exactly one line: only reg-1 was sent, with aid and gcm_id in order.
        assertEquals("update_gcm_id aid=276 gcm_id=reg-1", printed.toString("UTF-8").trim());
    }

    @Test
    public void anErrorIsLogged() {
        // A REGISTRATION intent with an error extra must log it under the tag "info".
        gcm("com.google.android.c2dm.intent.REGISTRATION", "error", "SERVICE_NOT_AVAILABLE");
        assertEquals("GCMIntentService-onError=SERVICE_NOT_AVAILABLE", ShadowLog.getLogsForTag("info").get(0).msg);
    }
}
