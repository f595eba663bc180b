/*
 * A background thread that parses a query-style parameter string, builds an UploadTask for the
 * file and URL, adds each parameter as both form data and a URL parameter, and starts the task
 * with an UploadResponseHandler bound to this thread. Any exception during setup is reported as
 * failure (0, "", "") for this handlerId.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class UploadThread extends Thread {
    final String params;
    final int handlerId;
    final String url;
    final File file;
    UploadThread(final String params, final int handlerId, final String url, final File file) {
        super();
        this.params = params;
        this.handlerId = handlerId;
        this.url = url;
        this.file = file;
    }

    @Override
    public void run()
    {
        try {
            // A HashMap does not keep the string's parameter order, and a repeated key keeps its
            // last value.
            Map<String, String> param_dict = new HashMap<>();
            // extract params
            if (params != null && params.length() > 0) {
                // Values are not URL-decoded. For "a=1&b&=x&c=1=2" this stores a->"1" and b->"".
                // "=x" is skipped for its empty key, and "c=1=2" splits into three parts, matches
                // neither branch and is dropped. "b=" also yields b->"" because split drops the
                // trailing empty field.
                final String[] params_arr = params.split("&");
                for (int i = 0; i < params_arr.length; ++i) {
                    String[] param_arr = params_arr[i].split("=");
                    if (param_arr.length == 1) {
                        final String key = param_arr[0];
                        if (key != null && key.length() > 0) {
                            Log.d("UploadFileUtils", "add param " + key + " -> ");
                            param_dict.put(key, "");
                        }
                    } else if (param_arr.length == 2) {
                        final String key = param_arr[0];
                        final String val = param_arr[1];
                        if (key != null && key.length() > 0) {
                            Log.d("UploadFileUtils", "add param " + key + " -> " + val);
                            param_dict.put(key, val);
                        }
                    }
                }
            }
            try {
                Log.d("UploadFileUtils", "Start upload handler: " + handlerId);
                // The handler keeps this thread so its callbacks can report against handlerId.
                final UploadFileUtils.IResponseHandler responseHandler = new UploadResponseHandler(this);
                final UploadFileUtils.UploadTask task = new UploadFileUtils.UploadTask(url, file);
                for (Map.Entry<String, String> entry : param_dict.entrySet()) {
                    task.addFormData(entry.getKey(), entry.getValue());
                    task.addUrlParams(entry.getKey(), entry.getValue());
                }

                task.start(responseHandler);
            } catch (Exception e) {
                // Covers exceptions from building or starting the task. The outer catch covers
                // failures while parsing the parameters.
                Log.d("UploadFileUtils", e.getMessage(), e);
                UploadFileUtils.onUploadFileResult(handlerId, 0, "", "");
            }
        } catch (Exception e) {
            Log.d("UploadFileUtils", e.getMessage(), e);
            UploadFileUtils.onUploadFileResult(handlerId, 0, "", "");
        }
    }
}
