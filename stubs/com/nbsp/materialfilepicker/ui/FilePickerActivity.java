/*
 * Stand-in for the file picker library (not served here): a small picker. It shows "arg_title" and
 * lists the folders and files of external storage that "arg_filter" accepts; a tap on a folder
 * opens it, a tap on a file returns RESULT_OK with its path in "result_file_path".
 */
package com.nbsp.materialfilepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nbsp.materialfilepicker.filter.FileFilter;

import java.io.File;
import java.util.Arrays;

/**
 * Back closes this picker from any folder, whereas the library's picker first returns to the
 * parent folder.
 */
public class FilePickerActivity extends Activity {
    private FileFilter filter;
    private ListView list;
    private File[] files = new File[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filter = (FileFilter) getIntent().getSerializableExtra("arg_filter");
        TextView title = new TextView(this);
        title.setText(getIntent().getCharSequenceExtra("arg_title"));
        title.setTextSize(20);
        list = new ListView(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(files[position]);
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(title);
        layout.addView(list);
        setContentView(layout);
        // This always opens the storage root; the library's picker can start at a path given in
        // its intent.
        open(Environment.getExternalStorageDirectory());
    }

    private void open(File file) {
        if (!file.isDirectory()) {
            setResult(RESULT_OK, new Intent().putExtra("result_file_path", file.getPath()));
            finish();
            return;
        }
        File[] found = file.listFiles(filter);
        files = found == null ? new File[0] : found;
        Arrays.sort(files);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName() + (files[i].isDirectory() ? "/" : "");
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
