/*
 * Reports whether a notification channel can show notifications: true when the channel does not
 * exist or its importance is not IMPORTANCE_NONE.
 */
package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public class NotificationUtils {
    public static boolean notificationsEnabled(NotificationManager notificationManager, String channelId) {
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
        return notificationChannel == null || notificationChannel.getImportance() != 0;
    }
}
