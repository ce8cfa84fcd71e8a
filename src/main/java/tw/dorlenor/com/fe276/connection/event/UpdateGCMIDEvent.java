/*
 * Sends aid and gcm_id as update_gcm_id with no handler, so the server's reply is discarded.
 */
package tw.dorlenor.com.fe276.connection.event;

import android.content.Context;

public class UpdateGCMIDEvent extends BaseEvent {

    public UpdateGCMIDEvent(Context context, String aid, String regId) {
        super(context, "update_gcm_id", null);
        mParams.put("aid", aid);
        mParams.put("gcm_id", regId);
    }
}
