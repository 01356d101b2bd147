/*
 * Reports whether the user allows this app's notifications; MyJobService checks it before showing
 * any reminder.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtils {
    /**
     * 判断APP的通知是否已开启
     **/
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
