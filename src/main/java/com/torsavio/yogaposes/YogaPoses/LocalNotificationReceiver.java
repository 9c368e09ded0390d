/*
 * Each broadcast picks a random pose from MainScreenActivity.allPoses and posts a notification.
 * The title is the pose's "English Name" and the text is its "Introduction"; when the list is
 * empty, a generic reminder is used instead. Tapping the notification opens SplashActivity and
 * carries the pose's list index when one was found. On Android O and later, the "my_notification"
 * channel is created before each post. Each notification gets a random id.
 */
package com.torsavio.yogaposes.YogaPoses;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.torsavio.yogaposes.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Calendar dateTime = Calendar.getInstance();
        // The timestamps only go to standard output; nothing below uses them.
        System.out.println("Current dateTime => " + dateTime.getTime());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss a");
        String dateWithTime = simpleDateFormat.format(dateTime.getTime());
        System.out.println("Format dateTime => " + dateWithTime);

        // When several poses hold equal maps, indexOf returns the first one, so the position can
        // differ from the index actually drawn.
        HashMap<String, String> updatedObject = getRandomUpdatedObject(context);
        // indexOf compares maps by content; the empty fallback map is not in the list, so position
        // is -1 then.
        int position = MainScreenActivity.allPoses.indexOf(updatedObject);

        String title = "", text = "";

        // If a chosen map lacks either key, get returns null and that part of the notification is
        // empty.
        if (!updatedObject.isEmpty()) {
            title = updatedObject.get("English Name");
            text = updatedObject.get("Introduction");
        } else {
            title = "Yoga Poses";
            text = "Yoga practice time!";
        }
        sendNotification(context, title, text, position);
    }

    public void sendNotification(Context context, String title, String text, int position) {

        // A tap relaunches through SplashActivity with the pose index as a string extra; without
        // a picked pose it only opens the app.
        Intent launch = new Intent(context, SplashActivity.class);
        // Example: position 0 adds the extra "0", while the fallback position -1 adds no extra.
        if (position >= 0) {
            launch.putExtra("position", String.valueOf(position));
        }
        // The position is the request code, so each pose's reminder keeps its own PendingIntent.
        launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Create the PendingIntent
        PendingIntent pIntent = PendingIntent.getActivity(context, position, launch, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Creating a channel whose id already exists does not change its importance, lights or
        // vibration, so the first creation's settings stay in force.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("my_notification", "Rewards Notifications", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            // The pattern is: no delay, vibrate 500 ms, pause 200 ms, vibrate 500 ms.
            notificationChannel.setVibrationPattern(new long[]{
                    0, 500, 200, 500
            });
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // From Android O onward, sound and importance come from the "my_notification" channel.
        // setSound and setPriority only take effect on older versions.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "my_notification")
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.notification_icon)
                .setAutoCancel(true)
                .setSound(alertSound)
                .setPriority(NotificationManager.IMPORTANCE_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text));

        mBuilder.setContentIntent(pIntent);
        // Ids are drawn from 0 to 999, so two notifications can get the same id, and the later one
        // then replaces the earlier.
        int rnd = new Random().nextInt(1000);
        notificationManager.notify(rnd, mBuilder.build());
    }

    private HashMap<String, String> getRandomUpdatedObject(Context activity) {

        HashMap<String, String> object = new HashMap<>();

        // nextInt(0) would throw, so an empty list yields an empty fallback map instead.
        if (!MainScreenActivity.allPoses.isEmpty()) {
            int listSize = MainScreenActivity.allPoses.size();
            Random random = new Random();
            // nextInt(listSize) is uniform over valid indices; for example, a size of 20 gives 0
            // through 19.
            int newIndex = random.nextInt(listSize);
            object = MainScreenActivity.allPoses.get(newIndex);

        } else {
            object = new HashMap<>();
        }
        return object;
    }
}
