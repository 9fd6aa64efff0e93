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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;

import f8.w;

import i8.c_2;
import i8.o_2;
import i8.q_2;

import j3.l;

import java.io.File;
import java.io.UnsupportedEncodingException;

import k4.f_2;
import k4.g_2;

import n.h_2;

import x.s_2;

import z5.e_2;

/**
 * Handles incoming push messages. The titles AdID_Inter, SetFlag, ClearFlag, SetInt, SetLong and
 * SetText write into the "adhkar" preferences; any other title becomes a notification.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public Bitmap picture = null;
    public RemoteViews notificationView;
    public NotificationManager notificationManager;
    public static final int NO_ID = 0;

    // Incoming push message: known titles update preferences, anything else is shown as a notification
    @Override
    public final void d(w remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.j.getString("from"));
        SharedPreferences sp = getApplicationContext().getSharedPreferences("adhkar", 0);
        if (((h_2) remoteMessage.A()).l > 0) Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.A());
        if (remoteMessage.B() != null) Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.B().a);
        try {
            SharedPreferences spshared = getApplicationContext().getSharedPreferences("adhkar", 0);
            SharedPreferences.Editor editor = spshared.edit();
            // A message with no "title" or "text" throws here. The catch below swallows it, so
            // nothing is stored or shown.
            if (((String) ((h_2) remoteMessage.A()).getOrDefault("title", null)).equals("AdID_Inter")) {
                editor.putString("AdID_Inter", (String) ((h_2) remoteMessage.A()).getOrDefault("text", null));
            } else if (((String) ((h_2) remoteMessage.A()).getOrDefault("title", null)).equals("SetFlag")) {
                editor.putBoolean((String) ((h_2) remoteMessage.A()).getOrDefault("text", null), true);
            } else if (((String) ((h_2) remoteMessage.A()).getOrDefault("title", null)).equals("ClearFlag")) {
                editor.putBoolean((String) ((h_2) remoteMessage.A()).getOrDefault("text", null), false);
            } else if (((String) ((h_2) remoteMessage.A()).getOrDefault("title", null)).equals("SetInt")) {
                // The text is "key@#value": "count@#5" stores int 5 under "count". Without "@#",
                // indexOf gives -1 and substring throws, as does a non-numeric value; both end in
                // the catch.
                editor.putInt(((String) ((h_2) remoteMessage.A()).getOrDefault("text", null)).substring(0, ((String) ((h_2) remoteMessage.A()).getOrDefault("text", null)).indexOf("@#")),
                        Integer.valueOf(((String) ((h_2) remoteMessage.A()).getOrDefault("text", null)).substring(((String) ((h_2) remoteMessage.A()).getOrDefault("text", null)).indexOf("@#") + 2)));
            } else if (((String) ((h_2) remoteMessage.A()).getOrDefault("title", null)).equals("SetLong")) {
                // The value is parsed as an int and then widened, so it must lie in int range.
                editor.putLong(((String) ((h_2) remoteMessage.A()).getOrDefault("text", null)).substring(0, ((String) ((h_2) remoteMessage.A()).getOrDefault("text", null)).indexOf("@#")),
                        Integer.valueOf(((String) ((h_2) remoteMessage.A()).getOrDefault("text", null)).substring(((String) ((h_2) remoteMessage.A()).getOrDefault("text", null)).indexOf("@#") + 2)));
            } else if (((String) ((h_2) remoteMessage.A()).getOrDefault("title", null)).equals("SetText")) {
                editor.putString(((String) ((h_2) remoteMessage.A()).getOrDefault("text", null)).substring(0, ((String) ((h_2) remoteMessage.A()).getOrDefault("text", null)).indexOf("@#")),
                        ((String) ((h_2) remoteMessage.A()).getOrDefault("text", null)).substring(((String) ((h_2) remoteMessage.A()).getOrDefault("text", null)).indexOf("@#") + 2));
            } else {
                // The notification paths return before commit, so they never write preferences.
                if (((String) ((h_2) remoteMessage.A()).getOrDefault("text", null)).contains("-pic")) {
                    downloadPictureAndNotify(((String) ((h_2) remoteMessage.A()).getOrDefault("title", null)),
                            ((String) ((h_2) remoteMessage.A()).getOrDefault("text", null)));
                    return;
                }
                showNotification(((String) ((h_2) remoteMessage.A()).getOrDefault("title", null)),
                        ((String) ((h_2) remoteMessage.A()).getOrDefault("text", null)));
                return;
            }
            // Only reached for the preference titles; commit writes synchronously.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three characters after "-pic@" name the stored file: "Hello-pic@a12" fetches "a12.pdf".
     * Fewer than three characters after the marker throws, and the caller's catch handles it.
     */
    public final void downloadPictureAndNotify(String top, String bottom) {
        String path = bottom.substring(bottom.indexOf("-pic@") + 5, bottom.indexOf("-pic@") + 8) + ".pdf";
        c_2 firebaseStorage;
        e_2 firebaseApp = e_2.c();
        firebaseApp.a();
        String firebaseStorageUrl = firebaseApp.c.f;
        // The bucket comes from the app's options; with none set, the check below throws
        // IllegalStateException.
        if (firebaseStorageUrl == null) {
            firebaseStorage = c_2.a(firebaseApp, null);
        } else {
            try {
                firebaseApp.a();
                firebaseStorage = c_2.a(firebaseApp, j8.e_2.c("gs://" + firebaseApp.c.f));
            } catch (UnsupportedEncodingException e) {
                Log.e("FirebaseStorage", "Unable to parse bucket:" + firebaseStorageUrl, e);
                throw new IllegalArgumentException("The storage Uri could not be parsed.");
            }
        }
        if (TextUtils.isEmpty(firebaseStorage.d)) {
            throw new IllegalStateException("FirebaseApp was not initialized with a bucket name.");
        }
        Uri uri = new Uri.Builder().scheme("gs").authority(firebaseStorage.d).path("/").build();
        l.i(uri, "uri must not be null");
        String bucketName = firebaseStorage.d;
        l.a("The supplied bucketname does not match the storage bucket of the current instance.", TextUtils.isEmpty(bucketName) || uri.getAuthority().equalsIgnoreCase(bucketName));
        i8.h_2 storageReference = new i8.h_2(uri, firebaseStorage);
        l.a("childName cannot be null or empty", !TextUtils.isEmpty(path));
        String encodedPath = q8.w.o0(path);
        Uri.Builder builder = storageReference.j.buildUpon();
        // Encoding is applied, then "%2F" is turned back into "/" so slashes still separate path
        // segments.
        if (TextUtils.isEmpty(encodedPath)) {
            encodedPath = "";
        } else {
            encodedPath = Uri.encode(encodedPath);
            l.h(encodedPath);
            encodedPath = encodedPath.replace("%2F", "/");
        }
        Uri uri1 = builder.appendEncodedPath(encodedPath).build();
        i8.h_2 child1 = new i8.h_2(uri1, storageReference.k);
        try {
            // Every download overwrites the same file in internal storage.
            final File localFile = new File(getFilesDir() + "/pics.jpg");
            final Uri localfileUri = Uri.fromFile(localFile);
            o_2 downloadTask = new i8.b_2(child1, localfileUri);
            // Queue the download on the storage executor
            if (downloadTask.z(2)) {
                q_2.d.execute(new androidx.activity.b_2(14, downloadTask));
            }
            g_2 successListener = new g_2() {
                @Override
                public final void c(Object snapshot) {
                    Log.e("Download done:", "pics.zip");
                    try {
                        // On success the decoded image is kept in the picture field, which
                        // showNotification reads for "-pic" bodies.
                        picture = MediaStore.Images.Media.getBitmap(
                                getApplicationContext().getContentResolver(), Uri.fromFile(localFile));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("Download done:", picture.getWidth() + ":" + picture.getHeight());
                    // Titles containing "ServerAKLinkM" download the image but post no
                    // notification.
                    if (!top.contains("ServerAKLinkM"))
                        showNotification(top, bottom);
                }
            };
            downloadTask.b.a(null, successListener);
            f_2 fail = new f_2() {
                @Override
                public final void d(Exception exception) {
                    Log.e("Download fail:", "");
                    if (!top.contains("ServerAKLinkM"))
                        showNotification(top, bottom.replace("-pic", ""));
                }
            };
            downloadTask.c.a(null, fail);
        } catch (Exception e) {
            Log.e("Download exception:", "----------------");
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts the notification. The title selects the tap action, and the fixed id 3
     * makes each new notification replace the previous one.
     */
    public final void showNotification(String top, String bottom) {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("adhkar", 0);
        PendingIntent resultPendingIntent;
        Context ctx = getApplicationContext();
        Intent intent1 = new Intent(ctx, ScrollingActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultPendingIntent = PendingIntent.getActivity(
                ctx,
                0,
                intent1,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        int val = sp.getInt("language", 0);
        notificationView = new RemoteViews(ctx.getPackageName(), R.layout.notify);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
//Android O
        String channelID = "arz.iem3";
        // Channels exist only from Android O on; creating one whose id already exists does not
        // reset its settings.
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
        x.q_2 mBuilder = new x.q_2(ctx, channelID);
        mBuilder.t.icon = R.mipmap.ic_launcher_round;
        mBuilder.o = 0xFF222222;
        mBuilder.d(alarmSound);
        mBuilder.b(true);
        String link;
        if (top.equals("ServerAKApp")) {
            // Characters 3 to 5 of the body are the version: "ver1.5" gives 1.5, which is above
            // 1.4, so it is stored as "update-v" and the tap opens the app link. Anything not
            // above 1.4 shows nothing.
            String updateNo = bottom.subSequence(3, 6).toString();
            if (Float.parseFloat(updateNo) > 1.4F) {
                sp.edit().putFloat("update-v", Float.parseFloat(updateNo)).commit();
                Uri appUri = Uri
                        .parse(sp.getString("applink", "http://play.google.com/store/apps/details?id=arz.islamic.adhkar"));
                resultPendingIntent = PendingIntent.getActivity(this, 4,
                        new Intent(Intent.ACTION_VIEW, appUri), PendingIntent.FLAG_UPDATE_CURRENT);
                top = "Update Available";
                link = "";
                mBuilder.g = resultPendingIntent;
            } else {
                return;
            }
        } else if (top.equals("ServerAKShare")) {
            // Only the body text before "Msg@" is shown.
            bottom = bottom.substring(0, bottom.indexOf("Msg@"));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_TEXT,
                    "Hi, Try this App:\n" + sp.getString("applink", "http://play.google.com/store/apps/details?id=arz.calendar"));
            resultPendingIntent = PendingIntent.getActivity(this, 4, Intent.createChooser(intent,
                    val % 9 == 1 ? "باستخدام" : val == 0 ? "Share Using" : "Menggunakan"), PendingIntent.FLAG_UPDATE_CURRENT);
            top = "جزاك الله خير";
            link = "";
            mBuilder.g = resultPendingIntent;
        } else if (top.contains("ServerAKLink")) {
            // The "fbnotify" preference, true by default, turns link notifications off.
            if (!sp.getBoolean("fbnotify", true))
                return;
            top = bottom.substring(0, bottom.indexOf("Msg@"));
            link = bottom.substring(bottom.indexOf("Link@") + 5);
            bottom = bottom.substring(bottom.indexOf("Msg@") + 4, bottom.indexOf("Link@"));
            Intent intent1fb = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (link.contains("fb://")) {
                try {
                    // getPackageInfo throws when the package is not installed, which moves the
                    // link to the web fallback below.
                    getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    intent1fb = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                } catch (Exception e) {
                    intent1fb = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://www.facebook.com/" + link.substring(10)));
                }
            }
            resultPendingIntent =
                    PendingIntent.getActivity(this, 5, intent1fb, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.g = resultPendingIntent;
        } else {
            mBuilder.g = resultPendingIntent;
            link = "";
        }
        // Line breaks in the stored time text are flattened to fit the single line.
        String timeText = sp.getString("hjfloat", "").replace("\n", " ");
        // Resets the image before a bitmap possibly overrides it.
        notificationView.setInt(R.id.enla, "setImageResource", R.drawable.clasi13);
        // Cuts everything from "-pic" on, so the file marker is never shown as text.
        if (bottom.contains("-pic")) {
            notificationView.setBitmap(R.id.enla, "setImageBitmap", picture);
            bottom = bottom.substring(0, bottom.indexOf("-pic"));
        }
        notificationView.setTextViewText(R.id.time, timeText);
        notificationView.setTextViewText(R.id.nottitle, top);
        notificationView.setTextViewText(R.id.nottext, bottom);
        mBuilder.e = x.q_2.a(top);
        mBuilder.f = x.q_2.a(bottom);
        notificationView.setViewVisibility(R.id.stop, View.GONE);
        mBuilder.q = notificationView;
        // link is empty on every path except the link path, so this styling applies only there.
        if (link.contains("fb://")) {
            if (top.contains("Makkah") || top.contains("مكة")) {
                notificationView.setInt(R.id.enla, "setImageResource", R.drawable.makkahls);
                notificationView.setInt(R.id.cnt, "setBackgroundColor", 0x99FFFFFF);
            }
            notificationView.setInt(R.id.noticon, "setImageResource", R.drawable.fb);
        }
        mBuilder.t.contentView = notificationView;
        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            notificationManager.notify(3, new s_2(mBuilder).a());
        } catch (NullPointerException e) {
            // Retry with a plain notification without the custom view
            mBuilder = new x.q_2(ctx, channelID);
            mBuilder.t.icon = R.mipmap.ic_launcher_round;
            mBuilder.o = 0xFF222222;
            mBuilder.d(alarmSound);
            mBuilder.b(true);
            mBuilder.e = x.q_2.a(top);
            mBuilder.f = x.q_2.a(bottom);
            mBuilder.g = resultPendingIntent;
            notificationManager.notify(3, new s_2(mBuilder).a());
        }
    }

    // New registration token
    @Override
    public final void e(String token) {
        // The token is only logged here.
        Log.e("NEW_TOKEN", token);
    }
}
