/*
 * Turns an upload outcome into one UploadFileUtils.onUploadFileResult call keyed by the thread's
 * handlerId. It sends flag 1 with the returned path and key, or flag 0 with two empty strings for
 * any failure. The server body must be JSON carrying "path", "code" and "key".
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResponseHandler  implements UploadFileUtils.IResponseHandler{
    final UploadThread uploadThread;
    UploadResponseHandler(UploadThread uploadThread) {
        this.uploadThread = uploadThread;
    }

    @Override
    public void onFailure() {
        Log.d("UploadFileUtils", "Upload file failure. Handler: " + uploadThread.handlerId);
        UploadFileUtils.onUploadFileResult(uploadThread.handlerId, 0, "", "");
    }

    @Override
    public void onSuccess(String responseString) {
        Log.d("UploadFileUtils", "Upload file success. Handler: " + uploadThread.handlerId + ". responseString: " + responseString);

        // A null or empty body counts as a failure even though the HTTP layer reported success.
        if (responseString != null && !responseString.isEmpty()) {
            try {
                JSONObject jobjs = new JSONObject(responseString);
                // getString and getInt throw JSONException when a key is missing, so a body
                // lacking any of the three fields ends in the failure branch.
                String sResUrl = jobjs.getString("path");
                int nCode = jobjs.getInt("code");
                String sMd5Key = jobjs.getString("key");

                // The body's own code must be 200 and its path non-empty. For example
                // {"code":200,"path":"/a.png","key":"k"} reports 1, "/a.png" and "k".
                if (nCode == 200 && sResUrl != null && !sResUrl.isEmpty()) {
                    UploadFileUtils.onUploadFileResult(uploadThread.handlerId, 1, sResUrl, sMd5Key);
                } else {
                    UploadFileUtils.onUploadFileResult(uploadThread.handlerId, 0, "", "");
                }
            } catch (JSONException e) {
                Log.e("UploadFileUtils", e.getMessage());
                UploadFileUtils.onUploadFileResult(uploadThread.handlerId, 0, "", "");
            }
        } else {
            UploadFileUtils.onUploadFileResult(uploadThread.handlerId, 0, "", "");
        }
    }
}
