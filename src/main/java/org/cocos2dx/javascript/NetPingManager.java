/*
 * Starts a ping of the given address on the activity's background thread by posting a PingTask,
 * and does nothing when there is no activity or the address is null.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NetPingManager {

    private static final String EVENT_NAME = "CONST_EVENTNAME_NATIVE_PING_TEST";

    public static void ping(String ip){
        AppActivity context = (AppActivity)Cocos2dxActivity.getContext();
        if(context != null && ip != null){
            context.getBGThreadHandler().post(new PingTask(ip, context));
        }
    }

}
