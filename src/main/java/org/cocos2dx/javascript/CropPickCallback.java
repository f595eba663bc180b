package org.cocos2dx.javascript;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Gets pickCropImage's choice from PictureSelector. The cropped picture is written as a JPEG into
 * the app's files folder and its path sent with result 1. Cancel, or an empty choice (the picker
 * allows one), sends result 0 and no path. NativeImageUtils._activity must be set.
 */
class CropPickCallback implements OnResultCallbackListener<LocalMedia> {
    public void onResult(List<LocalMedia> result) {
        if (result == null || result.isEmpty()) {
            onCancel();
            return;
        }
        // A new name each pick, so the script side never shows a cached picture for the same path.
        File target = new File(NativeImageUtils._activity.getFilesDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        NativeImageUtils.qualityCompress(pickedPath(result.get(0)), target);
        HashMap<String, Object> eventParam = new HashMap<>();
        eventParam.put("result", 1);
        eventParam.put("path", target.getAbsolutePath());
        NativeImageUtils._activity.onDispatchEvent(NativeImageUtils.PickImageEventName, eventParam);
    }

    /** The file PictureSelector's crop screen wrote. */
    String pickedPath(LocalMedia media) {
        return media.getCutPath();
    }

    public void onCancel() {
        HashMap<String, Object> eventParam = new HashMap<>();
        eventParam.put("result", 0);
        NativeImageUtils._activity.onDispatchEvent(NativeImageUtils.PickImageEventName, eventParam);
    }
}
