package org.cocos2dx.javascript;

import android.util.Log;

/**
 * Maps the HTTP outcome onto IResponseHandler, and only status 200 reaches onSuccess.
 */
class UploadResponseAdapter extends com.loopj.android.http.TextHttpResponseHandler {
    final UploadFileUtils.UploadTask task;
    final UploadFileUtils.IResponseHandler handler;
    UploadResponseAdapter(UploadFileUtils.UploadTask task, UploadFileUtils.IResponseHandler handler) {
        super();
        this.task = task;
        this.handler = handler;
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
        Log.d(UploadFileUtils.UploadTask.TAG, "onFailure -> statusCode: " + statusCode + " responseString: " + responseString, throwable);
        handler.onFailure();
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
        Log.d(UploadFileUtils.UploadTask.TAG, "onSuccess -> statusCode: " + statusCode + " responseString: " + responseString);
        if (statusCode == 200) {
            handler.onSuccess(responseString);
        } else {
            handler.onFailure();
        }
    }
}
