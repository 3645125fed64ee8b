/*
 * An Amazon purchasing observer that only hands its activity to BasePurchasingObserver as the
 * context.
 */
package com.welnozo.framework;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;

public class BillingAmazonObserver extends BasePurchasingObserver {
	public BillingAmazonObserver(Activity activity){
		super(activity);
	}
}
