/*
 * Receives Firebase Cloud Messaging data messages and either writes them into the "adhkar"
 * SharedPreferences or turns them into a notification with a custom layout. Preference messages
 * carry the key and value in the "text" field. Other messages go to showNotification, either
 * directly or after downloadPictureAndNotify fetches an image from Firebase Storage. The picture
 * field carries the decoded bitmap from the download callback to showNotification, which reads it
 * only while the body still contains "-pic". Every notification is posted under id 3, so each one
 * replaces the one before it.
 */
package arz.islamic.adhkar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Written by the download callbacks and read by showNotification. It keeps its value between
     * messages until a later download replaces it.
     */
    public Bitmap picture = null;
    /**
     * Rebuilt on each showNotification call, so views set for one message do not carry over to the
     * next.
     */
    public RemoteViews notificationView;
    public NotificationManager notificationManager;
    public static final int NO_ID = 0;

    // Incoming push message: known titles update preferences, anything else is shown as a notification
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        SharedPreferences sp = getApplicationContext().getSharedPreferences("adhkar", 0);
        if (remoteMessage.getData().size() > 0) Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        if (remoteMessage.getNotification() != null) Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        try {
            SharedPreferences spshared = getApplicationContext().getSharedPreferences("adhkar", 0);
            SharedPreferences.Editor editor = spshared.edit();
            // Every lookup defaults to null, so a message without a "title" entry throws here and
            // ends in the catch below with nothing stored or shown.
            if (remoteMessage.getData().getOrDefault("title", null).equals("AdID_Inter")) {
                editor.putString("AdID_Inter", remoteMessage.getData().getOrDefault("text", null));
            } else if (remoteMessage.getData().getOrDefault("title", null).equals("SetFlag")) {
                editor.putBoolean(remoteMessage.getData().getOrDefault("text", null), true);
            } else if (remoteMessage.getData().getOrDefault("title", null).equals("ClearFlag")) {
                editor.putBoolean(remoteMessage.getData().getOrDefault("text", null), false);
            } else if (remoteMessage.getData().getOrDefault("title", null).equals("SetInt")) {
                // The key and value are split at the first "@#". For example, "count@#5" gives
                // indexOf 5, key "count" and value "5". A non-numeric value throws
                // NumberFormatException, which the catch handles, so nothing is committed.
                editor.putInt(remoteMessage.getData().getOrDefault("text", null).substring(0, remoteMessage.getData().getOrDefault("text", null).indexOf("@#")),
                        Integer.valueOf(remoteMessage.getData().getOrDefault("text", null).substring(remoteMessage.getData().getOrDefault("text", null).indexOf("@#") + 2)));
            } else if (remoteMessage.getData().getOrDefault("title", null).equals("SetLong")) {
                // The value is parsed with Integer.valueOf before it is widened to long, so it
                // must fit in an int.
                editor.putLong(remoteMessage.getData().getOrDefault("text", null).substring(0, remoteMessage.getData().getOrDefault("text", null).indexOf("@#")),
                        Integer.valueOf(remoteMessage.getData().getOrDefault("text", null).substring(remoteMessage.getData().getOrDefault("text", null).indexOf("@#") + 2)));
            } else if (remoteMessage.getData().getOrDefault("title", null).equals("SetText")) {
                editor.putString(remoteMessage.getData().getOrDefault("text", null).substring(0, remoteMessage.getData().getOrDefault("text", null).indexOf("@#")),
                        remoteMessage.getData().getOrDefault("text", null).substring(remoteMessage.getData().getOrDefault("text", null).indexOf("@#") + 2));
            } else {
                // The image path comes from the text after "-pic@", so a marked body must be
                // handled by the download step. The notification is shown later from its
                // callbacks.
                if (remoteMessage.getData().getOrDefault("text", null).contains("-pic")) {
                    downloadPictureAndNotify(remoteMessage.getData().getOrDefault("title", null),
                            remoteMessage.getData().getOrDefault("text", null));
                    return;
                }
                showNotification(remoteMessage.getData().getOrDefault("title", null),
                        remoteMessage.getData().getOrDefault("text", null));
                return;
            }
            // Only the preference branches reach this point. The notification branches return
            // early, so they never write the editor.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void downloadPictureAndNotify(String top, String bottom) {
        // Takes exactly the three characters after "-pic@" as the object name. For example,
        // "Hello-pic@012" has indexOf 5, so it reads characters 10 to 12, "012", and the path is
        // "012.pdf". A shorter body makes substring throw, and that exception reaches the catch in
        // onMessageReceived.
        String path = bottom.substring(bottom.indexOf("-pic@") + 5, bottom.indexOf("-pic@") + 8) + ".pdf";
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        // The bucket comes from the app's options (google_storage_bucket).
        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance(firebaseApp, "gs://" + firebaseApp.getOptions().getStorageBucket());
        StorageReference pictureRef = firebaseStorage.getReference().child(path);
        try {
            // Each download overwrites the same file in the app's private files directory.
            final File localFile = new File(getFilesDir() + "/pics.jpg");
            final Uri localfileUri = Uri.fromFile(localFile);
            // The task completes asynchronously. Only one of the two listeners below runs, after
            // this method has returned.
            FileDownloadTask downloadTask = pictureRef.getFile(localfileUri);
            OnSuccessListener<FileDownloadTask.TaskSnapshot> successListener = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public final void onSuccess(FileDownloadTask.TaskSnapshot snapshot) {
                    Log.e("Download done:", "pics.zip");
                    try {
                        picture = MediaStore.Images.Media.getBitmap(
                                getApplicationContext().getContentResolver(), Uri.fromFile(localFile));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A file that does not decode must not leave an earlier message's picture.
                        picture = null;
                    }
                    // With no picture the notification goes out without it, as when the download
                    // fails.
                    if (picture == null) {
                        // Titles containing "ServerAKLinkM" only refresh the picture field and
                        // post nothing. Other titles lose "-pic", so showNotification skips the
                        // bitmap. For example, "Hello-pic@012" becomes "Hello@012".
                        if (!top.contains("ServerAKLinkM"))
                            showNotification(top, bottom.replace("-pic", ""));
                        return;
                    }
                    Log.e("Download done:", picture.getWidth() + ":" + picture.getHeight());
                    // The body still contains "-pic", which is what tells showNotification to use
                    // the picture just decoded.
                    if (!top.contains("ServerAKLinkM"))
                        showNotification(top, bottom);
                }
            };
            downloadTask.addOnSuccessListener(successListener);
            OnFailureListener failureListener = new OnFailureListener() {
                @Override
                public final void onFailure(Exception exception) {
                    Log.e("Download fail:", "");
                    // Removing "-pic" keeps showNotification from using a bitmap left over from an
                    // earlier message.
                    if (!top.contains("ServerAKLinkM"))
                        showNotification(top, bottom.replace("-pic", ""));
                }
            };
            downloadTask.addOnFailureListener(failureListener);
        } catch (Exception e) {
            Log.e("Download exception:", "----------------");
            e.printStackTrace();
        }
    }

    public final void showNotification(String top, String bottom) {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("adhkar", 0);
        PendingIntent resultPendingIntent;
        Context ctx = getApplicationContext();
        Intent intent1 = new Intent(ctx, ScrollingActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This is the default tap action, which opens ScrollingActivity. The update, share and
        // link branches below replace it.
        resultPendingIntent = PendingIntent.getActivity(
                ctx,
                0,
                intent1,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        int language = sp.getInt("language", 0);
        notificationView = new RemoteViews(ctx.getPackageName(), R.layout.notify);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
//Android O
        String channelID = "arz.iem3";
        // Channels exist only from API 26. Creating a channel with an id that already exists
        // leaves its importance and light settings as they were first set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
            NotificationChannel mChannel = new NotificationChannel(channelID, "Channel three", importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx, channelID);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
        mBuilder.setColor(0xFF222222);
        mBuilder.setSound(alarmSound);
        mBuilder.setAutoCancel(true);
        String link;
        // Titles are matched exactly here, but the link branch below matches by substring. The
        // resulting title and body are shown in both the custom view and the standard fields.
        if (top.equals("ServerAKApp")) {
            // Reads characters 3 to 5 as a version number. For example, "ver1.5" yields "1.5",
            // which is above 1.4, so it is stored under "update-v" and the notification offers the
            // app link. A value of 1.4 or less returns without posting anything.
            String updateNo = bottom.subSequence(3, 6).toString();
            if (Float.parseFloat(updateNo) > 1.4F) {
                sp.edit().putFloat("update-v", Float.parseFloat(updateNo)).commit();
                Uri appUri = Uri
                        .parse(sp.getString("applink", "http://play.google.com/store/apps/details?id=arz.islamic.adhkar"));
                resultPendingIntent = PendingIntent.getActivity(this, 4,
                        new Intent(Intent.ACTION_VIEW, appUri), PendingIntent.FLAG_UPDATE_CURRENT);
                top = "Update Available";
                link = "";
                mBuilder.setContentIntent(resultPendingIntent);
            } else {
                return;
            }
        } else if (top.equals("ServerAKShare")) {
            // Only the text before "Msg@" is kept. If the marker is absent, indexOf returns -1 and
            // substring throws.
            bottom = bottom.substring(0, bottom.indexOf("Msg@"));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_TEXT,
                    "Hi, Try this App:\n" + sp.getString("applink", "http://play.google.com/store/apps/details?id=arz.calendar"));
            // The chooser label comes from the stored language. For example, 10 % 9 == 1 picks the
            // first label, 0 picks "Share Using", and any other value picks the last one.
            resultPendingIntent = PendingIntent.getActivity(this, 4, Intent.createChooser(intent,
                    language % 9 == 1 ? "باستخدام" : language == 0 ? "Share Using" : "Menggunakan"), PendingIntent.FLAG_UPDATE_CURRENT);
            top = "جزاك الله خير";
            link = "";
            mBuilder.setContentIntent(resultPendingIntent);
        } else if (top.contains("ServerAKLink")) {
            // When the "fbnotify" preference is false, link messages are silently dropped. The
            // preference defaults to true.
            if (!sp.getBoolean("fbnotify", true))
                return;
            // The body is laid out as title, "Msg@", text, "Link@", link. For example,
            // "AMsg@BLink@C" gives the title "A", the body "B" and the link "C".
            top = bottom.substring(0, bottom.indexOf("Msg@"));
            link = bottom.substring(bottom.indexOf("Link@") + 5);
            bottom = bottom.substring(bottom.indexOf("Msg@") + 4, bottom.indexOf("Link@"));
            Intent intent1fb = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // If the package com.facebook.katana is not installed, getPackageInfo throws. The
            // fallback then drops the first ten characters of the link and appends the rest to a
            // web address.
            if (link.contains("fb://")) {
                try {
                    getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    intent1fb = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                } catch (Exception e) {
                    intent1fb = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://www.facebook.com/" + link.substring(10)));
                }
            }
            resultPendingIntent =
                    PendingIntent.getActivity(this, 5, intent1fb, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
        } else {
            mBuilder.setContentIntent(resultPendingIntent);
            link = "";
        }
        String timeText = sp.getString("hjfloat", "").replace("\n", " ");
        // Resets the image to the default drawable first, so a bitmap or Makkah image from a
        // previous call is not reused.
        notificationView.setInt(R.id.enla, "setImageResource", R.drawable.clasi13);
        // The marker and everything after it are cut from the displayed body. For example,
        // "Hello-pic@012" is shown as "Hello".
        if (bottom.contains("-pic")) {
            notificationView.setBitmap(R.id.enla, "setImageBitmap", picture);
            bottom = bottom.substring(0, bottom.indexOf("-pic"));
        }
        notificationView.setTextViewText(R.id.time, timeText);
        notificationView.setTextViewText(R.id.nottitle, top);
        notificationView.setTextViewText(R.id.nottext, bottom);
        mBuilder.setContentTitle(top);
        mBuilder.setContentText(bottom);
        notificationView.setViewVisibility(R.id.stop, View.GONE);
        mBuilder.setCustomContentView(notificationView);
        if (link.contains("fb://")) {
            if (top.contains("Makkah") || top.contains("مكة")) {
                notificationView.setInt(R.id.enla, "setImageResource", R.drawable.makkahls);
                notificationView.setInt(R.id.cnt, "setBackgroundColor", 0x99FFFFFF);
            }
            notificationView.setInt(R.id.noticon, "setImageResource", R.drawable.fb);
        }
        // Also sets the same view through the older content API, so the layout is attached both
        // ways.
        mBuilder.setContent(notificationView);
        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Request codes 0, 4 and 5 keep the three kinds of tap actions as separate
            // PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras of a matching intent that
            // already exists.
            notificationManager.notify(3, mBuilder.build());
        } catch (NullPointerException e) {
            // Retry with a plain notification without the custom view
            mBuilder = new NotificationCompat.Builder(ctx, channelID);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
            mBuilder.setColor(0xFF222222);
            mBuilder.setSound(alarmSound);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentTitle(top);
            mBuilder.setContentText(bottom);
            mBuilder.setContentIntent(resultPendingIntent);
            // The fallback drops the custom view but keeps the same title, body, sound and tap
            // action, and it reuses id 3.
            notificationManager.notify(3, mBuilder.build());
        }
    }

    // New registration token
    @Override
    public final void onNewToken(String token) {
        // The token is only logged and is not stored or sent anywhere.
        Log.e("NEW_TOKEN", token);
    }
}
