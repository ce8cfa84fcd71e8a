/*
 * Runs queued work on a background job: enqueueWork submits an intent under a fixed job id, and
 * onHandleWork logs it and toasts its "label" extra, or the intent's string form when there is no
 * label. It then spends about five seconds in one-second sleeps, logging elapsed time each step.
 * Toasts go through a Handler, and onDestroy toasts once the service is torn down.
 */
package tw.dorlenor.com.fe276;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.JobIntentService;
import android.util.Log;
import android.widget.Toast;

public class FCMJobIntentService extends JobIntentService {
    /**
     * Job id passed with every enqueue from this class; JobIntentService uses it to schedule this
     * class's work.
     */
    static final int JOB_ID = 1002;



    /**
     * Built when the service is constructed, so its looper is that thread's, not the one running
     * onHandleWork.
     */
    final Handler mHandler = new Handler();

    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, FCMJobIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.i("FCMJobIntentService", "Executing work: " + intent);
        String label = intent.getStringExtra("label");
        if (label == null) {
            label = intent.toString();
        }
        toast("Executing: " + label);
        // Five one-second steps, so each job takes roughly five seconds.
        for (int i = 0; i < 5; i++) {
            Log.i("FCMJobIntentService", "Running service " + (i + 1)
                    + "/5 @ " + SystemClock.elapsedRealtime());
            try {
                // An interrupt is swallowed and the loop carries on with the next step.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        Log.i("FCMJobIntentService", "Completed service @ " + SystemClock.elapsedRealtime());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        toast("All work complete");
    }


    /**
     * Posts through mHandler rather than showing directly, because onHandleWork calls this off the
     * thread that owns mHandler.
     */
    void toast(final CharSequence text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FCMJobIntentService.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
