/*
 * Adapts async-http text callbacks to UploadFileUtils.IResponseHandler and logs each outcome under
 * UploadTask.TAG. Transport failures go to onFailure, and a success callback is forwarded as
 * success only when the status is exactly 200.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class UploadResponseAdapter extends TextHttpResponseHandler {
    final UploadFileUtils.UploadTask task;
    final UploadFileUtils.IResponseHandler handler;
    UploadResponseAdapter(UploadFileUtils.UploadTask task, UploadFileUtils.IResponseHandler handler) {
        super();
        this.task = task;
        this.handler = handler;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.d(UploadFileUtils.UploadTask.TAG, "onFailure -> statusCode: " + statusCode + " responseString: " + responseString, throwable);
        handler.onFailure();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Log.d(UploadFileUtils.UploadTask.TAG, "onSuccess -> statusCode: " + statusCode + " responseString: " + responseString);
        // Any other status that reaches onSuccess, such as 201 or 204, is reported as a failure.
        if (statusCode == 200) {
            handler.onSuccess(responseString);
        } else {
            handler.onFailure();
        }
    }
}
