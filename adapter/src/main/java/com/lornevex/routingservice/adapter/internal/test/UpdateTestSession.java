/*
 * A session whose test check only verifies the expected property against its own properties.
 */
package com.lornevex.routingservice.adapter.internal.test;

import com.lornevex.routingservice.adapter.test.TestException;
import com.lornevex.routingservice.adapter.test.TestableSession;

import java.util.Properties;

class UpdateTestSession
extends TestableSession {
    
    public UpdateTestSession(Properties props) {
        super(props);
    }
    
    @Override
    public void checkTestPassed() throws TestException {
        // The base class check is not called here, so the property check alone decides the result.
        UpdateTestAdapter.checkExpectedProperty(getProperties());
    }
}
