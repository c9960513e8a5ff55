/*
 * Container for the outcome of a payment call, holding a result wrapped in a ValueHolder, an
 * OpenpayServiceException or a ServiceUnavailableException, each with its own getter and setter.
 * All three start null from the no-argument constructor, and no setter clears the others, so
 * callers check each one for null.
 */
package com.lordenia.liveabroad.callback;

import mx.openpay.android.exceptions.OpenpayServiceException;
import mx.openpay.android.exceptions.ServiceUnavailableException;

public class PaymentResult<T> {

	private ValueHolder<T> result;

	private OpenpayServiceException error;

	private ServiceUnavailableException serviceUnavailableError;

	public PaymentResult () {
		
	}
	
	public OpenpayServiceException getError() {
		return error;
	}

	public void setError(OpenpayServiceException error) {
		this.error = error;
	}

	public ValueHolder<T> getResult() {
		return result;
	}

	public void setResult(ValueHolder<T> result) {
		this.result = result;
	}

	public ServiceUnavailableException getServiceUnavailableError() {
		return serviceUnavailableError;
	}

	public void setServiceUnavailableError(
			ServiceUnavailableException serviceUnavailableError) {
		this.serviceUnavailableError = serviceUnavailableError;
	}

}
