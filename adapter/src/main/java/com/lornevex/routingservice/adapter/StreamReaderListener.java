package com.lornevex.routingservice.adapter;

/**
 * Listener objects implementing receipt of triggers from the external systems.
 * Amount of info provided by trigger is system specific.
 */
public interface StreamReaderListener
{
    /** Called when data is available for the Trigger
     * @param reader Reader with data available.
     */
    void onDataAvailable(StreamReader reader);
}
