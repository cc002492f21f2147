/*
 * Posts one heads-up notification built from a custom RemoteViews layout, filled from a static
 * pool of description entries. showNotification tops up the pool, picks one entry at random, binds
 * its text, icon and button label into the layout, and wires a tap to an in-package broadcast that
 * carries the entry's type. The posted entry is then removed from the pool. Repeated calls
 * therefore walk through all four entries without repeats, until the pool empties and
 * fillDescEntities rebuilds it with fresh random counts.
 */
package app.notify;

import androidx.core.app.NotificationCompat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.NotificaionDescEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NotificationHelper {

    public static RemoteViews notificationView;

    /**
     * Entries not yet shown in the current cycle; shared by all callers and refilled only when
     * empty.
     */
    public static List<NotificaionDescEntity> descEntities = new ArrayList<>();

    public static Random random = new Random();

    public static void showNotification(Context context) {
        fillDescEntities();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "12123";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String Android_CHANNEL_NAME = "wangluoguanliV2";

            // Channels exist only from API 26; high importance lets the notification appear as
            // heads-up, and the null sound keeps it silent.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, Android_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null,null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        notificationView = new RemoteViews(context.getPackageName(), R.layout.notify_desc);
        NotificaionDescEntity pickedDesc = pickRandomDesc();
        if (pickedDesc == null){
            return;
        }
        notificationView.setTextViewText(R.id.tv_notify_desc,pickedDesc.getDesc());
        notificationView.setImageViewResource(R.id.iv_notify_desc_icon,pickedDesc.getIconResource());
        notificationView.setTextViewText(R.id.btn_notify_desc,pickedDesc.getBtnDesc());
        Intent intent = new Intent("WIFI_MAIN_NOTIFICATION_ACTION");
        intent.putExtra("notification_flag", pickedDesc.getType());
        intent.setPackage(context.getPackageName());
        // Using the entry type (1 to 4) as request code keeps one PendingIntent per type; with
        // FLAG_UPDATE_CURRENT a later post of the same type just refreshes its extras.
        PendingIntent mainPendingIntent = PendingIntent.getBroadcast(context, pickedDesc.getType(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.layout_desc_root, mainPendingIntent);
        builder.setSmallIcon(R.drawable.trans_logo);
        // Above API 27 only the collapsed view is set; older levels also reuse the same layout as
        // the expanded view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            builder.setCustomContentView(notificationView);
        } else {
            builder.setCustomContentView(notificationView);
            builder.setCustomBigContentView(notificationView);
        }
        builder.setAutoCancel(true);
        builder.setSound(null);
        // A fixed id means each call replaces this app's previous notification instead of stacking
        // another.
        notificationManager.notify(12123, builder.build());
        // Removing after posting makes the next call choose among the rest; e.g. after types 3 and
        // 1 were shown, only 2 and 4 remain.
        descEntities.remove(pickedDesc);
    }

    public static NotificaionDescEntity pickRandomDesc() {
        if (descEntities == null || descEntities.size() == 0){
            fillDescEntities();
        }
        int randomIndex = random.nextInt(descEntities.size());
        return randomIndex <= descEntities.size() ? descEntities.get(randomIndex) : descEntities.get(0);
    }

    public static void fillDescEntities() {
        if (descEntities.size() == 0) {
            // nextInt(35)+10 gives 10 to 44, baked into the text when the pool is built, so it
            // stays fixed until the next refill.
            int filterCount = random.nextInt(35)+ 10;
            descEntities.add(new NotificaionDescEntity("强力加速",filterCount + "款软件正在后台运行","立即清理",1,R.drawable.ic_shortcut_speedup_red));

            descEntities.add(new NotificaionDescEntity("手机降温","手机严重发热，建议立即降温","一键降温",2,R.drawable.ic_shortcut_thermometer_red));

            descEntities.add(new NotificaionDescEntity("网络测速","网络速度波动有异常","立即测速",3,R.drawable.icon_speed_test_red));

            // Likewise 5 to 24 for this entry.
            int wifiAppCount = random.nextInt(20)+ 5;
            descEntities.add(new NotificaionDescEntity("防蹭网","发现" + wifiAppCount + "台设备正在连接网络","一键检测" ,4,R.drawable.icon_anti_rub_red));
        }
    }
}
