/*
 * Robolectric test of FCMJobIntentService. enqueueWork must schedule job 1002 for that service.
 * Handling one work intent must toast "Executing: sync" and log seven lines under the service's
 * tag, and destroying the service must toast "All work complete".
 */
package tw.dorlenor.com.fe276;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FCMJobIntentServiceTest {

    @Test
    public void enqueuedWorkRunsItsStepsAndToasts() {
        Context context = RuntimeEnvironment.getApplication();
        Intent work = new Intent().putExtra("label", "sync");
        FCMJobIntentService.enqueueWork(context, work);
        // getPendingJob returns null when nothing was scheduled under 1002, so the next line fails
        // the test in that case too.
        JobInfo job = context.getSystemService(JobScheduler.class).getPendingJob(1002);
        assertEquals(FCMJobIntentService.class.getName(), job.getService().getClassName());

        ServiceController<FCMJobIntentService> service = Robolectric.buildService(FCMJobIntentService.class).create();
        // Called directly on the test thread, not through the scheduler, so the work's steps
        // finish before the assertions.
        service.get().onHandleWork(work);
        // Runs any toast posted to the main looper before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Executing: sync", ShadowToast.getTextOfLatestToast());
        assertEquals(7, ShadowLog.getLogsForTag("FCMJobIntentService").size());

        service.destroy();
        // Idled again so that the toast raised on destroy is shown before the final assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("All work complete", ShadowToast.getTextOfLatestToast());
    }
}
