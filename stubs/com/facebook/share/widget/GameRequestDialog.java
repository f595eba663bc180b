// Stand-in for the Facebook SDK's GameRequestDialog (game requests, not rebuilt here): it can always
// show (the web would take it); its screen carries "title", "message" and the recipients "to", and a
// successful reply carries "request_id" and "to".
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public GameRequestDialog(Activity activity) {
        super(activity, 64209);
    }

    @Override
    protected Intent screenFor(GameRequestContent content) {
        return new Intent("com.facebook.GAME_REQUEST")
                .putExtra("title", content.getTitle())
                .putExtra("message", content.getMessage())
                .putStringArrayListExtra("to", new ArrayList<>(content.getRecipients()));
    }

    @Override
    protected Result readResult(Intent reply) {
        return new Result(reply.getStringExtra("request_id"), reply.getStringArrayListExtra("to"));
    }

    public static class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
