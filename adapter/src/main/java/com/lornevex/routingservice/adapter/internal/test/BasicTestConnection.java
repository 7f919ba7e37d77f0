/*
 * Connection for the basic test that builds one BasicTestStreamReader or BasicTestStreamWriter per
 * request, first calling the matching onCreate hook of the base class, and ignores the session
 * argument.
 */
package com.lornevex.routingservice.adapter.internal.test;

import com.lornevex.routingservice.adapter.Session;
import com.lornevex.routingservice.adapter.StreamReader;
import com.lornevex.routingservice.adapter.StreamReaderListener;
import com.lornevex.routingservice.adapter.StreamWriter;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.infrastructure.StreamInfo;
import com.lornevex.routingservice.adapter.test.TestableConnection;

import java.util.Properties;

/**
 * High level adapter that makes it easy to test adapters.
 */

public class BasicTestConnection extends TestableConnection
{
    /**
     * Package-private, so only classes in this package such as BasicTestAdapter create these
     * connections.
     */
    BasicTestConnection(String name, Properties properties)
    {
        super(name, properties);
    }

    @Override
    public StreamReader createStreamReader(Session session,
                                           StreamInfo streamInfo,
                                           Properties properties,
                                           StreamReaderListener streamReaderListener)
            throws AdapterException
    {
        onCreateStreamReader();
        return new BasicTestStreamReader(streamInfo, properties, streamReaderListener);
    }

    @Override
    public StreamWriter createStreamWriter(Session session,
                                           StreamInfo streamInfo,
                                           Properties properties)
            throws AdapterException
    {
        onCreateStreamWriter();
        return new BasicTestStreamWriter(streamInfo, properties);
    }

    @Override
    public void deleteStreamReader(StreamReader streamReader)
       throws AdapterException
    {
        // Assumes the reader came from createStreamReader above; any other StreamReader type fails
        // the cast with ClassCastException.
        BasicTestStreamReader basicTestStreamReader = (BasicTestStreamReader)streamReader;
        try {
            // Waits for the reader's notifier thread so its onDataAvailable call has finished
            // before deletion returns; an interrupt only prints the stack trace and the method
            // still returns normally.
            basicTestStreamReader.listenerNotifier.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
