/*
 * Abstract test session that combines the Session contract with DefaultTestable, built from the
 * given properties.
 */
package com.lornevex.routingservice.adapter.test;

import com.lornevex.routingservice.adapter.Session;

import java.util.Properties;

public abstract class TestableSession extends DefaultTestable implements Session {
    public TestableSession(Properties properties)
    {
        super(properties);
    }
}
