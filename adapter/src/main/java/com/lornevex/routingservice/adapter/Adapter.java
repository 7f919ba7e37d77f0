package com.lornevex.routingservice.adapter;

import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.infrastructure.Version;

/**
 * Adapter that translates from an external system to concepts SampleInfoStream and
 * DataRepresentation;
 */
public interface Adapter
{
    /**
     * Returns the version of this adapter.
     * @return The Version object of this adapter.
     */
    public Version getVersion();

    /**
     * Creates a new connection to an instance of the external system
     * @param connectionName name of the connection
     * @param groupName name of the group (and domain route) in which the holder connection will be created.
     * @param inputStreamListener listener for input stream discovery
     * @param outputStreamListener listener for output stream discovery
     * @param attributes Entity attributes
     * @return created connection
     */
    public Connection createConnection(String connectionName,
                                       String groupName,
                                       StreamReaderListener inputStreamListener,
                                       StreamReaderListener outputStreamListener,
                                       java.util.Properties attributes)
            throws AdapterException;

    /**
     * Deletes a connection.
     * @param connection Connection to delete
     * @throws AdapterException
     */
    public void deleteConnection(Connection connection) throws AdapterException;
}
