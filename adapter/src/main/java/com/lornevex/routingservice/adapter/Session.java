package com.lornevex.routingservice.adapter;

/**
 * An instance of communication between the middleware and the external system
 */
public interface Session
        extends com.lornevex.routingservice.adapter.Entity
{
}
