/*
 * Builds an ongoing, minimum-priority notification and cancels notifications by id. Its body is a
 * custom layout showing a title and a text, and tapping it opens the given activity intent. The
 * caller posts the returned Notification itself. notificationId is a shared public value that
 * neither method here reads.
 */
package com.evterel.tedlang.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.evterel.tedlang.learningenglish.R;

public class NotificationHelper {
	public static int notificationId = 101;
	
	public static Notification createNotification(Context context, Intent resultIntent, String notifTitle, String notifContent) {
		// A unique action on each call makes each intent differ under Intent.filterEquals. Without
		// it, PendingIntent.getActivity with request code 0 and no flags would return an earlier
		// PendingIntent carrying its old extras.
		resultIntent.setAction(Long.toString(System.currentTimeMillis()));
		// Brings an existing instance of the target activity to the top and clears the activities
		// above it, instead of stacking a new copy.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
		
        // The large icon is the app icon scaled, without filtering, to the chathead_size dimension
        // in both width and height. Because the notification is ongoing, the user cannot swipe it
        // away.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
        .setSmallIcon(R.drawable.tedlang_lite_icon)
        .setPriority(android.app.Notification.PRIORITY_MIN)
        .setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.tedlang_lite_icon), (int)context.getResources().getDimension(R.dimen.chathead_size), (int)context.getResources().getDimension(R.dimen.chathead_size), false))
        .setAutoCancel(true)
        .setOngoing(true);
        
        mBuilder.setContentTitle(notifTitle);
        mBuilder.setTicker(context.getResources().getString(R.string.app_name) + " is running");
        mBuilder.setContentText(notifContent);
        // This layout holds the click target and both texts. Assigning it to contentView after
        // build replaces the standard content view that the builder produced.
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        remoteView.setOnClickPendingIntent(R.id.notification_layout_main_container, resultPendingIntent);
        remoteView.setTextViewText(R.id.notification_layout_tv_first, notifTitle);
        remoteView.setTextViewText(R.id.notification_layout_tv_second, notifContent);
        
        Notification notification = mBuilder.build();
        notification.contentView = remoteView;
        
       return notification;
	}
	
	/**
	 * Removes the notification that was posted with this id from the status bar.
	 */
	public static void cancelNotification(Context context, int id) {
        NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        m.cancel(id);
	}
	
}
