/*
 * Bridges image work for the front end: copying an image file to a new path, opening a
 * single-image gallery picker with or without a square crop, and re-encoding an image as a smaller
 * JPEG. doInit must store the AppActivity before any copy or pick, because both the copy-finished
 * event and the picker use it. Pick results go to CropPickCallback or NoCropPickCallback rather
 * than back to the caller. A successful copy is reported both by its return value and by a
 * CONST_EVENTNAME_NATIVE_COPY_IMAGE event that carries the destination path.
 */
package org.cocos2dx.javascript;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.language.LanguageConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class NativeImageUtils {
    static String LOG_TAG = "NativeImageUtils";

    static String PickImageEventName = "CONST_EVENTNAME_NATIVE_PICK_IMAGE";
    private static String CopyImageEventName = "CONST_EVENTNAME_NATIVE_COPY_IMAGE";

    static AppActivity _activity;
    /**
     * Returns -1 when the source is missing, not a regular file or unreadable, 1 after a full
     * copy, and 0 when an IOException stops the copy; only the 1 case sends an event.
     */
    public static int copyImageToPath(String originalPath, String destinationPath){

        Log.d(LOG_TAG, "Original path: " + originalPath + ". destination path: " + destinationPath);

        File originalFile = new File(originalPath);
        File destinationFile = new File(destinationPath);

        if(!originalFile.exists()){
            Log.d(LOG_TAG, "Original file path is not exists: " + originalPath);
            return -1;
        }
        if(!originalFile.isFile()){
            Log.d(LOG_TAG, "Original file path is not a file: " + originalPath);
            return -1;
        }
        if(!originalFile.canRead()){
            Log.d(LOG_TAG, "Original file path is can not read: " + originalPath);
            return -1;
        }

        // Any existing destination is removed first, so the copy replaces the old file rather than
        // adding to it.
        if(destinationFile.exists()) {
            // 删除已存在的目标文件
            destinationFile.delete();
        }
        // 创建目标文件名的文件夹
        if(!destinationFile.getParentFile().exists())
            destinationFile.getParentFile().mkdirs();

        // Both streams are opened together; if the destination cannot be opened, the IOException
        // lands in the catch and the method returns 0.
        try(FileInputStream is = new FileInputStream(originalFile);
            FileOutputStream os = new FileOutputStream(destinationFile)){
            byte buffer[] = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop; each pass writes only the bytes
            // actually read, at most 1024.
            while((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            // Closing here, before the event is dispatched, makes sure every byte is written when
            // the front end hears of the copy; try-with-resources alone would close only after the
            // return.
            is.close();
            os.close();

            // 告知前端，已经完成拷贝文件
            HashMap<String, Object> eventParam = new HashMap<String, Object>();
            eventParam.put("result", 1);
            eventParam.put("path", destinationPath);
            _activity.onDispatchEvent(CopyImageEventName, eventParam);
            return 1;
        }
        catch(IOException e){
            e.printStackTrace();
        }

        return 0;
    }

    static void doInit(AppActivity activity){
        _activity = activity;
    }

    /**
     * Opens the gallery for exactly one image and returns on the first tap, with a fixed 1:1 crop,
     * rotation off, compression, landscape orientation and English labels; files over 5 MB are not
     * listed.
     */
    static void pickCropImage(){

        PictureSelector.create(_activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .compress(true)// 是否压缩 true or false
                .enableCrop(true)// 是否裁剪 true or false
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .rotateEnabled(false)// 裁剪是否可旋转图片 true or false
                .isGif(false)//是否显示gif图片 true or false
                .isCamera(false)// 是否显示拍照按钮 ture or false
                .isUseCustomCamera(false)// whether use a custom camera
                .minSelectNum(1)// 最小选择数量,int
                .maxSelectNum(1)// 最大图片选择数量,int
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .isReturnEmpty(true)
                .selectionMode(PictureConfig.SINGLE)// 单选
                .isSingleDirectReturn(true)// 如果为单选，直接返回无需点击确定按钮 （单选)
                .minimumCompressSize(300)// 不压缩的最小文件大小
                .queryMaxFileSize(5f)// 只查多少M以内的图片、视频、音频  单位M
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)//横屏
                .setLanguage(LanguageConfig.ENGLISH)
                .forResult(new CropPickCallback());
    }

    /**
     * Opens the same single-image picker without cropping, but with preview on and a
     * minimumCompressSize of 1024 instead of 300.
     */
    static void pickNoCropImage(){

        PictureSelector.create(_activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .compress(true)
                .isGif(false)//是否显示gif图片 true or false
                .isCamera(false)// 是否显示拍照按钮 ture or false
                .isUseCustomCamera(false)// whether use a custom camera
                .previewImage(true)
                .minSelectNum(1)// 最小选择数量,int
                .maxSelectNum(1)// 最大图片选择数量,int
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .isReturnEmpty(true)
                .selectionMode(PictureConfig.SINGLE)// 单选
                .isSingleDirectReturn(true)// 如果为单选，直接返回无需点击确定按钮 （单选)
                .minimumCompressSize(1024)// 不压缩的最小文件大小
                .queryMaxFileSize(5f)// 只查多少M以内的图片、视频、音频  单位M
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)//横屏
                .setLanguage(LanguageConfig.ENGLISH)
                .forResult(new NoCropPickCallback());
    }
    /**
     * Re-encodes the image as JPEG at quality 40 out of 100 whatever the source format, and
     * buffers the whole result in memory before writing it in one call; write errors are printed,
     * not returned.
     */
    public static void qualityCompress(String sourcePath, File targetPath) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);

        try (FileOutputStream fos = new FileOutputStream(targetPath)) {
            fos.write(baos.toByteArray());
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
