/*
 * Forwards a captured screenshot path to the game as a capture image event, but only while
 * ScreenShotUtils' activity is active. The path is logged in both cases.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import java.util.HashMap;

final class ScreenShotListener implements ScreenShotUtils.CallbackListener
{
	@Override
	public void onShot(String imagePath)
	{
		HashMap<String, Object> callback_data = new HashMap<>();
		callback_data.put( "path", imagePath );
		if( ScreenShotUtils._activity.isActive() )
			ScreenShotUtils._activity.onDispatchEvent( "CONST_EVENTNAME_NATIVE_CAPTURE_IMAGE", callback_data );

		Log.d("ScreenShot", "ScreenShot image path: " + imagePath);
	}
}
