/*
 * Fills a get_content_send_push_message request with aid, then cspm_id, and sends the reply to the
 * given handler.
 */
package tw.dorlenor.com.fe276.connection.event;

import android.content.Context;

/**
 * Asks for the content of the push message sent under cspm_id.
 */
public class BranchNotificationEvent extends BaseEvent {

    public BranchNotificationEvent(Context context, String aid, String cspm_id, EventHandler handler) {
        super(context, "get_content_send_push_message", handler);
        mParams.put("aid", aid);
        mParams.put("cspm_id", cspm_id);
    }
}
