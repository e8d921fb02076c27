/*
 * Turns a file path into an intent to view that file.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.net.URLConnection;

public class FileOpenUtil {
    /**
     * A view intent with the MIME type of the file's extension; null for a type not known.
     */
    public static Intent getOpenFileIntent(String path) {
        // The type comes from the name alone; a path with no known extension gives null, so
        // callers must check the result before starting anything.
        String type = URLConnection.guessContentTypeFromName(path);
        if (type == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        return intent;
    }
}
