package com.lornevex.routingservice.adapter;

import com.lornevex.routingservice.adapter.infrastructure.AdapterException;

/**
 * Common base of connections, sessions, readers and writers, all of which accept attribute
 * updates.
 */
public interface Entity
{
    /**
     * Updates parameters for this entity when a connection is being updated
     * based on its attributes
     * @param newAttributes
     * @throws AdapterException
     */
    void update(java.util.Properties newAttributes) throws AdapterException;
}
