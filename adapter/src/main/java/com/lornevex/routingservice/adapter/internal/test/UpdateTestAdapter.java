/*
 * Checks that updated properties reach every test object. The connection, session, stream reader
 * and stream writer each call checkExpectedProperty on their own properties in checkTestPassed.
 */
package com.lornevex.routingservice.adapter.internal.test;

import com.lornevex.routingservice.adapter.Connection;
import com.lornevex.routingservice.adapter.StreamReaderListener;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.infrastructure.Version;
import com.lornevex.routingservice.adapter.test.TestException;
import com.lornevex.routingservice.adapter.test.TestableAdapter;

import java.util.Properties;

public class UpdateTestAdapter extends TestableAdapter {

    public UpdateTestAdapter(Properties adapterProperties) {
        super(adapterProperties);
    }
    
    public Connection createConnection(
            String connectionName,
            String groupName, 
            StreamReaderListener inputStreamListener,
            StreamReaderListener outputStreamListener,
            Properties props) throws AdapterException {
        return new UpdateTestConnection(connectionName, props);
    }

    public Version getVersion() {
        return new Version(1, 0, 0, 0);
    }
    
    /**
     * Works through one level of indirection: TestPropertyName names another property, whose value
     * must exactly match TestPropertyExpectedValue (case-sensitive). For example, with
     * TestPropertyName=Foo, TestPropertyExpectedValue=2 and Foo=3, it throws "Expecting '2' as the
     * value for property 'Foo' but got the value '3'". A missing value for any of the three
     * properties also throws.
     */
    static void checkExpectedProperty(Properties props) throws TestException {
        String testPropertyName = props.getProperty("TestPropertyName");
        
        if (testPropertyName == null) {
            throw new TestException("'TestPropertyName' property not defined");
        }
 
        String testPropertyExpectedValue = props.getProperty("TestPropertyExpectedValue");

        if (testPropertyExpectedValue == null) {
            throw new TestException("'TestPropertyExpectedValue' property not defined");
        }
        
        String testPropertyValue = props.getProperty(testPropertyName);
        
        if (testPropertyValue == null) {
            throw new TestException("The test property '"
                    + testPropertyName
                    + "' is not defined");
        }
        
        if (!testPropertyValue.equals(testPropertyExpectedValue)) {
            throw new TestException("Expecting '"
                    + testPropertyExpectedValue
                    + "' as the value for property '"
                    + testPropertyName
                    + "' but got the value '"
                    + testPropertyValue
                    + "'");
        }
    }

}
