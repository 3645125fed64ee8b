/*
 * Handles purchases through PurchasingManager under the same native contract as Billing.
 * purchaseProduct posts the id to handler, which stores it in currentPurchaseItem and starts a
 * purchase request. The observer's onPurchaseResponse then reports the outcome under the stored id
 * through androidBillingNotifyPurchase. The constructor and onResume both request the user id.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;

public class BillingAmazon {
	private Context mContext;
	
	private BillingAmazonObserver observer;
	
	public Handler handler;

	private final int MESSAGE_PURCHASE_PRODUCT = 100;
	/**
	 * Holds only the most recently requested id. Each response is reported under whatever id this
	 * holds when the response arrives.
	 */
	private String currentPurchaseItem = null;
	
	public BillingAmazon(Context context){
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what) {
					case MESSAGE_PURCHASE_PRODUCT:
						String productId = (String)msg.obj;
						BillingAmazon.this.currentPurchaseItem = productId; 
						Log.d("Amazon-IAP","productId: '" + productId + "' requestId : " + PurchasingManager.initiatePurchaseRequest(productId));
						break;
				}
			}
		};
		this.mContext = context;

		// Create a new observer and register it
		observer = new BillingAmazonObserver((Activity) mContext) {
			@Override
			public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
				Log.v("Amazon-IAP","onPurchaseResponse recieved");
				Log.v("Amazon-IAP","PurchaseRequestStatus:" + purchaseResponse.getPurchaseRequestStatus());
				BillingAmazon.this.PurchaseStateChanged(
						BillingAmazon.this.currentPurchaseItem, purchaseResponse.getPurchaseRequestStatus());
			}
			
		};
		Log.d("Amazon-IAP","Observer : " + observer);
		PurchasingManager.registerObserver(observer);
    	PurchasingManager.initiateGetUserIdRequest();
	}
	
	/**
	 * Returns true with no check against the store.
	 */
	public boolean isBillingSupported() {
		return true;
	}
	
	private void restoreTransactions() {
		Toast.makeText(mContext, "Restoring transactions...", Toast.LENGTH_LONG).show();
	}
	
	public void UpdatePurchasedItems(){
		
	}
	
	/**
	 * A null id (a response before any purchaseProduct) reports nothing. SUCCESSFUL and
	 * ALREADY_ENTITLED both report (1, 0), other statuses report (0, 0), and refunded is never 1.
	 */
	public void PurchaseStateChanged(String productId, PurchaseResponse.PurchaseRequestStatus status){
		if (productId != null) {
    		if (status == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL){
    			androidBillingNotifyPurchase(productId, 1, 0);
    		} else if (status == PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED){
    			androidBillingNotifyPurchase(productId, 1, 0);
    		} else {
    			androidBillingNotifyPurchase(productId, 0, 0);
    		}
    	}
	}

	public void purchaseProduct(String productId){
		Message message = handler.obtainMessage(MESSAGE_PURCHASE_PRODUCT, productId);
		handler.sendMessage(message);
	}
	
	public void onResume() {
    	PurchasingManager.initiateGetUserIdRequest();
	}
	
	public static native void androidBillingNotifyPurchase(String productId, int purchased, int refunded);
}
