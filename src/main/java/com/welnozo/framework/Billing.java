/*
 * Drives in-app purchases through BillingController and reports each outcome to native code as
 * androidBillingNotifyPurchase(productId, purchased, refunded). The constructor registers an
 * observer, configures the library and starts a billing-support check. Its answer arrives in
 * onBillingChecked, which records status and may restore transactions. purchaseProduct posts to
 * handler, so the library purchase call runs on the thread that constructed this object.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

public class Billing {
	private boolean shouldRestoreTransactions;
	private Context mContext;
	
	private BillingController.BillingStatus status;
	private AbstractBillingObserver observer;
	
	public Handler handler;

	private final int MESSAGE_PURCHASE_PRODUCT = 100;
	
	public Billing(Context context){
		shouldRestoreTransactions = true;
		// Handler() binds to the Looper of the constructing thread, which therefore needs one.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what) {
					case MESSAGE_PURCHASE_PRODUCT:
						// obj carries the product id placed there by purchaseProduct.
						String productId = (String)msg.obj;
						BillingController.requestPurchase(mContext, productId, true, null);
						break;
				}
			}
		};
		this.mContext = context;
		
		// Stays UNKNOWN until onBillingChecked answers, so isBillingSupported returns false until
		// then.
		status = BillingController.BillingStatus.UNKNOWN;
		
		// Create a new observer and register it
		observer = new AbstractBillingObserver((Activity) mContext) {
			public void onBillingChecked(boolean supported) {
				Billing.this.onBillingChecked(supported);
			}

			public void onPurchaseStateChanged(String productId, Transaction.PurchaseState state) {
				Billing.this.PurchaseStateChanged(productId, state);
			}
			
			// Only a failed request is reported here, as neither purchased nor refunded; a
			// successful one is reported later through onPurchaseStateChanged.
			public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
				switch(response) {
					case RESULT_OK:
						break;
				    default:
				    	Billing.androidBillingNotifyPurchase(itemId, 0, 0);
						break;
				} 
			}

			@Override
			public void onSubscriptionChecked(boolean supported) {
			}
		};
		BillingController.registerObserver(observer);
		BillingController.setConfiguration(new BillingController.IConfiguration() {
			@Override
			public byte[] getObfuscationSalt() {
				// Placeholder salt, set per app
				return new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};  
			}

			@Override
			public String getPublicKey() {
				return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
			}
		});

		BillingController.checkBillingSupported(mContext);

		UpdatePurchasedItems();

	}
	
	public boolean isBillingSupported() {
		boolean supported = false;
		if (status == BillingController.BillingStatus.SUPPORTED) {
			supported = true;
		}
		return supported;
	}
	
	public void onBillingChecked(boolean supported){
		if (supported){
            status = BillingController.BillingStatus.SUPPORTED;
            
            // Restore the transactions only if the developer doesn't
    		// explicitly disable it
    		try {
    			// A launch extra RestoreTransactions equal to "0" turns restoring off. A missing
    			// extra, any other value, or an exception while reading (ignored) keeps the
    			// default of true.
    			Bundle bundle = ((Activity) mContext).getIntent().getExtras();
    			if (bundle != null) {
    				if (bundle.containsKey("RestoreTransactions")) {
    					if (bundle.getString("RestoreTransactions").equals("0"))
    						shouldRestoreTransactions = false;
    				}
    			}
    		} catch (Exception ex)
    		{
    		}
    		// Runs each time support is confirmed.
    		restoreTransactions();
        }
		else {
			status = BillingController.BillingStatus.UNSUPPORTED;
        }
	}
	
	private void restoreTransactions() {
		if (shouldRestoreTransactions) {
			BillingController.restoreTransactions(mContext);
			Toast.makeText(mContext, "Restoring transactions...", Toast.LENGTH_LONG).show();

		}
	}
	
	public void UpdatePurchasedItems(){
		
	}
	
	/**
	 * PURCHASED reports (1, 0), REFUNDED reports (0, 1), and any other state reports (0, 0).
	 */
	public void PurchaseStateChanged(String productId, Transaction.PurchaseState state){

		
		if (state == Transaction.PurchaseState.PURCHASED){
			Billing.androidBillingNotifyPurchase(productId, 1, 0);
		} else if (state == Transaction.PurchaseState.REFUNDED){
			Billing.androidBillingNotifyPurchase(productId, 0, 1);
		} else {
			Billing.androidBillingNotifyPurchase(productId, 0, 0);
		}
	}

	/**
	 * Posting instead of calling lets any thread request a purchase.
	 */
	public void purchaseProduct(String productId){
		Message message = handler.obtainMessage(MESSAGE_PURCHASE_PRODUCT, productId);
		handler.sendMessage(message);
	}

	public static native void androidBillingNotifyPurchase(String productId, int purchased, int refunded);
}
