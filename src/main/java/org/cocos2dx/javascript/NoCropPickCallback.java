package org.cocos2dx.javascript;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * Gets pickNoCropImage's choice: the same as CropPickCallback, but for the picked file itself.
 */
final class NoCropPickCallback extends CropPickCallback {
    /** The file's own path: from Android 10 on, getPath is a content:// address, not a file. */
    @Override
    String pickedPath(LocalMedia media) {
        return media.getRealPath();
    }
}
