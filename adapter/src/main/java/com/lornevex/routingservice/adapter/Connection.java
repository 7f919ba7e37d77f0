package com.lornevex.routingservice.adapter;

import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.infrastructure.StreamInfo;

/**
 * Contains an Adapter instance or context, can be used to hold state
 */
public interface Connection extends com.lornevex.routingservice.adapter.Entity
{
    /** Creates a Session to the underlying system
     * @param properties Session attributes
     * @return session created session object
     */
    Session createSession(java.util.Properties properties)
        throws AdapterException; 

    /**
     * Deletes a session
     * @param session session to delete
     */
    void deleteSession(Session session) throws AdapterException;

    /**
     * Creates a stream reader for reading data from the underlying system given
     * a session
     * @param session
     * @param streamInfo
     * @param properties
     * @param listener
     * @return created stream reader
     */
    StreamReader createStreamReader(Session session,
                                    StreamInfo streamInfo,
                                    java.util.Properties properties,
                                    StreamReaderListener listener) throws AdapterException;

    /**
     * Deletes a stream reader
     * @param streamReader to delete
     */
    void deleteStreamReader(StreamReader streamReader) throws AdapterException;

    /**
     * Creates a stream writer for writing data back to the underlying system 
     * given a session.
     * @param session
     * @param streamInfo
     * @param properties
     * @return created stream writer
     */
    StreamWriter createStreamWriter(Session session,
                                    StreamInfo streamInfo,
                                    java.util.Properties properties)
            throws AdapterException;

    /**
     * Deletes a stream writer
     * @param streamWriter to delete
     */
    void deleteStreamWriter(StreamWriter streamWriter) throws AdapterException;

    /**
     * Gets the connection attributes
     * @return attributes
     */
    java.util.Properties getAttributes() throws AdapterException;
}
