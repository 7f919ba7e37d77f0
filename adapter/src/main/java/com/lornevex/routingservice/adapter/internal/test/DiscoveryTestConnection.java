/*
 * Connection that adds fake discovery on top of BasicTestConnection. It keeps one
 * DiscoveryStreamReader for the publication side and one for the subscription side. Asking for
 * either discovery reader returns it at once and starts a thread that signals its listener twice,
 * about three and six seconds later, so each reader can deliver its discovered and then its
 * disposed StreamInfo. checkTestPassed then checks the connection and both readers.
 */
package com.lornevex.routingservice.adapter.internal.test;

import com.lornevex.routingservice.adapter.DiscoveryConnection;
import com.lornevex.routingservice.adapter.StreamReader;
import com.lornevex.routingservice.adapter.StreamReaderListener;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.test.TestException;

import java.util.Properties;

class DiscoveryTestConnection extends BasicTestConnection 
        implements DiscoveryConnection
{
    private StreamReaderListener _pubListener;
    private StreamReaderListener _subListener;
    
    private DiscoveryStreamReader _pubReader;
    private DiscoveryStreamReader _subReader;
    
    public DiscoveryTestConnection(String name, Properties properties,
            StreamReaderListener subListener, StreamReaderListener pubListener) 
    {
        super(name, properties);
        
        // ProvideNullType=1 makes both readers announce a null type; the default 0 or any other
        // number keeps the TypeCode, and a non-numeric value throws NumberFormatException.
        int provideNullInt = Integer.parseInt(properties.getProperty("ProvideNullType", "0"));
        boolean provideNullType = (provideNullInt == 1);
        
        _pubListener = pubListener;
        _subListener = subListener;
        _pubReader = new DiscoveryStreamReader("pubReader", provideNullType);
        _subReader = new DiscoveryStreamReader("subReader", provideNullType);
        
        
    }
    
    @Override 
    public StreamReader getInputStreamDiscoveryReader() 
            throws AdapterException 
    {
        // Each call starts a new thread, so asking twice yields four notifications and the
        // reader's third read records an error.
        new Thread() {
            @Override
            public void run() {
                // An interrupt ends the thread quietly and skips any notification not yet sent.
                try {
                    
                    // Wait 3 seconds
                    Thread.sleep(3000);
                    _pubListener.onDataAvailable(_pubReader);
                    
                    // Wait 3 seconds
                    Thread.sleep(3000);
                    _pubListener.onDataAvailable(_pubReader);                    
                    
                } catch (InterruptedException e) {

                }
            }
        }.start();
        
        return _pubReader;
    }

    @Override
    public StreamReader getOutputStreamDiscoveryReader() 
            throws AdapterException 
    {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Wait 3 seconds
                    Thread.sleep(3000);
                    _subListener.onDataAvailable(_subReader);
                    
                    // Wait 3 seconds
                    Thread.sleep(3000);
                    _subListener.onDataAvailable(_subReader);
                    
                } catch (InterruptedException e) {

                }
            }
        }.start();
        
        return _subReader;
    }

    @Override
    public Object copyTypeRepresentation(Object typeRepresentation) 
            throws AdapterException 
    {
        // Both type-representation hooks always throw UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteTypeRepresentation(Object typeRepresentation) 
            throws AdapterException 
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void checkTestPassed() throws TestException 
    {
        // An exception from an earlier check skips the later ones, so only the first failure is
        // reported.
        super.checkTestPassed();
        _pubReader.checkTestPassed();
        _subReader.checkTestPassed();
    }
}
