/*
 * Builds its list in onCreate from the mime type names in the starting intent, scanning four
 * public storage folders and their subfolders for matching files. The on-screen list and the files
 * list share indices, so done reads the checked positions straight back as files. done checks the
 * count against the allowed maximum and packs paths, file URIs and the passed key values into one
 * intent. It starts the turn-to screen with that intent when a class name was given, and returns
 * it as the result.
 */
package com.ixnevex.matisse.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnevex.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The picker: lists the device's photos or videos (camera, pictures, movies and download folders)
 * by file name; "完成" returns the checked ones, or opens the turn-to screen with the first one.
 */
public class MatisseActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_VIDEO_URI = "extra_result_video_uri";
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_TURN_TO_CLASS = "extra_turn_to_class";
    public static final String EXTRA_KEY_VALUES = "extra_key_values";

    private final List<File> files = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择");
        List<MimeType> types = new ArrayList<>();
        // Each name must be a MimeType constant name, as SelectionCreator writes them; valueOf
        // throws on any other.
        for (String name : getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES)) {
            types.add(MimeType.valueOf(name));
        }
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS}) {
            // A depth of 2 lists the files in the folder itself and in its subfolders up to two
            // levels down.
            collect(Environment.getExternalStoragePublicDirectory(dir), types, 2);
        }
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // A height of 0 with weight 1 lets the list take all the space left above the button.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> done());
        root.addView(done);
        setContentView(root);
    }

    private void collect(File dir, List<MimeType> types, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        // listFiles gives null for a path that is not a folder or cannot be read, so such a folder
        // adds nothing.
        if (children == null) {
            return;
        }
        for (File f : children) {
            // For example, DCIM at depth 2 enters DCIM/Camera at depth 1 and DCIM/Camera/a at
            // depth 0. Folders inside DCIM/Camera/a are then skipped, since they are not files.
            if (f.isDirectory() && depth > 0) {
                collect(f, types, depth - 1);
            } else if (f.isFile()) {
                for (MimeType type : types) {
                    if (type.matches(f.getName())) {
                        files.add(f);
                        // A file is added only once, even if more than one type matches it.
                        break;
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void done() {
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (listView.isItemChecked(i)) {
                paths.add(files.get(i).getAbsolutePath());
                uris.add(Uri.fromFile(files.get(i)));
            }
        }
        // Defaults to 1 when the caller never set a maximum.
        int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        // With a maximum of 3, picking none or four shows the toast and keeps the screen open.
        if (paths.isEmpty() || paths.size() > max) {
            Toast.makeText(this, "请选择1至" + max + "项", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> keyValues = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_KEY_VALUES);
        String turnTo = getIntent().getStringExtra(EXTRA_TURN_TO_CLASS);
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        // Holds only the first picked path, as a string.
        result.putExtra(EXTRA_RESULT_VIDEO_URI, paths.get(0));
        if (keyValues != null) {
            for (Map.Entry<String, String> e : keyValues.entrySet()) {
                result.putExtra(e.getKey(), e.getValue());
            }
        }
        if (turnTo != null) {
            // The result intent itself becomes an explicit intent to that class, so the turn-to
            // screen gets every extra set above.
            result.setClassName(this, turnTo);
            startActivity(result);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
