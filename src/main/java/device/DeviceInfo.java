/*
 * Returns the phone's device id as the TelephonyManager reports it, in one static call that keeps
 * no state.
 */
package device;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    /**
     * The device id from the TelephonyManager; the manifest asks READ_PHONE_STATE for it.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
