/*
 * A single shared service that sends each event on its own new thread as a UTF-8 form POST to the
 * server string with the event's action appended. addAction runs post, then passes the reply text
 * to the event's EventHandler, tagged with the event's class name. On IOException it logs and
 * calls showError, which toasts on the main thread using whatever context setErrorMsg last stored.
 * If no context was ever set, a failure is only logged.
 */
package tw.dorlenor.com.fe276.connection;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import tw.dorlenor.com.fe276.R;
import tw.dorlenor.com.fe276.connection.event.BaseEvent;
import tw.dorlenor.com.fe276.connection.event.EventHandler;
import tw.dorlenor.com.fe276.tool.YoliBLog;

/**
 * Sends events to the API server (R.string.api_server) on a background thread and hands each
 * reply to the event's handler as a Message with what 10001.
 */
public class ConnectionService {

    /**
     * The Message.what of every reply, so a handler can check for this value before reading
     * msg.obj as the reply string.
     */
    public static final int SUCCESS = 10001;

    /**
     * Created lazily in getInstance, which is synchronized so that two threads cannot each create
     * one.
     */
    private static ConnectionService mInstance;

    /**
     * Tied to the main looper so that showError can raise its toast from a worker thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by all worker threads and read once per failure; a null value means failures raise no
     * toast.
     */
    private Context mErrorContext;

    public static synchronized ConnectionService getInstance() {
        if (mInstance == null) {
            mInstance = new ConnectionService();
        }
        return mInstance;
    }

    /**
     * Failed requests show their error on this context.
     */
    public void setErrorMsg(Context context) {
        mErrorContext = context;
    }

    public void addAction(final BaseEvent event) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // post blocks on the network, which is why it runs here and not on the
                    // caller's thread.
                    String reply = post(event);
                    EventHandler handler = event.getHandler();
                    // Events built with a null handler, such as UpdateGCMIDEvent, are still sent,
                    // but their reply is dropped.
                    if (handler != null) {
                        Message msg = handler.obtainMessage(SUCCESS, reply);
                        Bundle data = new Bundle();
                        // One handler can serve several event types and tell their replies apart
                        // through EventHandler.getClassName.
                        data.putString(EventHandler.CLASS_NAME, event.getClass().getName());
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    YoliBLog.e("ConnectionService-" + event.getAction() + "=" + e);
                    showError();
                }
            }
        }).start();
    }

    private String post(BaseEvent event) throws IOException {
        StringBuilder body = new StringBuilder();
        // The entries come out in insertion order, so UpdateGCMIDEvent("276", "reg-1") gives the
        // body aid=276&gcm_id=reg-1, with '&' only between pairs.
        for (Map.Entry<String, String> param : event.getParams().entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // A null value is sent as an empty value, for example "key=".
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        // The action is appended to the server string as it is, with no separator added.
        URL url = new URL(event.getContext().getString(R.string.api_server) + event.getAction());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws an IOException here on an error status, so server errors
            // take the same log-and-toast path as network errors.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until read returns -1, so the whole reply body is collected
            // before it is decoded as UTF-8.
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } finally {
            // Runs on both success and exception, so the connection is released either way.
            connection.disconnect();
        }
    }

    private void showError() {
        // The context is copied once, so the posted toast uses the context that was set when the
        // failure happened.
        final Context context = mErrorContext;
        if (context != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.connection_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
