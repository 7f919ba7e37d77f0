package com.lornevex.routingservice.adapter.test;

import com.lornevex.routingservice.adapter.StreamReader;

import java.util.Properties;

/**
 * StreamReader with test instrumentation; subclasses provide read and returnLoan.
 */
public abstract class TestableStreamReader extends DefaultTestable implements StreamReader {
    /**
     * Properties pass to DefaultTestable, which keeps only the first error set.
     */
    public TestableStreamReader(Properties properties)
    {
        super(properties);
    }
}
