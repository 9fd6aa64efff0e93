/*
 * Runs a PDF reader over bundled asset books and over PDFs the user imports into the app's private
 * adkar directory. The category buttons call book, which clears the grid and refills it through
 * loadCategory by matching names against a keyword pair. Tapping a grid item moves its name to the
 * end of recentList and opens it through openPdf; the back key steps from reader to grid, from
 * grid to home, and from home out of the app. An imported file lands at grid position 0 and opens
 * a rename popup, whose save and dismiss handlers rename or delete the file named by currentName
 * and then remove item 0. recentList is written as JSON in onPause and read back in loadCategory.
 */
package arz.islamic.adhkar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.shockwave.pdfium.PdfDocument;

import grid.BookAdapter;
import grid.BookItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Registers itself as page-change and load-complete listener on every document openPdf loads; both
 * callbacks are empty.
 */
public class ScrollingActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener {
    /**
     * Found in onCreate; openPdf loads documents into it, and the back key hides it and recycles
     * it.
     */
    public PDFView pdfView;
    /**
     * Holds the popup from the latest showRenamePopup call: save reads the new name from its text
     * field, and both save and dismiss close it. It is null until the first popup, and it is set
     * back to null if building a popup throws.
     */
    public android.widget.PopupWindow popupWindow;
    /**
     * Page on which openPdf starts each document; nothing in this class changes it from 0.
     */
    public Integer defaultPage = 0;
    public BookAdapter adapter;
    /**
     * Base names, without .pdf, of the files in the private adkar directory, as returned by
     * listLocalPdfNames. It is re-read after each import, delete and rename, because the
     * long-press handler uses it to decide which grid items are user files that may be renamed or
     * deleted.
     */
    public String[] localPdfNames;
    /**
     * Last name passed to openPdf; for a built-in book the asset loaded is this name plus .pdf.
     */
    public String selectedName;
    /**
     * Each entry names an asset file, entry plus .pdf. openPdf treats a name as built-in only by
     * exact membership in this array, so a local file with the same base name opens the asset
     * instead.
     */
    public String[] builtinNames = {"Asmaul Husna and swalath", "Asmaul Badar", "Ahlamu Swalath",
            "Arafa Day Dikr Dua",
            "Arambapoovaya - Kundoor Ustad", "Ashraka Baith", "Ashurau Day (Muharam 10) Dikr",
            "Ayyaamu Nahsaat",
            "Badar Maulid", "Badariyyath (Bapu Musliar)", "Badariyyath",
            "Barath Dikr", "Bed Time and Waking Up Dua", "Burda Shareef", "CM Thawassal Baith",
            "Dalailul Khairath - Monday",
            "Dalailul Khairath - Tuesday", "Dalailul Khairath - Wednesday",
            "Dalailul Khairath - Thursday", "Dalailul Khairath - Friday",
            "Dalailul Khairath - Saturday", "Dalailul Khairath - Sunday",
            "Dikr After 5 Times prayer", "Direct Swalath Salaam", "Dua After Adan", "Dua After Dikr Halqa",
            "Dua After Khathamul Quran", "Dua After Fajr Prayer", "Dua After Dhuhr Prayer",
            "Dua After Asr Prayer", "Dua After Magrib Prayer", "Dua After Isha Prayer",
            "Dua After Witr Prayer", "Dua After Wudu", "Dua Al Karb (For Difficulty)",
            "Dua Before Entering Vechicle", "Dua Before Sexual Intercourse", "Dua Before Wearing Clothes",
            "Dua Before Entering and Leaving Home", "Dua for Clearing Debt(Kadam) - Thajul Ulama",
            "Dua for Enter and Leaving Masjid",
            "Dua for Enter and Leaving Toilet", "Dua for Morning and Evening",
            "Dua for The Month of Rajab", "Dua when doing Qabar Ziyarath",
            "Dua when married couple meeting first time", "Eid Ul Fitr Kutuba",
            "Friday Swalath (Hizbul Youmil Juma)", "General Dua", "Haddad Ratheeb", "Hizb An Nasr",
            "Hizbul Bahr", "Kanjil Arsh", "Kutubiyyath", "Mahlarathul Badriyyath", "Mamburam Baith",
            "Manqoos Maulid", "Mayyith Prayer (Malayalam)", "Mazin (R) Maulid",
            "Muhyudheen Mala", "Muhyudheen Maulid", "Munajat", "Nariya Swalath",
            "Noorul Eeman", "Prayer Adkar (malayalam)", "Qasidah Al Mohammediya",
            "Qasidah of Umer Qadhi (r)", "Ramdan 30 Days Dua", "Ramdan Dua and Taraveeh Dua",
            "Salam Baith", "Sayyidul Istighfar", "Sharaful Anaam", "Swalath Al Fatih",
            "Swalathul Taj", "Tala Al Badaru Alaina", "Talqeen", "Tasbeeh Prayer (English)",
            "Tasbeeh Prayer (Malayalam)", "Tasbeeth", "Tauba (Malayalam)", "Thawassul Baith",
            "Thilavath Sujood Dua", "Vird Al Nawawi", "Virdul Latheef", "Yaa Akrama Baith",
            "Yaa Sayyidee Baith"
    };
    /**
     * Display titles, looked up by the index of the matching builtinNames entry in loadCategory
     * and in the reset menu, so both arrays must keep the same order and length.
     */
    public String[] builtinTitles = {"\u0d05\u0d38\u0d4d\u0d2e\u0d3e\u0d09\u0d7d \u0d39\u0d41\u0d38\u0d4d\u0d28\u0d2f\u0d41\u0d02 \u0d38\u0d4d\u0d35\u0d3e\u0d32\u0d24\u0d4d\u0d24\u0d41\u0d02",
            "\u0d05\u0d38\u0d4d\u0d2e\u0d3e\u0d09\u0d7d \u0d2c\u0d26\u0d7c",
            "\u0d05\u0d39\u0d4d\u0d32\u0d2e\u0d41 \u0d38\u0d4d\u0d35\u0d32\u0d24\u0d4d\u0d24\u0d4d",
            "\u0d05\u0d31\u0d2b \u0d26\u0d3f\u0d28\u0d02 \u0d26\u0d3f\u0d15\u0d4d\u0d7c \u0d26\u0d41\u0d05",
            "\u0d05\u0d30\u0d2e\u0d4d\u0d2a\u0d2a\u0d42\u0d35\u0d2f - \u0d15\u0d41\u0d28\u0d4d\u0d26\u0d42\u0d7c \u0d09\u0d38\u0d4d\u0d24\u0d3e\u0d26\u0d4d",
            "\u0d06\u0d36\u0d4d\u0d30\u0d15 \u0d2c\u0d46\u0d2f\u0d4d\u0d24\u0d4d\u0d24\u0d4d",
            "\u0d05\u0d37\u0d41\u0d31\u0d3e \u0d26\u0d3f\u0d28\u0d02 (\u0d2e\u0d41\u0d39\u0d31\u0d02 10) \u0d26\u0d3f\u0d15\u0d4d\u0d7c",
            "\u0d28\u0d39\u0d4d\u0d38\u0d4d \u0d26\u0d3f\u0d28\u0d19\u0d4d\u0d19\u0d7e",
            "\u0d2c\u0d26\u0d7c \u0d2e\u0d57\u0d32\u0d3f\u0d26\u0d4d",
            "\u0d2c\u0d26\u0d30\u0d3f\u0d2f\u0d24\u0d4d\u0d24\u0d4d (\u0d2c\u0d3e\u0d2a\u0d4d\u0d2a\u0d41 \u0d2e\u0d41\u0d38\u0d4d\u200c\u0d32\u0d3f\u0d2f\u0d3e\u0d7c)",
            "\u0d2c\u0d26\u0d30\u0d3f\u0d2f\u0d24\u0d4d\u0d24\u0d4d",
            "\u0d2c\u0d31\u0d3e\u0d05\u0d24\u0d4d\u0d24\u0d4d \u0d26\u0d3f\u0d15\u0d4d\u0d7c",
            "\u0d09\u0d31\u0d15\u0d4d\u0d15\u0d38\u0d2e\u0d2f\u0d02, \u0d09\u0d23\u0d7c\u0d28\u0d4d\u0d28\u0d24\u0d3f\u0d28\u0d4d \u0d36\u0d47\u0d37\u0d02 \u0d26\u0d41\u0d05",
            "\u0d2c\u0d7c\u0d26 \u0d37\u0d30\u0d40\u0d2b\u0d4d",
            "\u0d38\u0d3f \u0d0e\u0d02 \u0d24\u0d35\u0d3e\u0d38\u0d4d\u0d38\u0d7d \u0d2c\u0d46\u0d2f\u0d4d\u0d24\u0d4d\u0d24\u0d4d",
            "\u0d26\u0d32\u0d3e-\u0d07\u0d32\u0d41\u0d7d \u0d16\u0d48\u0d31\u0d3e\u0d24\u0d4d\u0d24\u0d4d - \u0d24\u0d3f\u0d19\u0d4d\u0d15\u0d33\u0d3e\u0d34\u0d4d\u0d1a",
            "\u0d26\u0d32\u0d3e-\u0d07\u0d32\u0d41\u0d7d \u0d16\u0d48\u0d31\u0d3e\u0d24\u0d4d\u0d24\u0d4d - \u0d1a\u0d4a\u0d35\u0d4d\u0d35\u0d3e\u0d34\u0d4d\u0d1a",
            "\u0d26\u0d32\u0d3e-\u0d07\u0d32\u0d41\u0d7d \u0d16\u0d48\u0d31\u0d3e\u0d24\u0d4d\u0d24\u0d4d - \u0d2c\u0d41\u0d27\u0d28\u0d3e\u0d34\u0d4d\u0d1a",
            "\u0d26\u0d32\u0d3e-\u0d07\u0d32\u0d41\u0d7d \u0d16\u0d48\u0d31\u0d3e\u0d24\u0d4d\u0d24\u0d4d - \u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d3e\u0d34\u0d4d\u0d1a",
            "\u0d26\u0d32\u0d3e-\u0d07\u0d32\u0d41\u0d7d \u0d16\u0d48\u0d31\u0d3e\u0d24\u0d4d\u0d24\u0d4d - \u0d35\u0d46\u0d33\u0d4d\u0d33\u0d3f\u0d2f\u0d3e\u0d34\u0d4d\u0d1a",
            "\u0d26\u0d32\u0d3e-\u0d07\u0d32\u0d41\u0d7d \u0d16\u0d48\u0d31\u0d3e\u0d24\u0d4d\u0d24\u0d4d - \u0d36\u0d28\u0d3f\u0d2f\u0d3e\u0d34\u0d4d\u0d1a",
            "\u0d26\u0d32\u0d3e-\u0d07\u0d32\u0d41\u0d7d \u0d16\u0d48\u0d31\u0d3e\u0d24\u0d4d\u0d24\u0d4d - \u0d1e\u0d3e\u0d2f\u0d7c",
            "5 \u0d24\u0d35\u0d23 \u0d2a\u0d4d\u0d30\u0d3e\u0d7c\u0d24\u0d4d\u0d25\u0d28\u0d2f\u0d4d\u0d15\u0d4d\u0d15\u0d4d \u0d36\u0d47\u0d37\u0d02 \u0d26\u0d3f\u0d15\u0d4d\u0d7c",
            "\u0d28\u0d47\u0d30\u0d3f\u0d1f\u0d4d\u0d1f\u0d41\u0d33\u0d4d\u0d33 \u0d38\u0d4d\u0d35\u0d3e\u0d32\u0d24\u0d4d\u0d24\u0d4d \u0d38\u0d32\u0d3e\u0d02",
            "\u0d05\u0d21\u0d3e\u0d28\u0d4d \u0d36\u0d47\u0d37\u0d02 \u0d26\u0d41\u0d05",
            "\u0d21\u0d3f\u0d15\u0d4d\u0d7c \u0d39\u0d7d\u0d15\u0d4d\u0d15\u0d2f\u0d4d\u0d15\u0d4d\u0d15\u0d4d \u0d36\u0d47\u0d37\u0d02 \u0d26\u0d41\u0d05",
            "\u0d16\u0d24\u0d4d\u0d24\u0d3e\u0d2e\u0d41\u0d7d \u0d16\u0d41\u0d31\u0d3e\u0d28\u0d4d \u0d36\u0d47\u0d37\u0d2e\u0d41\u0d33\u0d4d\u0d33 \u0d26\u0d41\u0d05",
            "\u0d2b\u0d1c\u0d7c \u0d2a\u0d4d\u0d30\u0d3e\u0d7c\u0d24\u0d4d\u0d25\u0d28\u0d2f\u0d4d\u0d15\u0d4d\u0d15\u0d4d \u0d36\u0d47\u0d37\u0d02 \u0d26\u0d41\u0d05",
            "\u0d26\u0d41\u0d39\u0d7c \u0d2a\u0d4d\u0d30\u0d3e\u0d7c\u0d24\u0d4d\u0d25\u0d28\u0d2f\u0d4d\u0d15\u0d4d\u0d15\u0d4d \u0d36\u0d47\u0d37\u0d02 \u0d26\u0d41\u0d05",
            "\u0d05\u0d38\u0d7c \u0d2a\u0d4d\u0d30\u0d3e\u0d7c\u0d24\u0d4d\u0d25\u0d28\u0d2f\u0d4d\u0d15\u0d4d\u0d15\u0d41\u0d36\u0d47\u0d37\u0d02 \u0d26\u0d41\u0d05",
            "\u0d2e\u0d3e\u0d17\u0d4d\u0d30\u0d3f\u0d2c\u0d4d \u0d2a\u0d4d\u0d30\u0d3e\u0d7c\u0d24\u0d4d\u0d25\u0d28\u0d2f\u0d4d\u0d15\u0d4d\u0d15\u0d4d \u0d36\u0d47\u0d37\u0d02 \u0d26\u0d41\u0d05",
            "\u0d08\u0d36\u0d3e \u0d2a\u0d4d\u0d30\u0d3e\u0d7c\u0d24\u0d4d\u0d25\u0d28\u0d2f\u0d4d\u0d15\u0d4d\u0d15\u0d4d \u0d36\u0d47\u0d37\u0d02 \u0d26\u0d41\u0d05",
            "\u0d35\u0d3f\u0d24\u0d4d\u0d24\u0d4d\u0d7c \u0d2a\u0d4d\u0d30\u0d3e\u0d7c\u0d24\u0d4d\u0d25\u0d28\u0d2f\u0d4d\u0d15\u0d4d\u0d15\u0d4d \u0d36\u0d47\u0d37\u0d02 \u0d26\u0d41\u0d05",
            "\u0d35\u0d41\u0d26\u0d41\u0d28\u0d41 \u0d36\u0d47\u0d37\u0d02 \u0d26\u0d41\u0d05",
            "\u0d26\u0d41\u0d05 \u0d05\u0d7d \u0d15\u0d3e\u0d7c\u0d2c\u0d4d (\u0d2c\u0d41\u0d26\u0d4d\u0d27\u0d3f\u0d2e\u0d41\u0d1f\u0d4d\u0d1f\u0d41\u0d15\u0d7e\u0d15\u0d4d\u0d15\u0d4d)",
            "\u0d35\u0d46\u0d1a\u0d4d\u0d1a\u0d3f\u0d15\u0d4d\u0d15\u0d3f\u0d33\u0d3f\u0d7d \u0d2a\u0d4d\u0d30\u0d35\u0d47\u0d36\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d3f\u0d28\u0d4d \u0d2e\u0d41\u0d2e\u0d4d\u0d2a\u0d4d \u0d26\u0d41\u0d05",
            "\u0d32\u0d48\u0d02\u0d17\u0d3f\u0d15 \u0d2c\u0d28\u0d4d\u0d27\u0d24\u0d4d\u0d24\u0d3f\u0d28\u0d4d \u0d2e\u0d41\u0d2e\u0d4d\u0d2a\u0d41\u0d33\u0d4d\u0d33 \u0d26\u0d41\u0d05",
            "\u0d35\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d19\u0d4d\u0d19\u0d7e \u0d27\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d3f\u0d28\u0d4d \u0d2e\u0d41\u0d2e\u0d4d\u0d2a\u0d4d \u0d26\u0d41\u0d05",
            "\u0d35\u0d40\u0d1f\u0d4d\u0d1f\u0d3f\u0d7d \u0d2a\u0d4d\u0d30\u0d35\u0d47\u0d36\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d3f\u0d28\u0d41\u0d02 \u0d2a\u0d41\u0d31\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d3f\u0d28\u0d41\u0d02 \u0d2e\u0d41\u0d2e\u0d4d\u0d2a\u0d41\u0d33\u0d4d\u0d33 \u0d26\u0d41\u0d05",
            "\u0d15\u0d1f\u0d02 \u0d24\u0d40\u0d7c\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d3f\u0d28\u0d41\u0d33\u0d4d\u0d33 \u0d26\u0d41\u0d05 - \u0d24\u0d3e\u0d1c\u0d41\u0d7d \u0d09\u0d32\u0d2e",
            "\u0d2e\u0d38\u0d4d\u0d1c\u0d3f\u0d26\u0d3f\u0d7d \u0d2a\u0d4d\u0d30\u0d35\u0d47\u0d36\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d3f\u0d28\u0d41\u0d02 \u0d2a\u0d41\u0d31\u0d24\u0d4d\u0d24\u0d41\u0d15\u0d1f\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d3f\u0d28\u0d41\u0d2e\u0d41\u0d33\u0d4d\u0d33 \u0d26\u0d41\u0d05",
            "\u0d1f\u0d4b\u0d2f\u0d32\u0d31\u0d4d\u0d31\u0d4d \u0d2a\u0d4d\u0d30\u0d35\u0d47\u0d36\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d3f\u0d28\u0d41\u0d02 \u0d2a\u0d41\u0d31\u0d24\u0d4d\u0d24\u0d41\u0d15\u0d1f\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d3f\u0d28\u0d41\u0d2e\u0d41\u0d33\u0d4d\u0d33 \u0d26\u0d41\u0d05",
            "\u0d30\u0d3e\u0d35\u0d3f\u0d32\u0d46\u0d2f\u0d41\u0d02 \u0d35\u0d48\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d47\u0d30\u0d35\u0d41\u0d02 \u0d26\u0d41\u0d05",
            "\u0d30\u0d1c\u0d2c \u0d2e\u0d3e\u0d38\u0d24\u0d4d\u0d24\u0d3f\u0d28\u0d3e\u0d2f\u0d41\u0d33\u0d4d\u0d33 \u0d26\u0d41\u0d05",
            "\u0d16\u0d2c\u0d3e\u0d7c \u0d38\u0d3f\u0d2f\u0d3e\u0d30\u0d24\u0d4d\u0d24\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d2e\u0d4d\u0d2a\u0d4b\u0d7e \u0d26\u0d41\u0d05",
            "\u0d35\u0d3f\u0d35\u0d3e\u0d39\u0d3f\u0d24\u0d30\u0d3e\u0d2f \u0d26\u0d2e\u0d4d\u0d2a\u0d24\u0d3f\u0d15\u0d7e \u0d06\u0d26\u0d4d\u0d2f\u0d2e\u0d3e\u0d2f\u0d3f \u0d15\u0d23\u0d4d\u0d1f\u0d41\u0d2e\u0d41\u0d1f\u0d4d\u0d1f\u0d3f\u0d2f\u0d2a\u0d4d\u0d2a\u0d4b\u0d7e \u0d26\u0d41\u0d05",
            "\u0d08\u0d26\u0d4d \u0d09\u0d7d \u0d2b\u0d3f\u0d24\u0d4d\u0d24\u0d7c \u0d15\u0d41\u0d24\u0d4d\u0d24\u0d41\u0d2c",
            "\u0d1c\u0d41\u0d2e \u0d38\u0d4d\u0d35\u0d3e\u0d32\u0d24\u0d4d\u0d24\u0d4d (\u0d39\u0d3f\u0d38\u0d4d\u0d2c\u0d41\u0d7e \u0d2f\u0d42\u0d2e\u0d3f\u0d7d \u0d1c\u0d41\u0d2e)",
            "\u0d1c\u0d28\u0d31\u0d7d \u0d26\u0d41\u0d05",
            "\u0d39\u0d26\u0d4d\u0d26\u0d3e\u0d26\u0d4d \u0d30\u0d24\u0d40\u0d2c\u0d4d",
            "\u0d39\u0d3f\u0d38\u0d4d\u0d2c\u0d41\u0d7e \u0d28\u0d3e\u0d38\u0d7c",
            "\u0d39\u0d3f\u0d38\u0d4d\u0d2c\u0d41\u0d7e \u0d2c\u0d39\u0d7c",
            "\u0d15\u0d3e\u0d1e\u0d4d\u0d1a\u0d3f\u0d7d \u0d05\u0d7c\u0d37\u0d4d",
            "\u0d15\u0d41\u0d24\u0d4d\u0d24\u0d41\u0d2c\u0d3f\u0d2f\u0d24\u0d4d\u0d24\u0d4d",
            "\u0d2e\u0d39\u0d4d\u200c\u0d32\u0d30\u0d24\u0d4d\u0d24\u0d41\u0d7d \u0d2c\u0d26\u0d4d\u0d30\u0d3f\u0d2f\u0d24\u0d4d\u0d24\u0d4d",
            "\u0d2e\u0d2e\u0d4d\u0d2a\u0d41\u0d31\u0d3e\u0d02 \u0d2c\u0d46\u0d2f\u0d4d\u0d24\u0d4d\u0d24\u0d4d",
            "\u0d2e\u0d3e\u0d7b\u0d15\u0d4b\u0d38\u0d4d \u0d2e\u0d57\u0d32\u0d3f\u0d26\u0d4d",
            "\u0d2e\u0d2f\u0d42\u0d24\u0d4d\u0d24\u0d4d \u0d2a\u0d4d\u0d30\u0d3e\u0d7c\u0d24\u0d4d\u0d25\u0d28 (\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02)",
            "\u0d2e\u0d3e\u0d38\u0d3f\u0d7b (\u0d31) \u0d2e\u0d57\u0d32\u0d3f\u0d26\u0d4d",
            "\u0d2e\u0d41\u0d39\u0d3f\u0d2f\u0d41\u0d26\u0d4d\u0d26\u0d40\u0d7b \u0d2e\u0d3e\u0d32",
            "\u0d2e\u0d41\u0d39\u0d4d\u0d2f\u0d41\u0d26\u0d4d\u0d26\u0d40\u0d7b \u0d2e\u0d57\u0d32\u0d3f\u0d26\u0d4d",
            "\u0d2e\u0d41\u0d28\u0d3e\u0d1c\u0d24\u0d4d\u0d24\u0d4d",
            "\u0d28\u0d30\u0d3f\u0d2f \u0d38\u0d4d\u0d35\u0d3e\u0d32\u0d24\u0d4d\u0d24\u0d4d",
            "\u0d28\u0d42\u0d31\u0d41\u0d7d \u0d08\u0d2e\u0d3e\u0d7b",
            "\u0d2a\u0d4d\u0d30\u0d3e\u0d7c\u0d24\u0d4d\u0d25\u0d28 \u0d05\u0d26\u0d4d\u0d15\u0d7c (\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02)",
            "\u0d15\u0d3e\u0d38\u0d3f\u0d26 \u0d05\u0d7d \u0d2e\u0d41\u0d39\u0d2e\u0d4d\u0d2e\u0d26\u0d40\u0d2f",
            "\u0d09\u0d2e\u0d7c \u0d16\u0d3e\u0d26\u0d3f (\u0d31) \u0d2f\u0d41\u0d1f\u0d46 \u0d15\u0d38\u0d3f\u0d26",
            "\u0d30\u0d02\u0d38\u0d3e\u0d7b 30 \u0d21\u0d46\u0d2f\u0d4d\u200c\u0d38\u0d4d \u0d26\u0d41\u0d05",
            "\u0d30\u0d02\u0d38\u0d3e\u0d7b \u0d26\u0d41\u0d05\u0d2f\u0d41\u0d02 \u0d24\u0d3e\u0d30\u0d35\u0d40 \u0d26\u0d41\u0d05\u0d2f\u0d41\u0d02",
            "\u0d38\u0d32\u0d3e\u0d02 \u0d2c\u0d46\u0d2f\u0d4d\u0d24\u0d4d\u0d24\u0d4d",
            "\u0d38\u0d2f\u0d4d\u0d2f\u0d3f\u0d26\u0d41\u0d7d \u0d07\u0d38\u0d4d\u0d24\u0d3f\u0d17\u0d4d-\u0d2b\u0d3e\u0d7c",
            "\u0d36\u0d30\u0d2b\u0d41\u0d7d \u0d05\u0d28\u0d3e\u0d02",
            "\u0d38\u0d4d\u0d35\u0d32\u0d3e\u0d24\u0d4d\u0d24\u0d4d \u0d05\u0d7d \u0d2b\u0d3e\u0d24\u0d4d\u0d24\u0d3f\u0d39\u0d4d",
            "\u0d38\u0d4d\u0d35\u0d32\u0d24\u0d4d\u0d24\u0d41\u0d7d \u0d24\u0d3e\u0d1c\u0d4d",
            "\u0d24\u0d32-\u0d05\u0d7d \u0d2c\u0d26\u0d30\u0d41 \u0d05\u0d32\u0d48\u0d28\u0d3e",
            "\u0d24\u0d7d\u0d15\u0d4d\u0d15\u0d40\u0d7b",
            "\u0d24\u0d38\u0d4d\u0d2c\u0d40 \u0d2a\u0d4d\u0d30\u0d3e\u0d7c\u0d24\u0d4d\u0d25\u0d28 (\u0d07\u0d02\u0d17\u0d4d\u0d32\u0d40\u0d37\u0d4d)",
            "\u0d24\u0d38\u0d4d\u0d2c\u0d40 \u0d2a\u0d4d\u0d30\u0d3e\u0d7c\u0d24\u0d4d\u0d25\u0d28 (\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02)",
            "\u0d24\u0d38\u0d4d\u0d2c\u0d40\u0d24\u0d4d\u0d24\u0d4d",
            "\u0d24\u0d57\u0d2c (\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02)",
            "\u0d24\u0d35\u0d3e\u0d38\u0d41\u0d7d \u0d2c\u0d46\u0d2f\u0d4d\u0d24\u0d4d\u0d24\u0d4d",
            "\u0d24\u0d3f\u0d32\u0d3e\u0d35\u0d24\u0d4d\u0d24\u0d4d \u0d38\u0d41\u0d1c\u0d42\u0d26\u0d4d \u0d26\u0d41\u0d05",
            "\u0d35\u0d3f\u0d7c\u0d26\u0d4d \u0d05\u0d7d \u0d28\u0d35\u0d35\u0d3f",
            "\u0d35\u0d3f\u0d7c\u0d26\u0d41\u0d7d \u0d32\u0d24\u0d4d\u0d24\u0d40\u0d2b\u0d4d",
            "\u0d2f\u0d3e \u0d05\u0d15\u0d4d\u0d30\u0d3e\u0d2e \u0d2c\u0d48\u0d24\u0d4d\u0d24\u0d4d",
            "\u0d2f\u0d3e \u0d38\u0d2f\u0d4d\u0d2f\u0d3f\u0d26\u0d3f \u0d2c\u0d46\u0d2f\u0d4d\u0d24\u0d4d\u0d24\u0d4d"
    };
    /**
     * Backing list given to the BookAdapter. The click handlers read names from it by grid
     * position, and import, long press, save and dismiss keep the book being edited at index 0.
     */
    public ArrayList<BookItem> items = new ArrayList<BookItem>();
    /**
     * Opened book names, oldest first and newest last, because a click removes the name and
     * appends it again. It is seeded from the saved usedlist in loadCategory and written back in
     * onPause.
     */
    public ArrayList recentList = new ArrayList();
    /**
     * Preferences file adhkar; the only key read or written here is usedlist, a JSON array string.
     */
    public SharedPreferences prefs;
    /**
     * Category buttons that onCreate sizes and pads; g7 and g8 are handled by book but are not
     * part of this loop.
     */
    public int[] categoryButtons = new int[]{R.id.g1, R.id.g2, R.id.g3, R.id.g4, R.id.g5,R.id.g6};
    /**
     * Cached in onCreate for all size math. Grid text size is widthPixels / scaledDensity / 19:
     * for example, 1080 px at scaledDensity 3.0 gives 360 / 19 ≈ 18.9.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Counter shown in the count view; it is reset to 0 each time a book is opened, and count
     * never takes it below 0.
     */
    public int tapCount = 0;
    /**
     * Registered in a field initializer, which runs before onCreate; the Activity Result API
     * requires registration before the activity is started. getpdf launches it.
     */
    public ActivityResultLauncher<Intent> pickPdfLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback());
    /**
     * Base name of the local file the rename popup acts on. Import and long press set it; save,
     * dismiss and the popup's text field read it. It stays empty until one of those runs.
     */
    public String currentName = "";
    /**
     * Installed on the popup's name field, so any inserted text holding a reserved character
     * becomes a single hyphen before save turns the text into a file name.
     */
    public FileNameInputFilter nameFilter = new FileNameInputFilter();

    /**
     * Static helper that takes the activity explicitly. A name found in builtinNames loads from
     * assets as name.pdf; any other name loads from the private adkar directory, so Notes opens
     * Notes.pdf there. The activity is registered for page-change and load-complete events, and
     * load() starts rendering with vertical swiping, annotation rendering and a scroll handle.
     */
    public static void openPdf(ScrollingActivity scrollingActivity, String pdfName) {
        scrollingActivity.selectedName = pdfName;
        PDFView.Configurator configurator = Arrays.asList(scrollingActivity.builtinNames).contains(pdfName) ? scrollingActivity.pdfView.fromAsset(scrollingActivity.selectedName + ".pdf") : scrollingActivity.pdfView.fromFile(new File(scrollingActivity.getDir("adkar", 0).getAbsolutePath() + File.separator + pdfName + ".pdf"));
        configurator.defaultPage(scrollingActivity.defaultPage);
        configurator.enableSwipe(true);
        configurator.swipeHorizontal(false);
        configurator.onPageChange(scrollingActivity);
        configurator.enableAnnotationRendering(true);
        configurator.onLoad(scrollingActivity);
        configurator.scrollHandle(new DefaultScrollHandle(scrollingActivity));
        configurator.load();
    }

    /**
     * Logs each bookmark's title and page index, then recurses into its children with one more
     * hyphen on the tag. With tag toc, a child's line starts toc- and a grandchild's starts toc--.
     */
    public static void logBookmarks(String tag, List<PdfDocument.Bookmark> list) {
        Iterator<PdfDocument.Bookmark> it = list.iterator();
        while (it.hasNext()) {
            PdfDocument.Bookmark next = it.next();
            Log.e("", String.format("%s %s, p %d", tag, next.getTitle(), next.getPageIdx()));
            if (!next.getChildren().isEmpty()) {
                logBookmarks(tag + "-", next.getChildren());
            }
        }
    }

    /**
     * Opens the arz.calendar package when it is installed, otherwise its store page. Installation
     * is probed with getPackageInfo (flag 128 is GET_META_DATA), which throws when the package is
     * absent.
     */
    public void calendar(View view) {
        PackageManager packageManager = getPackageManager();
        boolean installed = false;
        try {
            packageManager.getPackageInfo("arz.calendar", 128);
            installed = true;
        } catch (Exception unused) {
        }
        if (installed) {
            Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage("arz.calendar");
            // An installed package without a launcher activity gives null here, and then nothing
            // opens.
            if (launchIntentForPackage != null) {
                startActivity(launchIntentForPackage);
                return;
            }
            return;
        }

        // Reached only when the probe threw.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=arz.calendar")));
    }

    /**
     * Deletes the file named by currentName and removes grid item 0; this relies on import or long
     * press having placed that book at position 0. An exception is sent to Crashlytics instead of
     * propagating, and the steps after the one that failed are skipped.
     */
    public void dismiss(View view) {
        try {
            new File(getDir("adkar", 0).getAbsolutePath() + File.separator + this.currentName + ".pdf").delete();
            this.items.remove(0);
            this.adapter.notifyDataSetChanged();
            // Re-read so that the long-press check no longer treats the deleted name as a local
            // file.
            this.localPdfNames = listLocalPdfNames();
            // A deleted book no longer opens, so it leaves the recent list too.
            this.recentList.remove(this.currentName);
            this.popupWindow.dismiss();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * When resultCode is -1 (RESULT_OK), copies the picked document into the private adkar
     * directory, puts it at the front of the grid and opens an editable rename popup. Any
     * exception is printed and the import stops at that step.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == -1) {
            try {
                // DocumentFile supplies the provider's display name, which becomes the local file
                // name unchanged.
                String fileName = DocumentFile.fromSingleUri(this, intent.getData()).getName();
                File baseDir = getDir("adkar", 0);
                File file = new File(baseDir.getAbsolutePath() + File.separator + fileName);
                // Rejects a name whose canonical path leaves the directory, such as one with ../
                // segments. The trailing separator also stops a sibling directory whose path
                // starts with the same characters from passing.
                if (!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                InputStream openInputStream = getApplicationContext().getContentResolver().openInputStream(intent.getData());
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // Copies 1024 bytes at a time until read returns -1 at end of stream, writing only
                // the count actually read.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = openInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                openInputStream.close();
                // Removes every .pdf occurrence, so Notes.pdf becomes Notes, the same way
                // listLocalPdfNames derives names.
                String bookName = fileName.replace(".pdf", "");
                if (!this.items.contains(bookName)) {
                    this.localPdfNames = listLocalPdfNames();
                    this.currentName = bookName;
                    BookAdapter gridAdapter = this.adapter;
                    DisplayMetrics displayMetrics = this.displayMetrics;
                    // Inserted at index 0 because save and dismiss, which remove item 0, must act
                    // on this book.
                    gridAdapter.insert(new BookItem(bookName, "", (((float) displayMetrics.widthPixels) / displayMetrics.scaledDensity) / 19.0f), 0);
                }
                // false leaves the name field editable so the new file can be renamed at once.
                showRenamePopup(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is FEATURE_NO_TITLE, and flag 1024 on the next line is FLAG_FULLSCREEN; the
        // no-title request must come before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView((int) R.layout.activity_scrolling);
        // Mode 0 is MODE_PRIVATE.
        this.prefs = getSharedPreferences("adhkar", 0);
        getDelegate().setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.adapter = new BookAdapter(this, this.items);
        this.displayMetrics = getResources().getDisplayMetrics();
        // Read before any listener is wired, so the long-press handler can check names from the
        // first press.
        this.localPdfNames = listLocalPdfNames();
        ((TextView) findViewById(R.id.minus)).setHeight(this.displayMetrics.heightPixels / 15);
        ((TextView) findViewById(R.id.minus)).setWidth(this.displayMetrics.widthPixels / 4);
        ((TextView) findViewById(R.id.plus)).setWidth(this.displayMetrics.widthPixels / 4);
        ((TextView) findViewById(R.id.g0)).setHeight(this.displayMetrics.heightPixels / 15);
        ((TextView) findViewById(R.id.g8)).setHeight((this.displayMetrics.heightPixels / 17));
        // The loop runs once per category button. The pass where i equals the array length takes
        // the else branch, which does the rest of the setup and returns; the loop has no other
        // exit.
        int i = 0;
        while (true) {
            int[] buttons = this.categoryButtons;
            if (i < buttons.length) {
                ((TextView) findViewById(buttons[i])).setTextSize((((float) this.displayMetrics.widthPixels) / this.displayMetrics.scaledDensity) / 21.0f);
                ((TextView) findViewById(this.categoryButtons[i])).setHeight(this.displayMetrics.heightPixels / 4);
                // Padding of a tenth of the screen width on each side, for example 108 px on a
                // 1080 px screen.
                int padding = this.displayMetrics.widthPixels / 10;
                ((TextView) findViewById(this.categoryButtons[i])).setPadding(padding, padding, padding, padding);
                i++;
            } else {
                ((TextView) findViewById(R.id.minus)).setTextSize((((float) this.displayMetrics.widthPixels) / this.displayMetrics.scaledDensity) / 21.0f);
                ((TextView) findViewById(R.id.plus)).setTextSize((((float) this.displayMetrics.widthPixels) / this.displayMetrics.scaledDensity) / 21.0f);
                ((TextView) findViewById(R.id.count)).setTextSize((((float) this.displayMetrics.widthPixels) / this.displayMetrics.scaledDensity) / 21.0f);
                ((TextView) findViewById(R.id.dua)).setTextSize((((float) this.displayMetrics.widthPixels) / this.displayMetrics.scaledDensity) / 25.0f);
                ((TextView) findViewById(R.id.recent)).setTextSize((((float) this.displayMetrics.widthPixels) / this.displayMetrics.scaledDensity) / 25.0f);
                ((GridView) findViewById(R.id.mygrid)).setAdapter(this.adapter);
                // Subscribes this install to the messaging topic user_VerAK.
                FirebaseMessaging.getInstance().subscribeToTopic("user_VerAK");
                ((GridView) findViewById(R.id.mygrid)).setOnItemClickListener((adapterView, view, position, id) -> {
                    // Reads the tapped item by position in items, whose order must match the
                    // adapter's.
                    String name = ScrollingActivity.this.items.get(position).name;
                    if (name != "") {
                        // This name opens the calendar package instead of a PDF.
                        if (name.equals("Islamic Calendar & Prayer Time App")) {
                            ScrollingActivity.this.calendar((View) null);
                            return;
                        }
                        // Shows the reader, hides the floating button and resets the counter to 0
                        // for the new book.
                        ScrollingActivity.this.findViewById(R.id.pdfView).setVisibility(View.VISIBLE);
                        ScrollingActivity.this.findViewById(R.id.pdfView1).setVisibility(View.VISIBLE);
                        ScrollingActivity.this.findViewById(R.id.fab).setVisibility(View.INVISIBLE);
                        ScrollingActivity.this.tapCount = 0;
                        ((TextView) ScrollingActivity.this.findViewById(R.id.count)).setText("" + ScrollingActivity.this.tapCount);
                        int indexOf = Arrays.asList(ScrollingActivity.this.builtinNames).indexOf(name);
                        // Removing before appending moves an already-opened name to the end, so
                        // each name appears once with the newest last: [A, B, C] becomes [B, C, A]
                        // after opening A.
                        if (!ScrollingActivity.this.recentList.isEmpty() && ScrollingActivity.this.recentList.contains(name)) {
                            ScrollingActivity.this.recentList.remove(name);
                        }
                        ScrollingActivity.this.recentList.add(name);
                        try {
                            // Failures while configuring or starting the load are printed, and the
                            // reader views stay visible.
                            ScrollingActivity.openPdf(ScrollingActivity.this, name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                ((GridView) findViewById(R.id.mygrid)).setOnItemLongClickListener((adapterView, view, position, id) -> {
                    // Only local files can be renamed or deleted. A long press on any other name
                    // is consumed and ignored, since both paths return true.
                    String name = ScrollingActivity.this.items.get(position).name;
                    if (Arrays.asList(ScrollingActivity.this.localPdfNames).contains(name)) {
                        // Removed from recentList up front, as save and dismiss also do for the
                        // edited name.
                        if (ScrollingActivity.this.recentList.contains(name)) {
                            ScrollingActivity.this.recentList.remove(name);
                        }
                        // Moves the pressed item to index 0, where save and dismiss expect the
                        // edited book.
                        ScrollingActivity.this.items.remove(position);
                        ScrollingActivity.this.items.add(0, new BookItem(name, "", (((float) ScrollingActivity.this.displayMetrics.widthPixels) / ScrollingActivity.this.displayMetrics.scaledDensity) / 19.0f));
                        ScrollingActivity.this.adapter.notifyDataSetChanged();
                        ScrollingActivity.this.currentName = name;
                        // true disables the text field and shows the delete icon on the close
                        // control.
                        ScrollingActivity.this.showRenamePopup(true);
                        return true;
                    }
                    return true;
                });
                FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
                // The button goes through getpdf, which shares the app on the home screen and
                // imports a PDF inside a category.
                floatingActionButton.setOnClickListener(view -> getpdf((View) null));
                this.pdfView = (PDFView) findViewById(R.id.pdfView);
                PackageManager packageManager = getPackageManager();
                try {
                    packageManager.getPackageInfo("arz.calendar", 128);
                } catch (Exception ignored) {
                }
                // The home screen starts with the share icon; loadCategory changes it to the add
                // icon when a category opens.
                floatingActionButton.setImageResource(R.drawable.ic_baseline_mobile_screen_share_24);
                return;
            }
        }
    }

    /**
     * Handles only the back key (code 4): from the reader it returns to the grid, from a category
     * grid it returns home, and from home it finishes the activity. Other keys return false
     * without calling super.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != 4) {
            return false;
        }
        // A visible reader is closed first, and recycle releases the document it loaded.
        if (this.pdfView == null || this.pdfView.getVisibility() != View.VISIBLE) {
            // If the home panel is already showing, this back press leaves the app.
            if (findViewById(R.id.home).getVisibility() != View.INVISIBLE) {
                finish();
                return false;
            }
            // On returning home, the button goes back to the share icon that onCreate set.
            findViewById(R.id.home).setVisibility(View.VISIBLE);
            FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
            PackageManager packageManager = getPackageManager();
            try {
                packageManager.getPackageInfo("arz.calendar", 128);
            } catch (Exception ignored) {
            }
            floatingActionButton.setImageResource(R.drawable.ic_baseline_mobile_screen_share_24);
        } else {
            this.pdfView.setVisibility(View.INVISIBLE);
            findViewById(R.id.pdfView1).setVisibility(View.INVISIBLE);
            findViewById(R.id.fab).setVisibility(View.VISIBLE);
            this.pdfView.recycle();
        }
        // Restores the app title after either the reader or a grid has been left.
        setTitle(getString(R.string.app_name));
        return true;
    }

    /**
     * Renames the file named by currentName to the text in the popup's field, then replaces grid
     * item 0 with the new name. An exception is sent to Crashlytics and skips the remaining steps.
     */
    public void save(View view) {
        try {
            File file = new File(getDir("adkar", 0).getAbsolutePath() + File.separator + this.currentName + ".pdf");
            // The field's nameFilter already turned any typed or pasted reserved character into a
            // hyphen, so the text is used directly as the new base name.
            String newName = ((EditText) this.popupWindow.getContentView().findViewById(R.id.restpop)).getText().toString();
            file.renameTo(new File(getDir("adkar", 0).getAbsolutePath() + File.separator + newName + ".pdf"));
            // Refreshed so that long presses and categories find the file under its new name; the
            // old name no longer opens, so it leaves the recent list.
            this.localPdfNames = listLocalPdfNames();
            this.recentList.remove(this.currentName);
            this.popupWindow.dismiss();
            // Removes the entry that import or long press put at index 0 before inserting the
            // renamed one there.
            this.items.remove(0);
            this.adapter.notifyDataSetChanged();
            BookAdapter gridAdapter = this.adapter;
            DisplayMetrics displayMetrics = this.displayMetrics;
            gridAdapter.insert(new BookItem(newName, "", (((float) displayMetrics.widthPixels) / displayMetrics.scaledDensity) / 19.0f), 0);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Click handler for the category buttons. It empties the grid, picks a keyword pair by view
     * id, lets loadCategory refill the grid, then hides the home panel so the back key returns to
     * it. For g1, Dikr/Dua selects Barath Dikr and Dua After Adan but not Badar Maulid.
     */
    public void book(View view) {
        this.adapter.clear();
        int id = view.getId();
        if (id == R.id.g1) {
            loadCategory(new String[]{"Dikr", "Dua"});
        } else if (id == R.id.g2) {
            loadCategory(new String[]{"Swalath", "zzzzzzzzz"});
        } else if (id == R.id.g3) {
            loadCategory(new String[]{"Maulid", "Baith"});
        } else if (id == R.id.g4) {
            // personal/personal lists every local file, because the second keyword equals
            // personal, and no built-in ones, because the first does.
            loadCategory(new String[]{"personal", "personal"});
        } else if (id == R.id.g5) {
            // A blank first keyword adds every built-in name, and personal as the second adds
            // every local file, so this shows everything.
            loadCategory(new String[]{" ", "personal"});
        } else if (id == R.id.g6) {
            // recent makes loadCategory add the saved recent names, newest first, ahead of the
            // keyword matches.
            loadCategory(new String[]{"recent", "zzzzz"});
        } else if (id == R.id.g7) {
            loadCategory(new String[]{"personal1", "zzzzz"});
        } else if (id == R.id.g8) {
            loadCategory(new String[]{"personal2", "zzzz"});
        } else {
            // Any other id shows local names containing a space plus every built-in name.
            loadCategory(new String[]{" ", " "});
        }
        findViewById(R.id.home).setVisibility(View.INVISIBLE);
    }

    /**
     * The minus view lowers tapCount but not below 0; any other view wired here raises it. Both
     * paths redraw the count text.
     */
    public void count(View view) {
        if (view.getId() == R.id.minus) {
            if (this.tapCount > 0)
                this.tapCount--;
            ((TextView) findViewById(R.id.count)).setText("" + this.tapCount);
            return;
        }
        this.tapCount++;
        ((TextView) findViewById(R.id.count)).setText("" + this.tapCount);
    }

    /**
     * Opens a page through the fb: scheme when the probed package is installed, otherwise a web
     * link. The catch also covers startActivity throwing, for example when nothing handles the
     * scheme, so either failure leads to the web link.
     */
    public void fb(View view) {
        try {
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("fb://page/" + "FACEBOOK_PAGE_ID")));
        } catch (Exception unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://page.example/sampleapps")));
        }
    }

    /**
     * On the home screen the button shares the app; inside a category it imports a PDF. On API 23
     * and above it requests storage read permission when not granted (0 is PERMISSION_GRANTED).
     * The request is asynchronous, and the picker launches at once without waiting for the answer.
     */
    public void getpdf(View view) {
        if (findViewById(R.id.home).getVisibility() == View.VISIBLE) {
            sharethis(view);
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
            if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                requestPermissions(permissions, 111);
            }
        }
        // setDataAndType sets both the URI and the application/pdf MIME filter in one call;
        // setting the type separately after setData would clear the data.
        Intent intent = new Intent("android.intent.action.GET_CONTENT", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "application/pdf");

        this.pickPdfLauncher.launch(intent);
    }

    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);
        return true;
    }

    /**
     * Settings opens the store rating page, and the fb and mail items call their handlers. Reset
     * clears the recent history and refills the grid with every local file, then every built-in
     * book with its title.
     */
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_settings) {
            ratethis(null);
            return true;
        } else if (itemId == R.id.action_fb) {
            fb(null);
            return true;
        } else if (itemId == R.id.action_mail) {
            wid(null);
            return true;
        } else if (itemId != R.id.action_reset) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            int i = 0;
            // commit writes synchronously, so the emptied history is stored before loadCategory
            // next reads usedlist.
            this.prefs.edit().putString("usedlist", "").commit();
            findViewById(R.id.recent).setVisibility(View.INVISIBLE);
            this.recentList.clear();
            this.items.clear();
            this.adapter.clear();
            for (int j = 0; j < this.localPdfNames.length; j++) {
                BookAdapter gridAdapter = this.adapter;
                String[] names = this.localPdfNames;
                DisplayMetrics displayMetrics = this.displayMetrics;
                gridAdapter.add(new BookItem(names[j], "", (((float) displayMetrics.widthPixels) / displayMetrics.scaledDensity) / 19.0f));
            }
            while (true) {
                String[] names = this.builtinNames;
                if (i >= names.length) {
                    return true;
                }
                BookAdapter gridAdapter = this.adapter;
                DisplayMetrics metrics = this.displayMetrics;
                gridAdapter.add(new BookItem(names[i], this.builtinTitles[i], (((float) metrics.widthPixels) / metrics.scaledDensity) / 19.0f));
                i++;
            }
        }
    }

    /**
     * Saves recentList as a JSON array under usedlist, oldest first, on every pause; loadCategory
     * later reads back at most the 20 newest entries.
     */
    public final void onPause() {
        super.onPause();
        this.prefs.edit().putString("usedlist", new JSONArray(this.recentList).toString()).commit();
    }

    /**
     * 111 is the request code that getpdf uses.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111 && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    /**
     * Opens this app's store page; the settings menu item also calls it.
     */
    public void ratethis(View view) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=arz.islamic.adhkar")));
    }

    /**
     * Shares a greeting and this app's store link as plain text through a chooser.
     */
    public void sharethis(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TEXT, "السلام عليكم\nGet Adhkar Kitab here\n" + "http://play.google.com/store/apps/details?id=arz.islamic.adhkar");
        startActivity(Intent.createChooser(intent, "Share Using"));
    }
    /**
     * Returns the base names of entries in the private adkar directory whose names contain .pdf
     * anywhere, with every .pdf removed, so Notes.pdf gives Notes. Entries without .pdf are
     * skipped. If list() returns null the loop throws, and the catch returns an empty array.
     */
    public final String[] listLocalPdfNames() {
        ArrayList names = new ArrayList();

        try {
            for (String s : getDir("adkar", 0).list()) {
                if (s.contains(".pdf")) {
                    names.add(s.replace(".pdf", ""));
                }
            }
        } catch (Exception unused) {
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * Appends to the adapter without clearing it, in three passes. First, if the first keyword is
     * recent, it adds the saved recent entries. Next it adds local files matching either keyword.
     * Last it adds built-in books matching either keyword, unless the first keyword is personal.
     * book clears the adapter before calling.
     */
    public final void loadCategory(String[] keywords) {
        JSONArray usedArray;
        try {
            // A missing key gives [], and an unparsable value falls back to an empty array, so the
            // recent pass adds nothing.
            usedArray = new JSONArray(this.prefs.getString("usedlist", "[]"));
        } catch (JSONException e) {
            usedArray = new JSONArray();
            e.printStackTrace();
        }
        // Walks the saved list from the newest entry, at most 20 entries
        try {
            boolean seedRecent = this.recentList.isEmpty();
            // length counts down from the array size and index length - 1 is read, so entries come
            // newest first, and the second condition stops after 20. With 25 saved entries,
            // indices 24 down to 5 are visited.
            for (int length = usedArray.length(); length > 0 && (usedArray.length() - length) < 20; length--) {
                // Seeded only if recentList was empty before the loop, so each walked saved entry goes
                // into it here.
                if (seedRecent) {
                    // Inserting each entry at the front while walking newest to oldest rebuilds
                    // recentList oldest first, the order onPause saves: saved [A, B, C] becomes
                    // [A, B, C]. With more than 20 saved, only the newest 20 are kept.
                    this.recentList.add(0, usedArray.getString(length - 1));
                }
                int builtinIndex = Arrays.asList(this.builtinNames).indexOf(usedArray.getString(length - 1));
                if (keywords[0].equals("recent")) {
                    BookAdapter gridAdapter = this.adapter;
                    String savedName = usedArray.getString(length - 1);
                    // A built-in name gets its title from the same index; a local name gets an
                    // empty title.
                    String title = builtinIndex < 0 ? "" : this.builtinTitles[builtinIndex];
                    DisplayMetrics displayMetrics = this.displayMetrics;
                    gridAdapter.add(new BookItem(savedName, title, (((float) displayMetrics.widthPixels) / displayMetrics.scaledDensity) / 19.0f));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < this.localPdfNames.length; i++) {
            // personal as the second keyword lists every local file whatever its name. Otherwise a
            // file needs either keyword as a case-sensitive substring.
            if (this.localPdfNames[i].contains(keywords[0]) || this.localPdfNames[i].contains(keywords[1]) || keywords[1].equals("personal")) {
                BookAdapter gridAdapter = this.adapter;
                DisplayMetrics metrics = this.displayMetrics;
                gridAdapter.add(new BookItem(this.localPdfNames[i], "", (((float) metrics.widthPixels) / metrics.scaledDensity) / 19.0f));
            }
        }
        // personal as the first keyword skips the built-in books.
        if (!keywords[0].equals("personal")) {
            int j = 0;
            while (true) {
                String[] names = this.builtinNames;
                if (j >= names.length) {
                    break;
                }
                // A single space as the first keyword matches every built-in name.
                if (names[j].contains(keywords[0]) || this.builtinNames[j].contains(keywords[1]) || keywords[0].equals(" ")) {
                    BookAdapter gridAdapter = this.adapter;
                    DisplayMetrics metrics = this.displayMetrics;
                    gridAdapter.add(new BookItem(this.builtinNames[j], this.builtinTitles[j], (((float) metrics.widthPixels) / metrics.scaledDensity) / 19.0f));
                }
                j++;
            }
        }
        ((FloatingActionButton) findViewById(R.id.fab)).setImageResource(R.drawable.ic_add);
    }

    /**
     * Builds a focusable popup three quarters of the screen wide with wrapped height (-2 is
     * WRAP_CONTENT) and stores it in popupWindow. Its styling and display are posted to the app
     * bar's queue, so they run after the current event finishes. readOnly disables the name field
     * and shows a delete icon on the close control.
     */
    public final void showRenamePopup(boolean readOnly) {
        PopupWindow renamePopup = new PopupWindow(((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.pop1, null), (this.displayMetrics.widthPixels * 3) / 4, -2, true);
        this.popupWindow = renamePopup;
        findViewById(R.id.app_bar).post(new Runnable() {
            public void run() {
                try {
                ScrollingActivity.this.popupWindow.getContentView().setBackgroundResource(R.color.colorPrimary);
                ((EditText) ScrollingActivity.this.popupWindow.getContentView().findViewById(R.id.restpop)).setTextSize(((float) ScrollingActivity.this.displayMetrics.widthPixels / ScrollingActivity.this.displayMetrics.scaledDensity) / 25.0f);
                ((EditText) ScrollingActivity.this.popupWindow.getContentView().findViewById(R.id.restpop)).setText(ScrollingActivity.this.currentName);
                ((EditText) ScrollingActivity.this.popupWindow.getContentView().findViewById(R.id.restpop)).setHeight(ScrollingActivity.this.displayMetrics.widthPixels / 15);
                ((EditText) ScrollingActivity.this.popupWindow.getContentView().findViewById(R.id.restpop)).setFilters(new InputFilter[]{ScrollingActivity.this.nameFilter});
                ((TextView) ScrollingActivity.this.popupWindow.getContentView().findViewById(R.id.ok)).setWidth(ScrollingActivity.this.displayMetrics.widthPixels / 15);
                ((TextView) ScrollingActivity.this.popupWindow.getContentView().findViewById(R.id.ok)).setHeight(ScrollingActivity.this.displayMetrics.widthPixels / 15);
                ((TextView) ScrollingActivity.this.popupWindow.getContentView().findViewById(R.id.close)).setWidth(ScrollingActivity.this.displayMetrics.widthPixels / 15);
                ((TextView) ScrollingActivity.this.popupWindow.getContentView().findViewById(R.id.ok)).setHeight(ScrollingActivity.this.displayMetrics.widthPixels / 15);
                if (readOnly) {
                    ((EditText) ScrollingActivity.this.popupWindow.getContentView().findViewById(R.id.restpop)).setEnabled(false);
                    ((TextView) ScrollingActivity.this.popupWindow.getContentView().findViewById(R.id.close)).setBackgroundResource(R.drawable.ic_baseline_delete_24);
                }
                // Gravity 1 is CENTER_HORIZONTAL, so the popup is centred horizontally over the
                // app bar's window with zero offset.
                ScrollingActivity.this.popupWindow.showAtLocation((View) findViewById(R.id.app_bar), 1, 0, 0);
                } catch (NullPointerException e) {
                    FirebaseCrashlytics.getInstance().log("rename crashed");
                    FirebaseCrashlytics.getInstance().recordException(e);
                    // With the field cleared, a later save or dismiss throws inside its own catch
                    // instead of acting on a popup that never appeared.
                    ScrollingActivity.this.popupWindow = null;
                }
            }
        });
    }

    /**
     * Opens a mail chooser with a fixed recipient and subject; the menu's mail item calls it.
     */
    public void wid(View view) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("email/*");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Adhkar Kitab");

        startActivity(Intent.createChooser(intent, "Mail Using"));
    }

    /**
     * Required by OnPageChangeListener, which openPdf registers; it does nothing with the page.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    /**
     * Required by OnLoadCompleteListener, which openPdf registers; it does nothing with the page
     * count.
     */
    @Override
    public void loadComplete(int nbPages) {
    }
}
