/*
 * A stream writer that discards all samples; its test check verifies the expected property.
 */
package com.lornevex.routingservice.adapter.internal.test;

import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.test.TestException;
import com.lornevex.routingservice.adapter.test.TestableStreamWriter;

import java.util.List;
import java.util.Properties;

class UpdateTestStreamWriter
extends TestableStreamWriter {
    
    public UpdateTestStreamWriter(Properties props) {
        super(props);
    }

    @Override
    public void checkTestPassed() throws TestException {
        UpdateTestAdapter.checkExpectedProperty(getProperties());
    }

    /**
     * Returns 0 to report that no samples were written, and leaves both lists untouched.
     */
    @Override
    public int write(List<Object> sampleList, List<Object> infoList)
            throws AdapterException {
        // Nothing to do here
        return 0;
    }
}
