/*
 * A Runnable that pings a host four times with the system ping binary. It parses the average
 * round-trip time from ping's summary and dispatches the result to the activity under the ping
 * test event.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

final class PingTask implements Runnable {
	final String host;
	final AppActivity activity;

	PingTask(String host, AppActivity activity) {
		this.host = host;
		this.activity = activity;
	}

	@Override
	public void run() {
		String delay = "";
		Process process = null;
		try {
			// 发送4个ping包；host 作为单独参数传入
			process = Runtime.getRuntime().exec(
			        new String[]{"/system/bin/ping", "-c", "4", host});

			BufferedReader in = new BufferedReader(new InputStreamReader(
			        process.getInputStream()));

			String line;
			// 从统计行 "min/avg/max" 中取出平均延迟的整数部分
			while ((line = in.readLine()) != null) {
				if ( line.contains( "avg" ) ) {
					// For example, with "rtt min/avg/max/mdev = 10.123/20.456/30.789/1.234 ms",
					// searching from index 20 skips the slashes in the label and finds the one
					// after the min value. The text up to the next dot is then "20".
					int pos = line.indexOf("/", 20);
					int dotPos = line.indexOf(".", pos);
					delay = line.substring(pos + 1, dotPos);
					Log.e("NetPingManager " + host, delay);
				}
			}
			// ping的状态

			HashMap<String, Object> pingInfo = new HashMap<>();
			pingInfo.put( "PING_ADDRESS", host );
			// No summary line leaves delay empty, which sends PING_RESULT 0 with an empty delay.
			// Otherwise the event sends 1 with the whole milliseconds as a Long.
			if ( delay.equals("") ) {
				pingInfo.put( "PING_RESULT", 0 );
				pingInfo.put( "PING_DELAY", delay );
				this.activity.onDispatchEvent("CONST_EVENTNAME_NATIVE_PING_TEST", pingInfo );
			} else {
				pingInfo.put( "PING_RESULT", 1 );
				pingInfo.put( "PING_DELAY", Long.parseLong(delay) );
				this.activity.onDispatchEvent("CONST_EVENTNAME_NATIVE_PING_TEST", pingInfo );
			}
		} catch (IOException e) {
			// On an IOException the trace is printed and no event is dispatched.
			e.printStackTrace();
		} finally {
			// The ping process is destroyed even when reading fails.
			if (process != null)
				process.destroy();
		}
	}
}
