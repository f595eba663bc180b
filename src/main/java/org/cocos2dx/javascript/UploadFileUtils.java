/*
 * Uploads a file to a server on its own thread and reports results to the front end as events; it
 * also extracts zip archives. uploadFile checks its input, numbers the request and starts an
 * UploadThread. UploadTask builds a blocking multipart POST with the file under the key file plus
 * extra form and query fields, and passes the response through UploadResponseAdapter to an
 * IResponseHandler. onUploadFileResult packs a request number and its outcome into a
 * CONST_EVENTNAME_NATIVE_UPLOAD_FILE event.
 */
package org.cocos2dx.javascript;

import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import org.cocos2dx.lib.Cocos2dxActivity;

public class UploadFileUtils {
    private final static String LOG_TAG = "UploadFileUtils";
    /**
     * Shared counter of upload requests: the first upload gets 1, the next 2, and so on; it is
     * only ever incremented.
     */
    private static int IndexHandler = 0;

    /**
     * Both timeouts are in milliseconds: 30 seconds to connect, and 120 seconds for the request
     * and for the response.
     */
    private static final int CONNECT_TIME_OUT = 30000;	// 连接服务器超时
    private static final int TIME_OUT = 120000;


    private static String UploadFileEventName = "CONST_EVENTNAME_NATIVE_UPLOAD_FILE";

    public static int uploadFile(String uploadUrl, String filePath, String paramStr)
    {
        Log.d(LOG_TAG, "uploadUrl -> " + uploadUrl);
        Log.d(LOG_TAG, "filePath -> " + filePath);
        Log.d(LOG_TAG, "paramStr -> " + paramStr);

        // -1 means the call was rejected before any thread started; accepted ids start at 1, so
        // callers can tell the two apart.
        if(uploadUrl == null || uploadUrl.length() == 0 ||
            filePath == null || filePath.length() == 0){
            return -1;
        }

        File file = new File(filePath);
        if(!file.exists() || !file.isFile() || !file.canRead()){
            return -1;
        }
        IndexHandler += 1;

        // paramStr is handed over unparsed, and the number returned below is the same one the
        // thread receives.
        UploadThread uploadThread = new UploadThread(paramStr, IndexHandler, uploadUrl, file);
        uploadThread.start();
        return IndexHandler;
    }

    /**
     * Returns true after extracting into desPath, and false when ZipException is thrown.
     */
    public static boolean unpackZip(String srcZip, String desPath) {
        ZipFile zipFile = new ZipFile(srcZip);
        try{
            zipFile.extractAll(desPath);
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
        }

        return false;
    }
    // 向服务器上传文件
    public static class UploadTask {
        static final String TAG = "UploadTask";
        String url;
        SyncHttpClient httpClient;
        RequestParams params;
        RequestParams urlParams;

        UploadTask(final String url, File file) {
            this.url = url;
            // SyncHttpClient blocks the calling thread until the request finishes, so it has to
            // run off the UI thread.
            httpClient = new SyncHttpClient(); // http client
            httpClient.setTimeout(TIME_OUT);
            httpClient.setConnectTimeout(CONNECT_TIME_OUT);
            httpClient.setResponseTimeout(TIME_OUT);
            httpClient.setEnableRedirects(true);
            httpClient.setMaxConnections(2);

            params = new RequestParams();
            // Forces a multipart body even for plain fields, and the repeatable entity lets the
            // client send the body again on a retry.
            params.setForceMultipartEntityContentType(true);
            params.setContentEncoding("UTF-8");
            params.setHttpEntityIsRepeatable(true);

            try {
                params.put("file",file); // file to upload
            } catch (FileNotFoundException e) {
                Log.d(TAG, e.getMessage(), e);
            }

            urlParams = new RequestParams();
        }

        void addFormData(String name, String value){
            Log.d(TAG, "Name: " + name + ", value: " + value);
            params.put(name, value);
        }

        void addUrlParams(String name, String value){
            Log.d(TAG, "Url param Name: " + name + ", value: " + value);
            urlParams.put(name, value);
        }

        public void start(final IResponseHandler handler) {
            try {
                // The response handler needs a Looper on this thread; Looper.prepare throws if one
                // already exists, and that exception is caught below, so no request is sent.
                Looper.prepare();
                // Query fields are appended even when there are none, which leaves the url ending
                // in a bare question mark; since url itself is changed, a second start call would
                // append the query again.
                url = url + "?" + urlParams.toString();

                Log.d(TAG, "Start upload task. url: " + url);
                httpClient.post(url, params, new UploadResponseAdapter(this, handler));
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e);
            }
        }

    }

    public interface IResponseHandler {
        // 成功回调函数，带返回的消息
        public void onSuccess(String message);
        // 失败回调
        public void onFailure();
    }

    /**
     * All four values go into the event unchanged under their own names; the context is used
     * without a null check, so an activity must exist when this runs.
     */
    static void onUploadFileResult(int handler, int result, String fileUrl, String fileKey){
        HashMap<String,Object> eventParam = new HashMap<String, Object>();
        eventParam.put("result", result);
        eventParam.put("handler", handler);
        eventParam.put("fileUrl", fileUrl);
        eventParam.put("fileKey", fileKey);
        AppActivity context = (AppActivity)Cocos2dxActivity.getContext();
        context.onDispatchEvent(UploadFileEventName, eventParam);
    }

}
