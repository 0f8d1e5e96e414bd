// Stand-in for com.kuaishou.fonts.FontsDownloader, the maker's font download SDK, which no
// registry serves and whose font server can't be had: it fetches nothing and hands the font
// provider a font only where one already lies in the app's files/fonts folder under that name.
package com.kuaishou.fonts;

import android.content.Context;

import com.lsjwzh.fonts.FontsProvider;

import java.io.File;

public class FontsDownloader implements FontsProvider.Downloader {
    private final File fontsDir;

    public FontsDownloader(Context context) {
        this.fontsDir = new File(context.getFilesDir(), "fonts");
    }

    @Override
    public File download(String fontName) {
        File font = new File(fontsDir, fontName);
        return font.isFile() ? font : null;
    }
}
