package com.welnozo.framework;

import android.os.Build;

public class AppServices {
	// Amazon devices carry the Amazon game controller framework
	public static boolean isASB(){
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
