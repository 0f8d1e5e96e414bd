/*
 * Sorts files newest first by last-modified time. Ties are broken by the hash of the absolute path
 * and then by the path text, so the album's TreeSets keep distinct files that share a time.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.util.StringUtils;

import java.io.File;
import java.util.Comparator;

final class FileTimeComparator implements Comparator {
    final LocalAlbumAdapter owner;

    FileTimeComparator(LocalAlbumAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        File file = (File) o1;
        File file2 = (File) o2;
        // newest first; equal times are ordered by path hash
        int compare = Long.compare(file2.lastModified(), file.lastModified());
        if (compare != 0 || StringUtils.isEmpty(file2.getAbsolutePath()) || StringUtils.isEmpty(file.getAbsolutePath())) {
            return compare;
        }
        // The arguments are reversed to keep descending order. For example, compare(a at 100, b at
        // 200) gives Long.compare(200, 100) = 1, so b comes first.
        int hashCompare = Integer.compare(file2.getAbsolutePath().hashCode(), file.getAbsolutePath().hashCode());
        return hashCompare != 0 ? hashCompare : file2.getAbsolutePath().compareTo(file.getAbsolutePath());
    }
}
