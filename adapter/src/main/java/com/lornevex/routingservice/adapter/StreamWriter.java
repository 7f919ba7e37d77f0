package com.lornevex.routingservice.adapter;

import com.lornevex.routingservice.adapter.infrastructure.AdapterException;

import java.util.List;

/**
 * Translates from SampleInfoStream to a ConnectionInstance
 */
public interface StreamWriter extends Entity
{
    /**
     * Writes samples to the underlying system.
     * @param samples the source pointers to samples.
     * @param infos the source infos.
     * @return the number of samples written. Ideally the number should be
     *         samples.length().
     * @throws <Exception> on failure. NOTE: the return value should be set
     *         appropriately in this case.
     */
    public int write(List<Object> samples, List<Object> infos)
            throws AdapterException;
}
