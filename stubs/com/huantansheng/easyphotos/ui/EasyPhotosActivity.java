// Stand-in for EasyPhotos' album screen: a grid of the image files in the device's Pictures folder (or the folder
// named by EXTRA_FOLDER), newest first. With a count of 1 a tap picks and returns; otherwise taps toggle up to count
// photos and Done returns them. The result intent holds ArrayList<Photo> under EasyPhotos.RESULT_PHOTOS.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists only the image files directly inside one folder, unlike the library's album screen, which
 * gathers images from MediaStore across every album, lets the user switch album and opens a
 * full-screen preview.
 */
public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_COUNT = "keyOfEasyPhotosCount";
    public static final String EXTRA_SHOW_GIF = "keyOfEasyPhotosShowGif";
    public static final String EXTRA_CLEAN_MENU = "keyOfEasyPhotosCleanMenu";
    public static final String EXTRA_FOLDER = "keyOfEasyPhotosFolder";
    public static ImageEngine imageEngine;

    private final List<File> files = new ArrayList<>();
    private final ArrayList<Photo> selected = new ArrayList<>();
    private int count;
    private Button doneButton;
    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count = Math.max(1, getIntent().getIntExtra(EXTRA_COUNT, 1));
        boolean showGif = getIntent().getBooleanExtra(EXTRA_SHOW_GIF, false);
        String folder = getIntent().getStringExtra(EXTRA_FOLDER);
        File dir = folder != null ? new File(folder)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] found = dir.listFiles(f -> f.isFile() && f.getName().toLowerCase()
                .matches(showGif ? ".*\\.(jpe?g|png|webp|bmp|gif)" : ".*\\.(jpe?g|png|webp|bmp)"));
        if (found != null) {
            Arrays.sort(found, Comparator.comparingLong(File::lastModified).reversed());
            files.addAll(Arrays.asList(found));
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setText(dir.getName() + " (" + files.size() + ")");
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (getIntent().getBooleanExtra(EXTRA_CLEAN_MENU, true) && count > 1) {
            Button clear = new Button(this);
            clear.setText("Clear");
            clear.setOnClickListener(v -> {
                selected.clear();
                refresh();
            });
            bar.addView(clear);
        }
        doneButton = new Button(this);
        doneButton.setOnClickListener(v -> finishWithSelection());
        if (count > 1) bar.addView(doneButton);
        root.addView(bar);

        grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new PhotoAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> onPhotoClick(files.get(position).getAbsolutePath()));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        refresh();
    }

    private void onPhotoClick(String path) {
        int index = indexOf(path);
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() < count) {
            selected.add(new Photo(path));
        }
        if (count == 1) {
            finishWithSelection();
        } else {
            refresh();
        }
    }

    private int indexOf(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).path.equals(path)) return i;
        }
        return -1;
    }

    private void refresh() {
        doneButton.setText("Done (" + selected.size() + "/" + count + ")");
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    }

    private void finishWithSelection() {
        if (selected.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, selected));
        }
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView != null ? (ImageView) convertView : new ImageView(EasyPhotosActivity.this);
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 300;
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            File file = files.get(position);
            boolean picked = indexOf(file.getAbsolutePath()) >= 0;
            int pad = picked ? size / 12 : 2;
            view.setPadding(pad, pad, pad, pad);
            view.setBackgroundColor(picked ? Color.rgb(0x21, 0x96, 0xF3) : Color.TRANSPARENT);
            imageEngine.loadImage(EasyPhotosActivity.this, Uri.fromFile(file), view);
            return view;
        }
    }
}
