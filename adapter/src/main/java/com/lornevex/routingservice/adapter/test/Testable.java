package com.lornevex.routingservice.adapter.test;

import java.util.Properties;

/** Used by classes for testing.
 */
interface Testable {
    /** Throws a TestException if the test failed.
     * @throws TestException with the error message, if the test did not pass.
     */
    void checkTestPassed() throws TestException;

    /** Returns the properties this object currently holds.
     * @return the current properties.
     */
    Properties getProperties();
}
