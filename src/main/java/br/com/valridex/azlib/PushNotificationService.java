/*
 * Receives Firebase Cloud Messaging messages and shows each as a system notification that opens
 * the app's launcher activity. A message with a notification part shows that part's body. A
 * message whose data map has a "data" entry shows text cut out of that entry, so a message with
 * both raises two notify calls. Both paths go through the three-argument showNotification, which
 * always posts under id 0.
 */
package br.com.valridex.azlib;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class PushNotificationService extends FirebaseMessagingService {
    /**
     * Extra key for the optional Bundle attached to the launch intent; every caller in this class
     * passes null data, so the extra is not added from here.
     */
    public static final String FACEBOOK_PUSH = "facebookPush";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("FirebasePushService", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getNotification() != null) {
            Log.d("FirebasePushService", "Firebase Notification Message: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification().getBody());
        }

        if (remoteMessage.getData().containsKey("data")) {
            String mensagem = remoteMessage.getData().get("data");
            Log.d("FirebasePushService", "Parse Notification Message: " + mensagem);
            // Takes the text between the first "\":\"" and the first "\",\"" of the payload, or its
            // last quote when the payload has one key
            int inicio = mensagem.indexOf("\":\"");
            int fim = mensagem.indexOf("\",\"");
            fim = fim < 0 ? mensagem.lastIndexOf("\"") : fim;
            // When the separator is missing or the end falls before the value start, the raw
            // payload is shown unchanged.
            if (inicio >= 0 && fim >= inicio + 3) {
                mensagem = mensagem.substring(inicio + 3, fim);
            }
            showNotification(mensagem);
        }
    }

    private void showNotification(String alert) {
        // The title is the app name resource, so the empty check below only stops an alert whose
        // text is empty when that name is empty too.
        showNotification(getString(R.string.app_name), alert, null);
    }

    private void showNotification(String message, String alert, Bundle data) {
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(alert)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (data != null) {
            intent.putExtra(FACEBOOK_PUSH, data);
        }

        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(message)
                .setContentText(alert)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(alert));

        Notification notification = notificationBuilder.build();
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        NotificationManagerCompat.from(this).notify(0, notification);
    }
}
