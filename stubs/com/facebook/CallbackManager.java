// Stand-in for the Facebook SDK's CallbackManager (sign-in and sharing, not rebuilt here): it keeps one
// FacebookCallback a request code and hands a screen's reply to the callback of its code: an error
// extra gives onError, RESULT_OK onSuccess with a result read from the reply, anything else onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** Reads a screen's success result from the reply's extras. */
    public interface ResultReader<RESULT> {
        RESULT read(Intent reply);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Handler<?>> handlers = new HashMap<>();

    public <RESULT> void register(int requestCode, FacebookCallback<RESULT> callback, ResultReader<RESULT> reader) {
        handlers.put(requestCode, new Handler<>(callback, reader));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler<?> handler = handlers.get(requestCode);
        if (handler == null)
            return false;
        handler.deliver(resultCode, data == null ? new Intent() : data);
        return true;
    }

    private static class Handler<RESULT> {
        final FacebookCallback<RESULT> callback;
        final ResultReader<RESULT> reader;

        Handler(FacebookCallback<RESULT> callback, ResultReader<RESULT> reader) {
            this.callback = callback;
            this.reader = reader;
        }

        void deliver(int resultCode, Intent reply) {
            String error = reply.getStringExtra("error");
            if (error != null)
                callback.onError(new FacebookException(error));
            else if (resultCode == Activity.RESULT_OK)
                callback.onSuccess(reader.read(reply));
            else
                callback.onCancel();
        }
    }
}
