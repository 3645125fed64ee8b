// Stand-in for robotmedia's billing library: the answers to a billing request.
package net.robotmedia.billing;

public class BillingRequest {
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED
	}
}
