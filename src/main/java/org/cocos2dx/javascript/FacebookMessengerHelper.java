/*
 * Shares a link through Facebook's Messenger dialog and reports the outcome to the activity under
 * the messenger share event, as a SHARE_RESULT of "true", "false" or "uninstall". A lazily created
 * instance owns the MessageDialog and registers ShareToMessengerNormalCallback on the callback
 * manager shared with FacebookManager. shareToMessengerNormal also registers
 * MessengerShareCallback before each show.
 */
package org.cocos2dx.javascript;

import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FacebookMessengerHelper {

	private static final String TAG = "FacebookMessengerHelper";
	private static final String NATIVE_MESSENGER_SHARE_RESULT = "CONST_EVENTNAME_NATIVE_MESSENGER_SHARE_RESULT";
	private static final String RESULT_FALSE = "false";
	private static final String RESULT_TRUE = "true";
	private static final String RESULT_UNINSTALL = "uninstall";

	/**
	 * Captured once, at class initialization, so the Cocos context must already exist when this
	 * class is first touched. A context set later is not picked up.
	 */
	static final AppActivity appActivity = (AppActivity) Cocos2dxActivity.getContext();
	static CallbackManager callbackManager = FacebookManager.callbackMgr;

	private static String _fbMessengerPageId = "YOUR_FB_MESSENGER_PAGE_ID";

	public static String getFacebookMessengerPageId(){
		return _fbMessengerPageId;
	}

	public static void setFacebookMessengerPageId(String value){
		_fbMessengerPageId = value;
	}

	/**
	 * The returned string only says whether Messenger could show the dialog. The actual share
	 * outcome arrives later through the registered callbacks.
	 */
	public static String shareToMessengerNormal(String title, String message, String hashTag, String previewImageUri, String url) {

		Log.d(TAG,"shareToMessengerNormal: Start");
		ShareLinkContent linkContent = new ShareLinkContent.Builder()
				.setContentUrl( Uri.parse( url ) )
				.build();
		// canShow checks the content class, not this particular link.
		if(MessageDialog.canShow(linkContent.getClass())) {
			Log.d(TAG,"shareToMessengerNormal: MessageDialog.canShow = true");
			FacebookMessengerHelper.instance().dialog.registerCallback(callbackManager, new MessengerShareCallback());
			FacebookMessengerHelper.instance().dialog.show(linkContent);
			return RESULT_TRUE;
		}  else {				// Messenger not available
			// Without Messenger, "uninstall" is dispatched at once and the dialog is still shown
			// inside try/catch. Any exception is only logged, and "false" is returned either way.
			HashMap<String, Object> callback_data = new HashMap<>();
			callback_data.put( "SHARE_RESULT", RESULT_UNINSTALL );
			appActivity.onDispatchEvent(NATIVE_MESSENGER_SHARE_RESULT, callback_data );

			Log.e(TAG,"shareToMessengerNormal: MessageDialog.canShow = false");

			try {
				FacebookMessengerHelper.instance().dialog.show(linkContent);
			} catch(Exception e) {
				Log.e(TAG, e.getMessage() + e.getStackTrace().toString());
			}
			return RESULT_FALSE;
		}
	}


	private static FacebookMessengerHelper _instance = null;
	public MessageDialog dialog;

	private ShareToMessengerNormalCallback shareToMessengerCallback = new ShareToMessengerNormalCallback();

	public FacebookMessengerHelper() {
		dialog = new MessageDialog(appActivity);
	}

	public static FacebookMessengerHelper instance() {
		if(_instance == null) {
			_instance = new FacebookMessengerHelper();
			// Registered with request code 1001, only once, when the singleton is created.
			_instance.dialog.registerCallback(callbackManager, _instance.shareToMessengerCallback, 1001);
		}
		return _instance;
	}

	/**
	 * Every outcome dispatches the same event name: "true" on success, and "false" on cancel or
	 * error.
	 */
	public class ShareToMessengerNormalCallback implements FacebookCallback<Sharer.Result> {

		@Override
		public void onSuccess(Sharer.Result result) {
			Log.d(TAG,"ShareToMessengerNormalCallback: onSuccess : postId = " + result.getPostId());

			HashMap<String, Object> callback_data = new HashMap<>();
			callback_data.put( "SHARE_RESULT", "true" );
			appActivity.onDispatchEvent("CONST_EVENTNAME_NATIVE_MESSENGER_SHARE_RESULT", callback_data );
		}

		@Override
		public void onCancel() {
			Log.d(TAG,"ShareToMessengerNormalCallback: onCancel");
			HashMap<String, Object> callback_data = new HashMap<>();
			callback_data.put( "SHARE_RESULT", "false" );
			appActivity.onDispatchEvent("CONST_EVENTNAME_NATIVE_MESSENGER_SHARE_RESULT", callback_data );
		}

		@Override
		public void onError(FacebookException error) {
			Log.d(TAG,"ShareToMessengerNormalCallback: onError:" + error.toString());
			HashMap<String, Object> callback_data = new HashMap<>();
			callback_data.put( "SHARE_RESULT", "false" );
			appActivity.onDispatchEvent("CONST_EVENTNAME_NATIVE_MESSENGER_SHARE_RESULT", callback_data );
		}
	}



}
