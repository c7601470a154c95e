/*
 * Returns a directory comparator for a data type: images put camera folders first, then sort by
 * folder name; the four file types sort by name alone.
 */
package com.obtatec.dataghost.data.ui.comparetor;

import com.obtatec.dataghost.data.DataType;

import java.io.File;

/**
 * 各种类的目录排序；图片把相机目录排在最前，其余按目录名；没有排序的种类返回 null。
 */
public class CompareFactory {

    public static ICompare getCompare(DataType type) {
        if (type == DataType.IMAGE) {
            return new ICompare() {
                public int compare(String dir1, String dir2) {
                    boolean camera1 = isCamera(dir1);
                    boolean camera2 = isCamera(dir2);
                    if (camera1 != camera2) {
                        // Camera folders sort first. For example, ".../DCIM/Camera" against
                        // ".../Pictures/Screenshots" gives -1.
                        return camera1 ? -1 : 1;
                    }
                    return byName(dir1, dir2);
                }
            };
        }
        if (type == DataType.MUSIC || type == DataType.VIDEO || type == DataType.DOC || type == DataType.RINGTONE) {
            return new ICompare() {
                public int compare(String dir1, String dir2) {
                    return byName(dir1, dir2);
                }
            };
        }
        // Every other type, including the system data types and apps, gets null, so callers must
        // handle a missing comparator.
        return null;
    }

    private static boolean isCamera(String dir) {
        // A null path never counts as a camera folder, and the match ignores case.
        return dir != null && dir.toUpperCase().contains("DCIM");
    }

    private static int byName(String dir1, String dir2) {
        // Compares only the last path segment, ignoring case, so "/a/music" and "/b/Music" compare
        // as equal.
        return new File(dir1).getName().compareToIgnoreCase(new File(dir2).getName());
    }
}
