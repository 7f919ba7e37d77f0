package com.lornevex.routingservice.adapter;

import com.lornevex.routingservice.adapter.infrastructure.AdapterException;

import java.util.List;

/**
 * Reads external system data streams and translates them to SampleInfoStream
 * SampleInfoStream
 */
public interface StreamReader extends Entity
{
    /**
     * Reads data into the given collections of pointers to samples and info.
     * This interface uses the loan interface to avoid unnecessary sample
     * copying. Before return, the infos must be valid. However, only valid
     * samples need to be returned (samples[i] != null if infos[i].isValid()).
     * Invalid samples must be nullified in the sample sequence (samples[i] =
     * null if !infos[i].isValid()). Each info must be complete. The reader must
     * fill the trailing EMPTY infos and the middleware will assume the
     * EMPTY-ness.
     * @param samples the destination pointers to copy the samples.
     * @param infos the destination info to copy the info.
     * @throws <Exception> on failure. NOTE: any remaining valid data must
     * remain for the next read.
     */
    public void read(List<Object> samples, List<Object> infos)
            throws AdapterException;

    /**
     * The pointers to loaned samples must be deleted after this function call.
     * @param samples the pointers to samples to delete.
     * @param infos
     * @throws <Exception> on failure.
     */
    public void returnLoan(List<Object> samples, List<Object> infos)
            throws AdapterException;
}
