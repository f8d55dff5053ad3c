// Stand-in for the Umeng share SDK: an image to share, from an app resource or a file.
package com.umeng.socialize.media;

import android.content.Context;
import java.io.File;

public class UMImage {
    private final int resId;
    private final File file;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.file = null;
    }

    public UMImage(Context context, File file) {
        this.resId = 0;
        this.file = file;
    }

    /** The image resource, or 0 when the image is a file. */
    public int getResId() {
        return resId;
    }

    /** The image file, or null when the image is a resource. */
    public File getFile() {
        return file;
    }
}
