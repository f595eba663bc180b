// Stand-in for the LINE SDK (a sign-in service, not served): the login intent opens the
// LINE login screen (action "com.linecorp.linesdk.LOGIN", extras "channel_id" and "scopes"). The
// screen's reply intent carries the outcome, read from the intent alone: a "token" extra is SUCCESS
// with that access token (RESULT_OK), an "error" extra is AUTHENTICATION_AGENT_ERROR with that
// message, and a reply with neither or no intent at all (RESULT_CANCELED, the screen backed out) is CANCEL.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;

public class LineLoginApi {
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent("com.linecorp.linesdk.LOGIN")
                .putExtra("channel_id", channelId)
                .putExtra("scopes", String.valueOf(params.scopes));
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        String token = intent == null ? null : intent.getStringExtra("token");
        String error = intent == null ? null : intent.getStringExtra("error");
        if (error != null)
            return new LineLoginResult(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR, null, new LineApiError(error));
        if (token != null)
            return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(new LineAccessToken(token)), null);
        return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
    }
}
