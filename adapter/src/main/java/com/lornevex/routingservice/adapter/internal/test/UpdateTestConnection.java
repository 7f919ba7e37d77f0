/*
 * Creates the update-test session, readers and writers, and adds the expected-property check to
 * the base test check. Readers and writers receive only their properties; the StreamInfo is not
 * passed on.
 */
package com.lornevex.routingservice.adapter.internal.test;

import com.lornevex.routingservice.adapter.Session;
import com.lornevex.routingservice.adapter.StreamReader;
import com.lornevex.routingservice.adapter.StreamReaderListener;
import com.lornevex.routingservice.adapter.StreamWriter;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.infrastructure.StreamInfo;
import com.lornevex.routingservice.adapter.test.TestException;
import com.lornevex.routingservice.adapter.test.TestableConnection;

import java.util.Properties;

class UpdateTestConnection extends TestableConnection {
    
    public UpdateTestConnection(String connectionName, Properties props) {
        super(connectionName, props);
    }
    

    public StreamReader createStreamReader(
                  Session session,
                  StreamInfo info,
                  Properties properties,
                  StreamReaderListener listener)
    throws AdapterException {
        // The creation is recorded before the reader is built, so a failing constructor still
        // counts.
        super.onCreateStreamReader();
        
        return new UpdateTestStreamReader(properties);
    }

    public StreamWriter createStreamWriter(
                  Session session,
                  StreamInfo info,
                  Properties properties)
    throws AdapterException {
        super.onCreateStreamWriter();
        
        return new UpdateTestStreamWriter(properties);
    }
    
    @Override
    public Session createSession(Properties props) {
        // Sessions are created as UpdateTestSession so that they are held to the same property
        // check.
        return new UpdateTestSession(props);
    }

    @Override
    public void checkTestPassed() throws TestException {
        // The base check runs first; if it throws, the property check is never reached.
        super.checkTestPassed();
        
        UpdateTestAdapter.checkExpectedProperty(getProperties());
    }
}
