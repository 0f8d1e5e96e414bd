// Stand-in for com.lsjwzh.fonts.FontsProvider (lsjwzh fonts, not served by any registry): a font
// provider in the shape that FontsContractCompat reads; the font named by a request's query is fetched
// by the Downloader that a(..) installs and served from the file it returns.
package com.lsjwzh.fonts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v4.provider.FontsContractCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FontsProvider extends ContentProvider {

    /** Fetches the named font and returns its local file, or null when it can't be had. */
    public interface Downloader {
        File download(String fontName) throws IOException;
    }

    private static volatile Downloader downloader;
    private static final List<File> served = new ArrayList<>();

    /** Installs the downloader that fetches the fonts this provider serves. */
    public static void a(Downloader fontsDownloader) {
        downloader = fontsDownloader;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String fontName = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : selection;
        MatrixCursor cursor = new MatrixCursor(new String[] {
                FontsContractCompat.Columns._ID, FontsContractCompat.Columns.TTC_INDEX,
                FontsContractCompat.Columns.WEIGHT, FontsContractCompat.Columns.ITALIC,
                FontsContractCompat.Columns.RESULT_CODE});
        File file = null;
        Downloader current = downloader;
        if (current != null && fontName != null) {
            try {
                file = current.download(fontName);
            } catch (IOException e) {
                file = null;
            }
        }
        if (file == null || !file.isFile()) {
            cursor.addRow(new Object[] {0L, 0, 400, 0, FontsContractCompat.Columns.RESULT_CODE_FONT_NOT_FOUND});
            return cursor;
        }
        long id;
        synchronized (served) {
            id = served.indexOf(file);
            if (id < 0) {
                served.add(file);
                id = served.size() - 1;
            }
        }
        cursor.addRow(new Object[] {id, 0, 400, 0, FontsContractCompat.Columns.RESULT_CODE_OK});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        File file;
        synchronized (served) {
            file = id >= 0 && id < served.size() ? served.get((int) id) : null;
        }
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
