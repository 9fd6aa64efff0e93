/*
 * Exercises ScrollingActivity under Robolectric. It covers the home screen, the category buttons
 * that fill the book grid, the recent list saved in the "adhkar" preferences, and the reader with
 * its counter and back-key steps. It also covers importing, renaming and deleting PDFs in the
 * private "adkar" directory, and the menu and share intents. Helpers create empty local PDFs, seed
 * the saved recent list before launch and read grid names back from activity.items. ReaderActivity
 * captures the page count the viewer reports, and PickerProvider answers the display-name query
 * for a picked content Uri, so the import path runs end to end without a real picker.
 */
package arz.islamic.adhkar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import grid.BookItem;

@RunWith(RobolectricTestRunner.class)
public class ScrollingActivityTest {
    /**
     * The store page that the settings item opens and that shared text must end with.
     */
    static final String STORE = "http://play.google.com/store/apps/details?id=arz.islamic.adhkar";

    /** Records what the reader reports, so a test sees which document was really loaded. */
    public static class ReaderActivity extends ScrollingActivity {
        /**
         * Stays -1 until loadComplete runs, so a later value of 1 shows that a document was
         * actually opened and counted.
         */
        int pages = -1;

        @Override
        public void loadComplete(int nbPages) {
            // super is not called, so the activity's own load handling is skipped in tests that
            // use this class.
            pages = nbPages;
        }
    }

