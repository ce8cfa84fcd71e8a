/*
 * Turns incoming GCM pushes into system notifications and reports the registration id to the
 * server. generateNotification copies the push extras into static fields and builds a content
 * intent: a VIEW intent for a url, otherwise a broadcast whose action is the package name. It then
 * posts a notification whose id is mpid, or cspm_id when mpid is absent. When there is no url but
 * there is a cspm_id, it also saves that id and queues a BranchNotificationEvent. The reply
 * reaches mHandler, which parses it as XML; if it holds get_content_send_push_message, the reply
 * is saved and a notification is posted again under cspm_id. onRegistered queues an
 * UpdateGCMIDEvent for a non-empty registration id.
 */
package tw.dorlenor.com.fe276;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import tw.dorlenor.com.fe276.connection.ConnectionService;
import tw.dorlenor.com.fe276.connection.event.BranchNotificationEvent;
import tw.dorlenor.com.fe276.connection.event.EventHandler;
import tw.dorlenor.com.fe276.connection.event.UpdateGCMIDEvent;
import tw.dorlenor.com.fe276.tool.Utility;
import tw.dorlenor.com.fe276.tool.YoliBLog;

public class GCMIntentService extends GCMBaseIntentService {

    /**
     * These statics hold the most recent push. mHandler reads title, message, cspm_id and
     * notificationManager from them, so a newer push overwrites the data used by
     * a reply that is still pending.
     */
    static Context mContext;

    static NotificationManagerCompat notificationManager;
    /**
     * The last built notification; each path that builds one overwrites it.
     */
    static Notification notification;
    static String title;
    static String message;
    static String cspm_id;
    /**
     * Null or "0" keeps the content intent chosen from url; any other value rebuilds the
     * notification with a broadcast intent.
     */
    static String type;
    static String sg_id;
    static String cps_id;
    static String cid;
    static String moid;
    static String apid;
    @Override
    protected void onError(Context context, String s) {
        logInfo("GCMIntentService-onError=" + s.toString());
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        generateNotification(context, intent);
    }

    /* 訊息發出後，從GCM server接收結果 */
    private static void generateNotification(Context context, Intent intent) {
        // mHandler relies on this having run first, because it reuses notificationManager.
        YoliBLog.e("Get Message");
        // Kept static so mHandler, which has no Context of its own, can build notifications and
        // save data when the reply arrives.
        mContext = context;

        // 要接的欄位一
        String mrid = intent.getStringExtra("mrid");

        // 要接的欄位二
        String mpid = intent.getStringExtra("mpid");

        // 網址
        String url = intent.getStringExtra("url");

        // 要接的欄位三
        String aid = intent.getStringExtra("aid");

        // 要接的欄位四
        message = intent.getStringExtra("message");

        //要接的標題
        title = intent.getStringExtra("title");

        // 要接的欄位六
        cspm_id = intent.getStringExtra("cspm_id");

        type = intent.getStringExtra("type");
        sg_id = intent.getStringExtra("sg_id");
        cps_id = intent.getStringExtra("cps_id");
        cid = intent.getStringExtra("cid");
        moid = intent.getStringExtra("moid");
        apid = intent.getStringExtra("apid");


        PendingIntent pendingIntent = null;

        // Taken from the application context so the manager does not hold this service.
        notificationManager = NotificationManagerCompat.from(context.getApplicationContext());

        // 要打開的連接的部分
        YoliBLog.d("Notification Data" + intent.getExtras().toString());

        // Whitespace counts as blank: url "  " trims to "" and takes the broadcast route.
        if (url == null || url.trim().equals("")) {
            Intent notificationIntent = new Intent();
            // Only a non-empty cspm_id saves push data and asks the server for the push content.
            if (cspm_id != null && !cspm_id.equals("")) {

                try {
                    // Saved as a one-key JSON object such as {"cspm_id":"42"}.
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("cspm_id", cspm_id);
                    Utility.setPushCSPMID(mContext, jsonObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The content of the push comes from the API server; mHandler gets the reply.
                ConnectionService.getInstance().addAction(new BranchNotificationEvent(mContext, Utility.getAID(), cspm_id, mHandler));
            }
            // Tapping sends a broadcast whose action is this app's package name.
            notificationIntent.setAction(context.getPackageName());
            pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, 0);
        } else {

            Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));

            // If the activity that handles the URL is already on top, it is reused instead of
            // another copy being stacked.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        }

        // An empty or missing message posts nothing here, though a cspm_id request may already be
        // queued.
        if (message == null || message.length() == 0) {

        } else {


            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setSmallIcon(R.drawable.notfiy_icon);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notfiy_icon));
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(message);

            notification = notificationBuilder.build();

            // DEFAULT_ALL turns on the default sound, vibration and lights; FLAG_AUTO_CANCEL
            // removes the notification when it is tapped.
            notification.defaults = Notification.DEFAULT_ALL;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;


