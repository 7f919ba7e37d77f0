/*
 * Gives stream writers the DefaultTestable test instrumentation; its constructor only passes the
 * properties on, and each subclass still supplies write.
 */
package com.lornevex.routingservice.adapter.test;

import com.lornevex.routingservice.adapter.StreamWriter;

import java.util.Properties;

/**
 * StreamWriter with test instrumentation; subclasses provide write.
 */
public abstract class TestableStreamWriter extends DefaultTestable implements StreamWriter {
    public TestableStreamWriter(Properties properties)
    {
        super(properties);
    }
}
