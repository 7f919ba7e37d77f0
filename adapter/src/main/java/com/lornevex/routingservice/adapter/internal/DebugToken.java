package com.lornevex.routingservice.adapter.internal;

/**
 * A class that does nothing, used internally to determine whether any debugging library should be loaded.
 */
public class DebugToken
{
    /**
     * Private constructor; only whether this class can be found matters, never an instance.
     */
    private DebugToken()
    {
    }
}
