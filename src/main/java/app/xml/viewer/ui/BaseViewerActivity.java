/*
 * Inflates the viewer layout in onCreate and stores each of its views in a public field, so other
 * code and tests reach them directly instead of calling findViewById again. The fields are null
 * until onCreate has run. Chained assignments make each named pair point at one view object, so a
 * change made through either name shows in both. ExitHelper closes the enclosing activity when
 * asked.
 */
package app.xml.viewer.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.ValteRix.xmlviewereditor.R;

/**
 * Sets the viewer's layout and binds its views. Some fields name the same view: textView and
 * xmlTextView (the wrapped text), editText and editorView (the editor), whiteColorButton and
 * textColorButton, blackColorButton and backgroundColorButton, viewerPanel and wrapPanel.
 */
public class BaseViewerActivity extends AppCompatActivity {

    public WebView webView;
    public View mainPanel, viewControls, wrapPanel, viewerPanel, lineNumberPanel, editorPanel;
    public TextView titleLabel, textView, xmlTextView, lineNumberView, editorLineNumberView;
    public EditText editText, editorView;
    public Button searchButton, shareButton, wrapLinesButton, lineNumbersButton, saveButton, backButton;
    public Button whiteColorButton, textColorButton, blackColorButton, backgroundColorButton;
    public SearchView searchView;
    /**
     * Created together with the activity; as an inner class, its finish() acts on this activity
     * instance.
     */
    public ExitHelper exitHelper = new ExitHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which search this layout and would return
        // null without it.
        setContentView(R.layout.screenxmlviewer);
        webView = findViewById(R.id.webview);
        // textviewer/index.html shows the file through its script.
        webView.getSettings().setJavaScriptEnabled(true);
        mainPanel = findViewById(R.id.main_panel);
        viewControls = findViewById(R.id.view_controls);
        wrapPanel = viewerPanel = findViewById(R.id.wrap_panel);
        lineNumberPanel = findViewById(R.id.line_number_panel);
        editorPanel = findViewById(R.id.editor_panel);
        titleLabel = findViewById(R.id.file_title);
        textView = xmlTextView = findViewById(R.id.xml_text);
        lineNumberView = findViewById(R.id.line_numbers);
        editorLineNumberView = findViewById(R.id.editor_line_numbers);
        editText = editorView = findViewById(R.id.editor);
        searchButton = findViewById(R.id.find_button);
        shareButton = findViewById(R.id.share_button);
        wrapLinesButton = findViewById(R.id.wrap_button);
        lineNumbersButton = findViewById(R.id.edit_button);
        saveButton = findViewById(R.id.save_button);
        backButton = findViewById(R.id.back_button);
        whiteColorButton = textColorButton = findViewById(R.id.text_color_button);
        blackColorButton = backgroundColorButton = findViewById(R.id.background_color_button);
        // The androidx SearchView, so the layout must declare that class or the cast made by this
        // assignment fails at runtime.
        searchView = findViewById(R.id.search);
    }

    /** Leaves the viewer, as Back does on a plain screen. */
    public class ExitHelper {
        public void handleBackPressed() {
            finish();
        }
    }
}
