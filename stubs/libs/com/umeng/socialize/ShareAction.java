// Stand-in for the Umeng share SDK: hands a web page (title and address as text) or an image (copied to the app's cache) to WeChat, or to the system's share chooser when WeChat is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.core.content.FileProvider;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareAction {
    /** The WeChat app's package. */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        this.image = null;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        this.web = null;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Calls onStart, then onResult once the intent is started, or onError with the reason. */
    public void share() {
        if (listener != null) listener.onStart(platform);
        Intent send;
        try {
            send = web != null ? webIntent(web) : imageIntent(image);
        } catch (IOException | RuntimeException e) {
            if (listener != null) listener.onError(platform, e);
            return;
        }
        Intent start;
        // When WeChat is not installed, this stub opens the system share chooser instead; the
        // Umeng SDK reports the share through onError as the app not being installed.
        if (weChatInstalled()) {
            send.setPackage(WECHAT_PACKAGE);
            start = send;
        } else {
            start = Intent.createChooser(send, "分享到");
        }
        try {
            activity.startActivity(start);
        } catch (RuntimeException e) {
            if (listener != null) listener.onError(platform, e);
            return;
        }
        // This stub never calls onCancel, even when the user backs out of WeChat or the chooser;
        // the Umeng SDK calls onCancel when the user cancels a share.
        if (listener != null) listener.onResult(platform);
    }

    private static Intent webIntent(UMWeb web) {
        String title = web.getTitle() == null ? "" : web.getTitle().trim();
        String url = web.getUrl() == null ? "" : web.getUrl();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!title.isEmpty()) send.putExtra(Intent.EXTRA_SUBJECT, title);
        // Only the title and address are sent, as plain text, and the UMWeb's description and
        // thumbnail are dropped; the Umeng SDK sends WeChat a web-page card that shows them.
        send.putExtra(Intent.EXTRA_TEXT, title.isEmpty() ? url : title + "\n" + url);
        return send;
    }

    private Intent imageIntent(UMImage image) throws IOException {
        if (image == null) throw new IllegalStateException("nothing to share: no media given");
        File dir = new File(activity.getCacheDir(), "umeng_share");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File out;
        if (image.getFile() != null) {
            File src = image.getFile();
            if (!src.isFile()) throw new FileNotFoundException("image file not found: " + src);
            out = new File(dir, "share_" + System.currentTimeMillis() + "_" + src.getName());
            try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), image.getResId());
            if (bitmap == null) throw new IOException("image resource cannot be read: " + image.getResId());
            out = new File(dir, "share_" + System.currentTimeMillis() + ".png");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
        }
        Uri uri = uriFor(out);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.setClipData(ClipData.newRawUri("image", uri));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return send;
    }

    /** A content uri of the app's file provider when one serves the cache; else a file uri. */
    private Uri uriFor(File file) {
        String authority = PlatformConfig.getWXFileProvider();
        if (authority == null || authority.isEmpty()) authority = activity.getPackageName() + ".fileprovider";
        if (activity.getPackageManager().resolveContentProvider(authority, 0) != null) {
            try {
                return FileProvider.getUriForFile(activity, authority, file);
            } catch (IllegalArgumentException e) {
                // the provider does not serve the cache folder
            }
        }
        return Uri.fromFile(file);
    }

    private boolean weChatInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
