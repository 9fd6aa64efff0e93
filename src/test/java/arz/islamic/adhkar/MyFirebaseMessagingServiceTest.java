/*
 * Drives the app's Firebase messaging service with data messages and checks what each title does.
 * The titles SetInt, SetText, SetFlag and ClearFlag write to the "adhkar" preferences and post
 * nothing, while the other titles tested post a notification with id 3. push finds the service
 * class through the manifest, builds the RemoteMessage bundle and calls onMessageReceived
 * directly. prefs, notifications and assertPosted then read the results back. The tests depend on
 * Robolectric resetting preferences and notifications between tests.
 */
package arz.islamic.adhkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** Delivers a data message to the service that the app registers for MESSAGING_EVENT. */
    static void push(String title, String text) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Takes the first service in this package that answers MESSAGING_EVENT, so the test
        // follows whichever class the manifest registers; get(0) throws when none is declared.
        ResolveInfo info = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).get(0);
        // asSubclass throws ClassCastException if the registered service does not extend
        // MyFirebaseMessagingService.
        Class<? extends MyFirebaseMessagingService> type =
                Class.forName(info.serviceInfo.name).asSubclass(MyFirebaseMessagingService.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/user_VerAK");
        // The title is left out when null so the no-title case can be sent; the text is always
        // put.
        if (title != null) {
            bundle.putString("title", title);
        }
        bundle.putString("text", text);
        // onMessageReceived runs synchronously here, so the checks can follow at once, except for
        // background work such as the picture download.
        Robolectric.setupService(type).onMessageReceived(new RemoteMessage(bundle));
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("adhkar", 0);
    }

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static void assertPosted(String title, String text) {
        // getNotification returns null when nothing was posted with id 3, so a missing
        // notification fails here with a NullPointerException rather than an assertion message.
        Notification notification = notifications().getNotification(3);
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void setIntStoresTheNumber() throws Exception {
        // The text has the form key@#value, so "count@#5" stores 5 under "count".
        push("SetInt", "count@#5");
        assertEquals(5, prefs().getInt("count", 0));
        assertEquals(0, notifications().size());
    }

    @Test
    public void setTextAndFlagsStoreTheirValues() throws Exception {
        // The whole value after "@#" is kept, slashes and colons included; a flag command carries
        // a bare key.
        push("SetText", "applink@#https://x.example/app");
        push("SetFlag", "fbnotify");
        assertEquals("https://x.example/app", prefs().getString("applink", null));
        assertTrue(prefs().getBoolean("fbnotify", false));
        push("ClearFlag", "fbnotify");
        assertFalse(prefs().getBoolean("fbnotify", true));
    }

    @Test
    public void plainTitlePostsNotification() throws Exception {
        push("Jumua", "Read Kahf today");
        assertPosted("Jumua", "Read Kahf today");
    }

    @Test
    public void updateMessageStoresNewerVersionOnly() throws Exception {
        // The test expects 1.2 to be ignored, with nothing stored and nothing posted, and 1.5 to
        // be stored as a float under update-v and announced.
        push("ServerAKApp", "ver1.2");
        assertEquals(0, notifications().size());
        assertFalse(prefs().contains("update-v"));
        push("ServerAKApp", "ver1.5");
        // A delta of 0 makes this an exact float comparison.
        assertEquals(1.5f, prefs().getFloat("update-v", 0), 0);
        assertPosted("Update Available", "ver1.5");
    }

    @Test
    public void linkMessagePostsItsText() throws Exception {
        // The part before "Msg@" becomes the title, and the part between "Msg@" and "Link@"
        // becomes the text; the link is not shown in the notification.
        push("ServerAKLink", "Makkah liveMsg@Watch nowLink@https://x.example/live");
        assertPosted("Makkah live", "Watch now");
    }

    @Test
    public void messageWithoutTitleDoesNothing() throws Exception {
        // Without a title nothing is stored, even though the text is a valid SetInt command.
        push(null, "count@#5");
        assertEquals(0, notifications().size());
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void pictureMessageFallsBackWhenDownloadFails() throws Exception {
        // A 1 ms retry limit makes the download give up quickly, which sends the service into its
        // fallback.
        FirebaseStorage.getInstance().setMaxDownloadRetryTimeMillis(1);
        push("News", "Hello-pic@abc");
        // Polls at most 600 times at 50 ms (about 30 s) and idles the main looper so that
        // callbacks posted to it run; the loop stops at the first notification.
        for (int i = 0; i < 600 && notifications().size() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The fallback drops the "-pic" marker and keeps the rest: "Hello-pic@abc" becomes
        // "Hello@abc".
        assertPosted("News", "Hello@abc");
    }
}
