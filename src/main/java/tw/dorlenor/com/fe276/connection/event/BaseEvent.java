/*
 * Holds the fixed parts of one request. Subclass constructors fill mParams, and ConnectionService
 * reads the context, action, parameters and handler when it sends the event.
 */
package tw.dorlenor.com.fe276.connection.event;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the API server: its action name, its parameters, and the handler that gets the
 * reply (null when the reply is not needed).
 */
public abstract class BaseEvent {

    private final Context mContext;
    private final String mAction;
    private final EventHandler mHandler;
    /**
     * Insertion-ordered, so the request body lists parameters in the order subclasses put them;
     * getParams returns this same map, not a copy.
     */
    protected final Map<String, String> mParams = new LinkedHashMap<>();

    protected BaseEvent(Context context, String action, EventHandler handler) {
        mContext = context;
        mAction = action;
        mHandler = handler;
    }

    public Context getContext() {
        return mContext;
    }

    public String getAction() {
        return mAction;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public EventHandler getHandler() {
        return mHandler;
    }
}
