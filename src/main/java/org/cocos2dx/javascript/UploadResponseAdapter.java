package org.cocos2dx.javascript;

import android.util.Log;

/**
 * Maps the HTTP outcome onto IResponseHandler, and only status 200 reaches onSuccess.
 */
class UploadResponseAdapter extends c.g.a.a.A {
    final UploadFileUtils.UploadTask task;
    final UploadFileUtils.IResponseHandler handler;
    UploadResponseAdapter(UploadFileUtils.UploadTask task, UploadFileUtils.IResponseHandler handler) {
        super();
        this.task = task;
        this.handler = handler;
    }

    @Override
    public void a(int statusCode, d.a.a.a.e_2[] headers, String responseString, Throwable throwable) {
        Log.d(UploadFileUtils.UploadTask.TAG, "onFailure -> statusCode: " + statusCode + " responseString: " + responseString, throwable);
        handler.onFailure();
    }

    @Override
    public void a(int statusCode, d.a.a.a.e_2[] headers, String responseString) {
        Log.d(UploadFileUtils.UploadTask.TAG, "onSuccess -> statusCode: " + statusCode + " responseString: " + responseString);
        if (statusCode == 200) {
            handler.onSuccess(responseString);
        } else {
            handler.onFailure();
        }
    }
}
