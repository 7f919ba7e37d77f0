package com.lornevex.routingservice.adapter.test;

import com.lornevex.routingservice.adapter.Adapter;
import com.lornevex.routingservice.adapter.Connection;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;

import java.util.Properties;

/**
 * Adapter with test instrumentation.
 * <br>
 * Any Adapter implementation of the RoutingService plug-in framework meant to run
 * in automated testing scenarios may be extended to leverage test 
 * instrumentation.
 *
 */
public abstract class TestableAdapter implements Adapter, Testable {
		
	TestException _failure;
	private int _verbosity;
	private Properties _properties;

	/**
	 * {@inheritDoc}
	 * <br>Overridden to check if the test has passed upon deletion of this 
	 * adapter.
	 * 
	 * @throws TestException if the test failed.
	 */
	@Override
	protected void finalize() throws TestException {
		// Runs at garbage collection, so a failure here depends on finalization actually happening
		// and is not guaranteed to reach the caller.
		checkTestPassed();
	}

	/**
	 * {@inheritDoc}.
	 * <br>Overridden to check if the test has passed upon deletion of the connection.
	 * A failure is recorded and reported later by checkTestPassed.
	 */
	@Override
	public void deleteConnection(Connection connection) throws AdapterException {
		// Only the first connection failure is kept; once set, later connections are not checked.
		if (_failure != null) {
			return;
		}
		TestableConnection testableConnection = (TestableConnection)connection;
		try {
			testableConnection.checkTestPassed();
		} catch (TestException e) {
			_failure = e;
		}
	}

	/**
	 * Checks if this test has failed and bases the result of the checkTestPassed
	 * in the occurrence of any unexpected exception during this test run.
	 * 
	 * @throws TestException if this test has failed.
	 */
	public void checkTestPassed() throws TestException {
		if (_failure != null) {
			logException("Test FAILED");
			// The stored failure becomes the cause of a new exception, keeping its original
			// message.
			throw (new TestException(_failure));
		}
		logException("Test PASSED");
	}
	
	/**
	 * Creates a new TestableAdapter.
	 * 
	 * @param attributes a property set for this adapter.
	 */
	protected TestableAdapter(Properties attributes) {
        // Unknown verbosity strings map to 0, which silences every log method including
        // logException.
        String vString = attributes.getProperty(
                "rti.routingservice.verbosity", "exception");
        // Levels are cumulative: debug 4 also prints info, warn and exception messages.
        if ("debug".equals(vString)) {
        	_verbosity = 4;
        }
        else if ("info".equals(vString)) {
        	_verbosity = 3;
        }
        else if ("warn".equals(vString)) {
        	_verbosity = 2;
        } 
        else if ("exception".equals(vString)) {
        	_verbosity = 1;
        }
        else {
        	_verbosity = 0;
        }
		_properties = new Properties(attributes);
		
	}

	/**
	 * {@inheritDoc}.
	 * This adapter returns a copy backed by the properties it was created with.
	 */
	@Override
	public Properties getProperties() {
		return _properties;
	}

	public int getVerbosity() {
		return _verbosity;
	}

	public void logException(String message) {
		if (_verbosity >= 1) {
			System.out.println("["+this.getClass().getSimpleName()+"] "+message);
		}		
	}

	public void logWarn(String message) {
		if (_verbosity >= 2) {
			System.out.println("["+this.getClass().getSimpleName()+"] "+message);
		}		
	}

	public void logInfo(String message) {
		if (_verbosity >= 3) {
			System.out.println("["+this.getClass().getSimpleName()+"] INFO: "+message);
		}		
	}

	public void logDebug(String message) {
		if (_verbosity >= 4) {
			System.out.println("["+this.getClass().getSimpleName()+"] DEBUG: "+message);
		}		
	}

}
