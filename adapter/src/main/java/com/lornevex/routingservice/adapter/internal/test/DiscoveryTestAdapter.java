/*
 * Test adapter whose connections are DiscoveryTestConnection instances that report fake discovered
 * streams; it declares version 1.0.0.0.
 */
package com.lornevex.routingservice.adapter.internal.test;

import com.lornevex.routingservice.adapter.Connection;
import com.lornevex.routingservice.adapter.StreamReaderListener;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.infrastructure.Version;
import com.lornevex.routingservice.adapter.test.TestableAdapter;

import java.util.Properties;

public class DiscoveryTestAdapter extends TestableAdapter 
{

    /**
     * Properties go to the base class without the checks BasicTestAdapter applies.
     */
    public DiscoveryTestAdapter(Properties properties) 
    {
        super(properties);
    }

    /**
     * The group name is ignored; the connection properties must hold any ProvideNullType setting
     * the connection reads.
     */
    @Override
    public Connection createConnection(
            String connectionName, 
            String groupName, 
            StreamReaderListener inputStreamDiscoveryListener, 
            StreamReaderListener outputStreamDiscoveryListener, 
            Properties properties) throws AdapterException 
    {
        // The listeners are passed in the order the subclass constructor expects: output discovery
        // (subscriptions) first, then input (publications).
        return new DiscoveryTestConnection(connectionName, 
                properties, 
                outputStreamDiscoveryListener,
                inputStreamDiscoveryListener);
    }

    public Version getVersion() 
    {
        return(new Version(1,0,0,0));
    }
}
