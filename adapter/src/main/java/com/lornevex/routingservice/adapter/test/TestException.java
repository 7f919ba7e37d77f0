/*
 * Signals a test failure as an AdapterException with code 0, using the message "Test FAILED" when
 * none is given.
 */
package com.lornevex.routingservice.adapter.test;

import com.lornevex.routingservice.adapter.infrastructure.AdapterException;

public class TestException extends AdapterException {

	public TestException(String message) {
		super(0, message);
	}

	public TestException() {
		this("Test FAILED");
	}

	public TestException(Throwable e) {
		super(0, "Test FAILED", e);
	}
	
	public TestException(String message, Throwable e) {
		super(0, message, e);
	}

}
