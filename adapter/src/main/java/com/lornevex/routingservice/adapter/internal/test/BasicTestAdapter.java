/*
 * Test adapter that refuses to start unless its properties carry the verbosity, version and test
 * markers, then creates one BasicTestConnection per requested connection and reports version
 * 1.0.1.0.
 */
package com.lornevex.routingservice.adapter.internal.test;

import com.lornevex.routingservice.adapter.Connection;
import com.lornevex.routingservice.adapter.StreamReaderListener;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.infrastructure.Version;
import com.lornevex.routingservice.adapter.test.TestableAdapter;

import java.util.Properties;

/**
 * High level adapter that makes it easy to test adapters.
 */



public class BasicTestAdapter extends TestableAdapter
{

    /**
     * Always throws once the superclass is built, so the adapter can only be made through the
     * Properties constructor.
     */
    public BasicTestAdapter()
    {
        super(null);
        throw new UnsupportedOperationException();
    }

    public BasicTestAdapter(Properties properties)
    {
        super(properties);
        // Checks run in the order verbosity, version, TestProperty, so properties missing all
        // three fail on verbosity; for example TestProperty=TestValue with verbosity warn passes
        // silently, while info or debug also prints the version.
        String verbosity = properties.getProperty("rti.routingservice.verbosity");
        String version   = properties.getProperty("rti.routingservice.version");
        String testProperty   = properties.getProperty("TestProperty");
        
        if (verbosity == null) {
            throw new IllegalArgumentException("verbosity");
        }
        if (version == null) {
            throw new IllegalArgumentException("version");
        }
        
        if(testProperty != null && "TestValue".equals(testProperty)) {
            if (verbosity.equals("info") || verbosity.equals("debug")) {
                System.out.println(getClass() + ": Running in routing service version " + version);
            }
        } else {
            throw new IllegalArgumentException("TestProperty");
        }
    }

    public Connection createConnection(
            String connectionName,
            String groupName,
            StreamReaderListener inputStreamDiscoveryListener,
            StreamReaderListener outputStreamDiscoveryListener,
            Properties properties)
            throws AdapterException
    {
        // The group name and both discovery listeners are dropped; only the name and properties
        // reach the connection.
        return new BasicTestConnection(connectionName, properties);
    }
   
    
    @Override
    public Version getVersion()
    {
       return(new Version(1,0,1,0));
    }
}