            // When mpid is present, it parsed as an int is the notification id, and a later push
            // with the same mpid replaces the earlier one. A non-numeric mpid throws
            // NumberFormatException.
            if (mpid != null) {

                // Type "0", or no type, posts the notification built above, which uses the url or
                // broadcast intent chosen earlier.
                if (type == null || type.equals("0")) {
                    // For example, mpid "15" gives id 15, so a later push with mpid "15" replaces
                    // this notification.
                    int id = Integer.valueOf(mpid);
                    notificationManager.notify(id, notification);

                } else {

                    // This branch drops the url intent built earlier and always uses a broadcast
                    // instead.
                    Intent notificationIntent = new Intent();
                    // An empty or missing cps_id skips saving, so the data stored by an earlier
                    // push stays in place.
                    if (cps_id != null && !cps_id.equals("")) {
                        try {

                            // For org.json, a null value is not stored, so missing fields are left
                            // out of the saved JSON.
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("cps_id", cps_id);
                            jsonObj.put("sg_id", sg_id);
                            jsonObj.put("cid", cid);
                            jsonObj.put("moid", moid);
                            jsonObj.put("apid", apid);
                            Utility.setPushCSPMID(mContext, jsonObj.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    notificationIntent.setAction(context.getPackageName());
                    pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, 0);

                    if (message == null || message.length() == 0) {
                        return;
                    }

                    // Rebuilt because the content intent changed; everything else matches the
                    // notification built above.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
                    builder.setContentIntent(pendingIntent);
                    builder.setSmallIcon(R.drawable.notfiy_icon);
                    builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notfiy_icon));
                    builder.setContentTitle(title);
                    builder.setContentText(message);

                    notification = builder.build();

                    notification.defaults = Notification.DEFAULT_ALL;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    int id = Integer.valueOf(mpid);
                    notificationManager.notify(id, notification);

                }
            }
            //CSPMID 發送推播訊息的 ID
            else if (cspm_id != null) {
                // Without mpid, cspm_id is the id. mHandler later uses the same id, so its
                // notification replaces this one. With neither mpid nor cspm_id, nothing is
                // posted.
                int id = Integer.valueOf(cspm_id);
                notificationManager.notify(id, notification);
            }
        }
    }

    @Override
    protected void onRegistered(Context context, String regId) {
        YoliBLog.e("Yolib onRegistered" + regId);


        // The registration id is sent together with the app's AID.
        if (!regId.equals("")) {
            ConnectionService.getInstance().addAction(new UpdateGCMIDEvent(this, Utility.getAID(), regId));
        }
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
    }




    /**
     * Static so the static generateNotification can pass it with each BranchNotificationEvent;
     * replies arrive through dispatchMessage.
     */
    static EventHandler mHandler = new EventHandler() {
        @Override
        public void dispatchMessage(Message msg) {

            // Only replies to BranchNotificationEvent are handled here; messages from other events
            // are ignored.
            if (getClassName(msg).equals(BranchNotificationEvent.class.getName())) {

                // Only SUCCESS replies are handled. All others are ignored.
                if (msg.what == ConnectionService.SUCCESS) {

                    DocumentBuilderFactory dbf;
                    DocumentBuilder db;
                    Document doc;

                    dbf = DocumentBuilderFactory.newInstance();
                    try {
                        db = dbf.newDocumentBuilder();
                        // msg.obj is taken to be the reply body as a String, encoded as UTF-8 and
                        // parsed into a DOM tree.
                        doc = db.parse(new InputSource(new ByteArrayInputStream(((String) msg.obj).getBytes("utf-8"))));
                        // getElementsByTagName searches every descendant of the root, so one
                        // matching element anywhere is enough.
                        if (doc.getDocumentElement().getElementsByTagName("get_content_send_push_message").getLength() > 0) {
                            // The whole raw reply is stored, not only the matched element.
                            Utility.setPushData(mContext, (String) msg.obj);
                            Intent notificationIntent = new Intent();
                            notificationIntent.setAction(mContext.getPackageName());
                            // Always a broadcast here, even when the push carried a url.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, notificationIntent, 0);

                            // As in generateNotification, a push without message text is not
                            // posted.


                            if (message == null || message.length() == 0) {
                                return;
                            } else {

                                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
                                builder.setContentIntent(pendingIntent);
                                builder.setSmallIcon(R.drawable.notfiy_icon);
                                builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notfiy_icon));
                                builder.setContentTitle(title);
                                builder.setContentText(message);

                                notification = builder.build();
                            }

                            notification.defaults = Notification.DEFAULT_ALL;
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            // cspm_id was non-empty when this request was queued; a non-numeric
                            // value throws NumberFormatException.
                            int id = Integer.valueOf(cspm_id);
                            notificationManager.notify(id, notification);
                        }
                    } catch (SAXException e2) {
                        // A parse or I/O failure only prints the trace, so no notification is
                        // posted for that reply.
                        e2.printStackTrace();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    } catch (ParserConfigurationException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

    };

    /**
     * Trims before logging under the tag "info".
     */
    private static void logInfo(String str) {
        str = str.trim();
        Log.i("info", str);
    }

}
