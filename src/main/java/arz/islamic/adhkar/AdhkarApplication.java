package arz.islamic.adhkar;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Brings up the default FirebaseApp from the project settings in strings.xml. On a device
 * FirebaseInitProvider has already done so and this returns that instance; hosts that start no
 * content providers, such as Robolectric, rely on it.
 */
public class AdhkarApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
