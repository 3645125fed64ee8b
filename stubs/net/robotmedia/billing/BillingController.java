// Stand-in for Google Play billing through robotmedia's library. It answers on the main looper, unpaid: a purchase
// is cancelled unless a test's own setPurchaseState made the item PURCHASED; a restore reports each item so set.
package net.robotmedia.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class BillingController {
	public enum BillingStatus {
		UNKNOWN, SUPPORTED, UNSUPPORTED
	}

	public interface IConfiguration {
		byte[] getObfuscationSalt();

		String getPublicKey();
	}

	private static final List<AbstractBillingObserver> observers = new ArrayList<>();
	private static final Map<String, Transaction.PurchaseState> purchases = new LinkedHashMap<>();

	public static void registerObserver(AbstractBillingObserver observer) {
		observers.add(observer);
	}

	// Purchases are not signed here, so the key and salt go unused
	public static void setConfiguration(IConfiguration config) {
	}

	// Test hook: the store's record of an item
	public static void setPurchaseState(String itemId, Transaction.PurchaseState state) {
		purchases.put(itemId, state);
	}

	private static void answer(Consumer<AbstractBillingObserver> answer) {
		new Handler(Looper.getMainLooper()).post(() -> observers.forEach(answer));
	}

	public static void checkBillingSupported(Context context) {
		answer(o -> o.onBillingChecked(true));
	}

	public static void requestPurchase(Context context, String itemId, boolean confirm, String developerPayload) {
		if (purchases.get(itemId) == Transaction.PurchaseState.PURCHASED) {
			answer(o -> {
				o.onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_OK);
				o.onPurchaseStateChanged(itemId, Transaction.PurchaseState.PURCHASED);
			});
		} else {
			answer(o -> o.onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_USER_CANCELED));
		}
	}

	public static void restoreTransactions(Context context) {
		Map<String, Transaction.PurchaseState> restored = new LinkedHashMap<>(purchases);
		answer(o -> restored.forEach(o::onPurchaseStateChanged));
	}
}
