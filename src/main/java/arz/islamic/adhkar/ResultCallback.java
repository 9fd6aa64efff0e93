/*
 * Callback given to the launcher that starts the PDF picker; it receives each activity result and
 * reads the result code.
 */
package arz.islamic.adhkar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ResultCallback implements ActivityResultCallback<ActivityResult> {

    @Override
    public final void onActivityResult(ActivityResult result) {
        int resultCode = result.getResultCode();
    }
}
