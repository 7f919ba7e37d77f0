/*
 * A stream reader that produces no data; its test check verifies the expected property.
 */
package com.lornevex.routingservice.adapter.internal.test;

import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.test.TestException;
import com.lornevex.routingservice.adapter.test.TestableStreamReader;

import java.util.List;
import java.util.Properties;

class UpdateTestStreamReader
extends TestableStreamReader {
    
    public UpdateTestStreamReader(Properties props) {
        super(props);
    }

    /**
     * Leaves both lists unchanged, so every read yields an empty batch.
     */
    public void read(List<Object> sampleList, List<Object> infoList)
        throws AdapterException {
        
    }

    public void returnLoan(List<Object> sampleList, List<Object> infoList)
        throws AdapterException {
        
    }
    
    @Override
    public void checkTestPassed() throws TestException {
        UpdateTestAdapter.checkExpectedProperty(getProperties());
    }
}
