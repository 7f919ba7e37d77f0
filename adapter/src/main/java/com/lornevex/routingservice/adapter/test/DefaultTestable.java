/*
 * Keeps a property set and the first error recorded for a testable entity; checkTestPassed turns
 * that error, if any, into a TestException.
 */
package com.lornevex.routingservice.adapter.test;

import com.lornevex.routingservice.adapter.Entity;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;

import java.util.Properties;

public class DefaultTestable implements Testable, Entity {

    private String _error;
    private Properties _properties;
    
    protected DefaultTestable() {
        this(new Properties());
    }
    
    protected DefaultTestable(Properties p) {
        // Uses p as defaults, so lookups fall back to p instead of copying its entries.
        _properties = new Properties(p);
    }

    @Override
    public Properties getProperties() {
        return _properties;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(Properties p) throws AdapterException {
        _properties = new Properties(p);
    }

    public void setError(String error) {
        // Only the first error is kept; later calls are ignored.
        if (_error == null) {
            _error = error;
        }
    }

    @Override
    public void checkTestPassed() throws TestException {
        if (_error != null) {
            throw new TestException(_error);
        }
    }

}
