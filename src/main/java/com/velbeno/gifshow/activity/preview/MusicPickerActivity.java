package com.velbeno.gifshow.activity.preview;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velbeno.gifshow.activity.GifshowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The editors' local music picker (their request 257): lists the music files on the device and
 * returns the chosen one as the result's data Uri. The caller's DURATION extra is how long the
 * music has to run (-1 for any length); the caller clips what it gets.
 */
public class MusicPickerActivity extends GifshowActivity {
    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("No music on this device");
        empty.setPadding(32, 32, 32, 32);
        List<String> titles = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        files.add(new File(path));
                        titles.add(cursor.getString(1));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(files.get(position))));
                finish();
            }
        });
        setContentView(files.isEmpty() ? empty : list);
    }
}
