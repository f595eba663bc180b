package org.cocos2dx.javascript;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the device's media store while the app runs and hands each newly added image that is a
 * screenshot (by its path or name) to the listener. AppActivity starts it; the listener reads
 * _activity.
 */
final class ScreenShotUtils {
    static AppActivity _activity;
    private static ContentObserver observer;
    private static String lastPath;

    interface CallbackListener {
        void onShot(String imagePath);
    }

    /** A second start (a new activity) replaces the first watcher, so no shot is reported twice. */
    static void start(AppActivity activity, CallbackListener listener) {
        _activity = activity;
        ContentResolver resolver = activity.getContentResolver();
        if (observer != null)
            resolver.unregisterContentObserver(observer);
        observer = new MediaObserver(resolver, listener);
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    private static final class MediaObserver extends ContentObserver {
        final ContentResolver resolver;
        final CallbackListener listener;

        MediaObserver(ContentResolver resolver, CallbackListener listener) {
            super(new Handler(Looper.getMainLooper()));
            this.resolver = resolver;
            this.listener = listener;
        }

        /**
         * Any change (also a delete or an update) reads the last image added (the highest id). It
         * is reported only when it was added in the last 10 seconds and was not the last one
         * reported, as the store notifies more than once for one new file.
         */
        @Override
        public void onChange(boolean selfChange) {
            String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media._ID + " DESC");
            if (cursor == null)
                return;
            try {
                if (!cursor.moveToFirst())
                    return;
                String path = cursor.getString(0);
                String pathAndName = (path + "/" + cursor.getString(1)).toLowerCase(Locale.ROOT);
                boolean isNew = System.currentTimeMillis() / 1000 - cursor.getLong(2) <= 10;
                if (path != null && isNew && pathAndName.contains("screenshot") && !path.equals(lastPath)) {
                    lastPath = path;
                    listener.onShot(path);
                }
            } finally {
                cursor.close();
            }
        }
    }
}
