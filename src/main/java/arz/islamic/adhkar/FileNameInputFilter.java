/*
 * Checks every character of the inserted span against a fixed set of reserved characters. On the
 * first match it replaces the whole insertion with a single hyphen; if none match, it returns null
 * so Android keeps the text unchanged.
 */
package arz.islamic.adhkar;

import android.text.InputFilter;
import android.text.Spanned;

// Replaces input that contains characters not allowed in file names
public final class FileNameInputFilter implements InputFilter {

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        while (start < end) {
            if (-1 < "|\\?*<\":>+[]/'".indexOf(source.charAt(start))) {
                return "-";
            }
            start++;
        }
        return null;
    }
}