    /** Stands for a document picker: gives the display name that the picked Uri carries. */
    public static class PickerProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one column and one row whatever projection is asked for; the display name is
            // the Uri's "name" query parameter, so each test chooses the name of the imported
            // file.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getQueryParameter("name")});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static File adkar() {
        // Mode 0 is private mode; getDir creates the directory if it is missing.
        return RuntimeEnvironment.getApplication().getDir("adkar", 0);
    }

    static void localFile(String name) throws IOException {
        // An empty file is enough for the grid, which lists local books by name: "My Dua.pdf"
        // shows as "My Dua".
        new FileOutputStream(new File(adkar(), name + ".pdf")).close();
    }

    static List<String> names(ScrollingActivity activity) {
        List<String> names = new ArrayList<>();
        for (BookItem item : activity.items) {
            names.add(item.name);
        }
        return names;
    }

    /** Stores the recent list as the app saves it, before the activity starts. */
    static void saveRecent(String json) {
        // commit writes synchronously, so onCreate of an activity started next already sees the
        // JSON array.
        RuntimeEnvironment.getApplication().getSharedPreferences("adhkar", 0).edit().putString("usedlist", json).commit();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as work that result handling posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the tree depth first and records each non-empty text.
     */
    static void collectTexts(View view, StringBuilder out) {
        // A hidden parent hides its children, so the whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void startsOnHome() {
        ScrollingActivity activity = Robolectric.setupActivity(ScrollingActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home).getVisibility());
        // The reader starts INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pdfView).getVisibility());
        StringBuilder screen = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), screen);
        System.out.println("ScrollingActivity shows:\n" + screen);
        assertTrue(screen.toString().contains("Dikr & Dua"));
    }

    @Test
    public void categoriesListMatchingBooks() throws Exception {
        // Of these two, only "My Dua" matches the first category.
        localFile("My Dua");
        localFile("Notes");
        ScrollingActivity activity = Robolectric.setupActivity(ScrollingActivity.class);
        activity.findViewById(R.id.g1).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.home).getVisibility());
        // Order matters here: matching local books come first, then the built-in matches in
        // builtinNames order.
        List<String> expected = new ArrayList<>(List.of("My Dua"));
        // Mirrors the category filter, a case-sensitive match on "Dikr" or "Dua".
        for (String name : activity.builtinNames) {
            if (name.contains("Dikr") || name.contains("Dua")) {
                expected.add(name);
            }
        }
        assertEquals(expected, names(activity));
        // The adapter reads the same list as items, so its count must match.
        assertEquals(expected.size(), ((GridView) activity.findViewById(R.id.mygrid)).getAdapter().getCount());

        activity.findViewById(R.id.g5).performClick();
        // The g5 category shows every built-in book plus both local files.
        assertEquals(activity.builtinNames.length + 2, activity.items.size());
        assertTrue(names(activity).containsAll(List.of("My Dua", "Notes", "Talqeen")));
    }

    @Test
    public void recentAndResetLists() throws Exception {
        localFile("Notes");
        // The saved order runs oldest first, and g6 shows it newest first.
        saveRecent("[\"Talqeen\",\"Burda Shareef\"]");
        ActivityController<ScrollingActivity> controller = Robolectric.buildActivity(ScrollingActivity.class).setup();
        ScrollingActivity activity = controller.get();
        activity.findViewById(R.id.g6).performClick();
        assertEquals(List.of("Burda Shareef", "Talqeen"), names(activity));
        // This relies on "Burda Shareef" sitting at index 13 of the built-in arrays.
        assertEquals(activity.builtinTitles[13], activity.items.get(0).title);
        controller.pause();
        // Pausing writes the list back in its stored order, unchanged by the reversed display.
        assertEquals("[\"Talqeen\",\"Burda Shareef\"]", activity.prefs.getString("usedlist", null));
        // Resuming lets the menu click below reach a resumed activity.
        controller.resume();

        shadowOf(activity).clickMenuItem(R.id.action_reset);
        // Reset stores an empty string rather than removing the key.
        assertEquals("", activity.prefs.getString("usedlist", null));
        assertTrue(activity.recentList.isEmpty());
        // After reset the grid lists the local books first, then the built-in books.
        List<String> expected = new ArrayList<>(List.of("Notes"));
        expected.addAll(List.of(activity.builtinNames));
        assertEquals(expected, names(activity));
    }

    @Test
    public void readerOpensCountsAndBackSteps() {
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class).setup();
        ReaderActivity activity = controller.get();
        activity.findViewById(R.id.g5).performClick();
        GridView grid = activity.findViewById(R.id.mygrid);
        int position = names(activity).indexOf("Talqeen");
        // Set to 7 so that the "0" checked below shows that opening a book starts the count
        // afresh.
        activity.tapCount = 7;
        // Passes a null view and uses the position as the id.
        grid.performItemClick(null, position, position);
        assertEquals(View.VISIBLE, activity.pdfView.getVisibility());
        assertEquals("0", ((TextView) activity.findViewById(R.id.count)).getText().toString());
        assertEquals("Talqeen", activity.recentList.get(activity.recentList.size() - 1));
        // The built-in Talqeen asset reports one page.
        assertEquals(1, activity.pages);

        View plus = activity.findViewById(R.id.plus);
        View minus = activity.findViewById(R.id.minus);
        // Two taps on plus and one on minus leave 1; two more taps on minus stop at 0, not -1, so
        // the count has a floor of zero.
        plus.performClick();
        plus.performClick();
        minus.performClick();
        assertEquals("1", ((TextView) activity.findViewById(R.id.count)).getText().toString());
        minus.performClick();
        minus.performClick();
        assertEquals("0", ((TextView) activity.findViewById(R.id.count)).getText().toString());

        controller.pause();
        // The opened book has been appended to the recent list and saved on pause.
        assertEquals(new JSONArray(List.of("Talqeen")).toString(), activity.prefs.getString("usedlist", null));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and returns from the reader to the grid; the second
        // shows home; only the third finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.INVISIBLE, activity.pdfView.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.home).getVisibility());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    /** Opens My Books, taps the FAB and returns the picked document named name to the activity. */
    static ScrollingActivity importPdf(String name, byte[] bytes) throws IOException {
        Robolectric.setupContentProvider(PickerProvider.class, "picker");
        ScrollingActivity activity = Robolectric.setupActivity(ScrollingActivity.class);
        activity.findViewById(R.id.g4).performClick();
        // In My Books the FAB starts a picker for result instead of sharing.
        activity.findViewById(R.id.fab).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("application/pdf", picker.getType());
        Uri picked = new Uri.Builder().scheme("content").authority("picker").appendQueryParameter("name", name).build();
        // Makes openInputStream on the picked Uri return these bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        // Hands the activity the result a picker would return.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // Runs any work the result handling posted before the checks.
        idle();
        return activity;
    }

    static final byte[] PDF = "%PDF-1.1 test".getBytes();

    @Test
    public void importCopiesTheFileAndOpensRenamePopup() throws Exception {
        ScrollingActivity activity = importPdf("My Book.pdf", PDF);
        // The file is copied byte for byte under its display name.
        assertArrayEquals(PDF, Files.readAllBytes(new File(adkar(), "My Book.pdf").toPath()));
        assertEquals("My Book", activity.items.get(0).name);
        assertTrue(activity.popupWindow.isShowing());
        EditText field = activity.popupWindow.getContentView().findViewById(R.id.restpop);
        // The rename field starts filled with the name minus ".pdf" and is editable.
        assertEquals("My Book", field.getText().toString());
        assertTrue(field.isEnabled());

        field.setText("a/b");
        // With a slash typed in, the whole field ends up as "-".
        assertEquals("-", field.getText().toString());
    }

    @Test
    public void renameMovesTheFile() throws Exception {
        // "Old" is put in the saved recent list so the rename can be seen to drop it.
        saveRecent("[\"Old\"]");
        ScrollingActivity activity = importPdf("Old.pdf", PDF);
        View popup = activity.popupWindow.getContentView();
        ((EditText) popup.findViewById(R.id.restpop)).setText("New");
        popup.findViewById(R.id.ok).performClick();
        assertFalse(new File(adkar(), "Old.pdf").exists());
        assertArrayEquals(PDF, Files.readAllBytes(new File(adkar(), "New.pdf").toPath()));
        assertEquals("New", activity.items.get(0).name);
        assertFalse(activity.popupWindow.isShowing());
        assertEquals(List.of("New"), List.of(activity.localPdfNames));
        // Only the old name's absence is checked, not whether "New" took its place.
        assertFalse(activity.recentList.contains("Old"));
    }

    @Test
    public void deleteRemovesTheFile() throws Exception {
        saveRecent("[\"Gone\"]");
        ScrollingActivity activity = importPdf("Gone.pdf", PDF);
        // The popup's close button deletes the book and its file.
        activity.popupWindow.getContentView().findViewById(R.id.close).performClick();
        assertFalse(new File(adkar(), "Gone.pdf").exists());
        assertFalse(names(activity).contains("Gone"));
        assertEquals(0, activity.localPdfNames.length);
        assertFalse(activity.recentList.contains("Gone"));
    }

    @Test
    public void nameOutsideTheDirectoryIsRefused() throws Exception {
        // A display name with "../" would point outside adkar; the import is refused, no file is
        // written, nothing is listed and no popup is ever created.
        ScrollingActivity activity = importPdf("../x.pdf", PDF);
        assertFalse(new File(adkar().getParentFile(), "x.pdf").exists());
        assertTrue(activity.items.isEmpty());
        assertEquals(null, activity.popupWindow);
    }

    static Intent next(ScrollingActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Unwraps chooser intents so the checks see the intent inside.
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    @Test
    public void menuAndShareActionsStartTheirIntents() throws Exception {
        localFile("Mine");
        ScrollingActivity activity = Robolectric.setupActivity(ScrollingActivity.class);
        activity.findViewById(R.id.g5).performClick();
        GridView grid = activity.findViewById(R.id.mygrid);
        int position = names(activity).indexOf("Mine");
        // A long click on a local book opens its popup; dismissing that popup must delete nothing,
        // as the checks below confirm.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
        activity.popupWindow.dismiss();
        // With only the grid open, one back press returns to home.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(Uri.parse(STORE), next(activity).getData());
        shadowOf(activity).clickMenuItem(R.id.action_fb);
        assertEquals("https", next(activity).getData().getScheme());
        shadowOf(activity).clickMenuItem(R.id.action_mail);
        Intent mail = next(activity);
        assertArrayEquals(new String[]{"developer@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Adhkar Kitab", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Away from My Books the FAB shares text that ends with the store link.
        activity.findViewById(R.id.fab).performClick();
        assertTrue(next(activity).getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        assertTrue(new File(adkar(), "Mine.pdf").exists());
        assertTrue(names(activity).contains("Mine"));
        // g0 opens the store page of another app.
        activity.findViewById(R.id.g0).performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=arz.calendar"), next(activity).getData());
    }
}
