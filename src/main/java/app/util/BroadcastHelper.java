/*
 * Registers broadcast receivers on a Context and sends broadcasts whose action is a given string,
 * a map's "action" entry, or a class's fully qualified name. A receiver registered for an object
 * therefore hears broadcasts sent for that object's class. The static receivers map records the
 * receiver registered on each Context so unregister can find it later. Because it keeps one
 * receiver per Context, registering again on the same Context overwrites the entry, and only the
 * latest receiver is reachable through unregister.
 */
package app.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public class BroadcastHelper {
	
	/**
	 * Keyed by the Context used for registration; entries are removed only by unregister.
	 */
	public static final HashMap<Context, BroadcastReceiver> receivers = new HashMap<>();

	public static void registerAction(Context context, String action, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		context.registerReceiver(receiver, filter);
		receivers.put(context, receiver);
	}
	
	/**
	 * A Fragment whose context is null, or an object that is neither a Fragment nor an Activity,
	 * registers nothing and leaves the map unchanged.
	 */
	public static void registerForObject(Object object, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		
		filter.addAction(object.getClass().getName());
		Context object_context = null;
		
		//fragment
		if (object instanceof Fragment) {
			object_context = ((Fragment)object).getContext();
			if (object_context != null) {
				object_context.registerReceiver(receiver, filter);
				receivers.put(object_context, receiver);
			} 
		} else if (object instanceof Activity) {
			object_context = (Activity)object;
			object_context.registerReceiver(receiver, filter);
			receivers.put(object_context, receiver);
		}
		
	}
	
	public static void sendAction(Context context, String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		context.sendBroadcast(intent);
	}
	
	/**
	 * When present, the "action" entry becomes the intent action via String.valueOf. The whole
	 * map, including that entry, is still passed to AppUtils.putMapExtras.
	 */
	public static void sendActionWithData(Context context, HashMap<String, Object> data) {
		Intent intent = new Intent();
		Object action = data.get("action");
		if (action != null) {
			intent.setAction(String.valueOf(action));
		}
		AppUtils.putMapExtras(intent, data);
		context.sendBroadcast(intent);
	}
	
	public static void sendClassAction(Context context, Class<?> type) {
		Intent intent = new Intent();
		intent.setAction(type.getName());
		context.sendBroadcast(intent);
	}
	
	public static void sendClassActionWithData(Context context, Class<?> type, HashMap<String, Object> data) {
		Intent intent = new Intent();
		intent.setAction(type.getName());
		AppUtils.putMapExtras(intent, data);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Does nothing when no receiver was recorded for this context.
	 */
	public static void unregister(Context context) {
		BroadcastReceiver receiver = receivers.get(context);
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receivers.remove(context);
		}	
	}
	
}
