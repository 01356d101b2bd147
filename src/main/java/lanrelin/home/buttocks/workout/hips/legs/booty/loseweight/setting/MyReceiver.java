/*
 * On devices older than Lollipop, every broadcast it receives starts NotificationService, and any
 * exception from that start is swallowed; on newer devices it does nothing, because MyJobService
 * handles reminders there.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class MyReceiver extends BroadcastReceiver {
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                Intent service = new Intent(context, NotificationService.class);
                context.startService(service);
            } catch (Exception e) {

            }
        }
    }
}
