// Stand-in for Amazon in-app purchasing. It answers the registered observer on the main looper: a purchase FAILS
// unless a test's own setPayable made the SKU payable; then it is SUCCESSFUL once and ALREADY_ENTITLED after.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class PurchasingManager {
	private static BasePurchasingObserver observer;
	private static final Set<String> payable = new HashSet<>();
	private static final Set<String> entitled = new HashSet<>();
	private static int requestCount = 0;

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}

	// Test hook: the user can pay for this SKU
	public static void setPayable(String sku) {
		payable.add(sku);
	}

	private static String newRequestId() {
		return String.valueOf(++requestCount);
	}

	// The user id answer has no listener in this app
	public static String initiateGetUserIdRequest() {
		return newRequestId();
	}

	public static String initiatePurchaseRequest(String sku) {
		final PurchaseResponse.PurchaseRequestStatus status;
		if (!payable.contains(sku))
			status = PurchaseResponse.PurchaseRequestStatus.FAILED;
		else if (entitled.add(sku))
			status = PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL;
		else
			status = PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED;
		final BasePurchasingObserver answered = observer;
		new Handler(Looper.getMainLooper()).post(() -> answered.onPurchaseResponse(new PurchaseResponse(status)));
		return newRequestId();
	}
}
