/*
 * Serves as both halves of the consume step of a purchase, chosen by kind. Kind 0 is the builder
 * passed to consume: it receives the callback holder and installs a success action and a kind 1
 * copy of itself, with the same four values, as the failure handler. Kind 1 handles a consume
 * error. It logs the error, takes any pending entry for the product out of the activity's map, and
 * reports to the web page on the UI thread.
 */
package app.webview;

import android.util.Log;

import com.dravomex.savaboard.MainActivity;

import java.util.Map;

import callback.ConsumeCallbacks;
import functions.ResultFunction;
import internal.Preconditions;
import result.UnitResult;
import text.StringsKt;

public final class ConsumeCallback implements ResultFunction {
	public final int kind;
	public final String productId;
	public final MainActivity activity;
	public final String fallbackMessage;
	public final String orderId;

	/**
	 * Builder form (kind 0). Its values are passed on unchanged to the success and failure
	 * handlers it installs.
	 */
	public ConsumeCallback(String productId, MainActivity mainActivity, String fallbackMessage, String orderId) {
		this.kind = 0;
		this.productId = productId;
		this.activity = mainActivity;
		this.fallbackMessage = fallbackMessage;
		this.orderId = orderId;
	}

	/**
	 * Failure form (kind 1). It takes the same four values as the builder constructor, in a
	 * different parameter order.
	 */
	public ConsumeCallback(MainActivity mainActivity, String productId, String fallbackMessage, String orderId) {
		this.kind = 1;
		this.activity = mainActivity;
		this.productId = productId;
		this.fallbackMessage = fallbackMessage;
		this.orderId = orderId;
	}

	@Override
	public final Object invoke(Object argument) {
		int kind = this.kind;
		UnitResult unit = UnitResult.INSTANCE;
		String fallbackMessage = this.fallbackMessage;
		switch (kind) {
			case 0: {
				ConsumeCallbacks callbacks = (ConsumeCallbacks) argument;
				Preconditions.checkNotNullParameter(callbacks, "$this$consumeProduct");
				String productId = this.productId;
				MainActivity mainActivity = this.activity;
				String orderId = this.orderId;
				// ConsumedCallback takes (orderId, activity, productId, payload). Here productId
				// fills its order id slot, fallbackMessage its product id slot and orderId its
				// payload slot.
				callbacks.onSuccess = new ConsumedCallback(productId, mainActivity, fallbackMessage, orderId);
				callbacks.onFailure = new ConsumeCallback(mainActivity, productId, fallbackMessage, orderId);
				return unit;
			}
			default: {
				Throwable throwable = (Throwable) argument;
				Preconditions.checkNotNullParameter(throwable, "throwable");
				Log.e("Poolakey", "Consume failed", throwable);
				MainActivity mainActivity = this.activity;
				Map pendingEntries = mainActivity.pendingEntries;
				String productId = this.productId;
				// Removing the entry, rather than reading it, means it is used once. A found entry
				// replaces the fallback message as the script's payload argument.
				String pending = (String) pendingEntries.remove(productId);
				if (pending != null) {
					fallbackMessage = pending;
				}
				String orderId = this.orderId;
				// A non-blank order id is reported through the success script, with the order id
				// as its message. Only a blank one goes to the failure script, with the fixed
				// Persian error text in the product id slot.
				if (!StringsKt.isBlank(orderId)) {
					mainActivity.runOnUiThread(new JsCallbackRunnable(orderId, productId, "", true, fallbackMessage, mainActivity));
				} else {
					mainActivity.runOnUiThread(new JsCallbackRunnable(orderId, productId, "خطا در تایید نهایی خرید.", false, fallbackMessage, mainActivity));
				}
				return unit;
			}
		}
	}
}
