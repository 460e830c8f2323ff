/*
 * Stand-in for Matisse's stock picker screen (not served): there is no media store here, so it lists the files of
 * the chosen types in the device's Pictures, DCIM and Movies folders, newest first; a tap on one (de)selects it, up to
 * maxSelectable, and 使用 hands the selection back under these keys. With capture on it also shows the capture tile;
 * the camera stand-in takes a plain grey photo and hands it back as the selection. With nothing to list and no
 * capture it closes at once with RESULT_CANCELED.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final List<File> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        SelectionSpec spec = SelectionSpec.getInstance();
        List<File> media = spec.onlyCapture ? new ArrayList<>() : media(spec);
        if (!spec.capture && media.isEmpty()) {
            finish();
            return;
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        if (spec.capture) {
            list.addView(tile("拍照", v -> capture()));
        }
        for (File file : media) {
            TextView tile = tile(file.getName(), null);
            tile.setOnClickListener(v -> {
                if (selected.remove(file)) {
                    tile.setText(file.getName());
                } else if (selected.size() < Math.max(1, spec.maxSelectable)) {
                    selected.add(file);
                    tile.setText("✓ " + file.getName());
                }
            });
            list.addView(tile);
        }
        if (!media.isEmpty()) {
            list.addView(tile("使用", v -> use()));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private TextView tile(String text, android.view.View.OnClickListener click) {
        TextView tile = new TextView(this);
        tile.setText(text);
        tile.setGravity(Gravity.CENTER);
        tile.setMinHeight(120);
        tile.setOnClickListener(click);
        return tile;
    }

    /** The device's pictures and videos of the spec's types, newest first. */
    private static List<File> media(SelectionSpec spec) {
        List<File> out = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES}) {
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].isFile() && ofType(files[i], spec)) {
                    out.add(files[i]);
                }
            }
        }
        out.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return out;
    }

    private static boolean ofType(File file, SelectionSpec spec) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        for (MimeType type : spec.mimeTypeSet == null ? MimeType.ofAll() : spec.mimeTypeSet) {
            String sub = type.toString().substring(type.toString().indexOf('/') + 1);
            if (sub.equals(ext) || "jpeg".equals(sub) && "jpg".equals(ext) || "3gpp".equals(sub) && "3gp".equals(ext)) {
                return true;
            }
        }
        return false;
    }

    private void use() {
        if (selected.isEmpty()) {
            return;
        }
        deliver(selected);
    }

    private void capture() {
        // Ignores captureStrategy; Matisse puts public captures in the shared Pictures folder and
        // shares them through its authority.
        File photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF808080);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            finish();
            return;
        }
        deliver(Collections.singletonList(photo));
    }

    private void deliver(List<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
            paths.add(file.getPath());
        }
        setResult(RESULT_OK, new Intent()
                .putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris)
                .putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths));
        finish();
    }
}
