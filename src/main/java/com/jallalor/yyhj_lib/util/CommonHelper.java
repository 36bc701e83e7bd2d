/*
 * Process-wide mutable static fields, plus setters for a view's enabled state and visibility that
 * do nothing on a null view and print any exception instead of throwing it.
 */
package com.jallalor.yyhj_lib.util;

import android.view.View;

public class CommonHelper {

	public static boolean bGotoReport =false;
	public static int notificationId = 1008600;

	public static  int from =0;

	public static void setViewEnabled(View view,boolean enable){
		if(view==null)return;
		try {
			view.setEnabled(enable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void setViewVisibility(View v,int visible){
		if(v==null)return;
		try {
			v.setVisibility(visible);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
