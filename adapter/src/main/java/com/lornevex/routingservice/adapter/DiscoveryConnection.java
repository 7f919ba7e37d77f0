package com.lornevex.routingservice.adapter;

import com.lornevex.routingservice.adapter.infrastructure.AdapterException;

/**
 * Connection type with support for Discovery.
 * 
 */
public interface DiscoveryConnection extends Connection
{
    /**
     * Gets a discovery stream reader for discovering Input StreamInfos. This stream will be "closed". meaning
     * that it returns only data and no dispose or set instance states.
     * @return input stream discovery reader
     * @throws AdapterException
     */
    public StreamReader getInputStreamDiscoveryReader()
            throws AdapterException;

    /**
     * Gets a discovery stream reader for discovering Output StreamInfos
     * @return output stream discovery reader
     * @throws AdapterException
     */
    public StreamReader getOutputStreamDiscoveryReader()
            throws AdapterException;

    /**
     * Copies a type representation for use with the StreamInfo object. For example {@link TypeInfo}
     * @param typeRepresentation
     * @return deep copy of type representation
     * @throws AdapterException
     */
    public Object copyTypeRepresentation(Object typeRepresentation)
            throws AdapterException;

    /**
     * Deletes a previously returned copy type representation.
     * @param typeRepresentation
     * @throws AdapterException
     */
    public void deleteTypeRepresentation(Object typeRepresentation)
            throws AdapterException;
}
