/*
 * A Handler bound to the main looper, so subclasses handle replies on the UI thread; getClassName
 * reads the tag that ConnectionService puts on each reply.
 */
package tw.dorlenor.com.fe276.connection.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Gets the API server's replies on the main thread. Each reply is marked with the class name of
 * the event that asked for it.
 */
public class EventHandler extends Handler {

    public static final String CLASS_NAME = "class_name";

    public EventHandler() {
        super(Looper.getMainLooper());
    }

    public String getClassName(Message msg) {
        // Returns "" for a message without the tag, so callers can compare it without checking for
        // null.
        return msg.getData().getString(CLASS_NAME, "");
    }
}
