/*
 * Exercises the test framework's pass/fail checks through the writer-only TestAdapter. A
 * connection compares the number of writers it created with ExpectedWriterCount. A writer that is
 * deleted without ever receiving a sample fails its check, and that failure travels up as the
 * cause of the adapter's TestException. The last test shows that DefaultTestable keeps the first
 * error it was given and ignores later ones.
 */
package com.lornevex.routingservice.adapter.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.lornevex.dds.typecode.StructMember;
import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.dds.typecode.TypeCodeFactory;
import com.lornevex.routingservice.adapter.Connection;
import com.lornevex.routingservice.adapter.StreamWriter;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.infrastructure.StreamInfo;
import com.lornevex.routingservice.adapter.infrastructure.TypeInfo;

import java.util.Properties;

import org.junit.Test;

/**
 * The test framework's rules, through the writer-only TestAdapter.
 */
public class TestableRulesTest {

    /**
     * A discovered stream whose type has a single long member x; every test shares it, and none of
     * them changes it.
     */
    private static final StreamInfo STREAM = StreamInfo.createDiscovered("Square",
            new TypeInfo("Shape", TypeCodeFactory.get_instance().create_struct_tc("Shape",
                    new StructMember[] {new StructMember("x", false, (short) -1, false,
                            TypeCode.TC_LONG)})));

    private static Connection connection(TestAdapter adapter, String expectedWriters)
            throws AdapterException {
        Properties p = new Properties();
        p.setProperty("ExpectedWriterCount", expectedWriters);
        // Passes null for both listener arguments and sets only ExpectedWriterCount, so every
        // other setting stays at its default.
        return adapter.createConnection("c", "g", null, null, p);
    }

    @Test
    public void connectionChecksWriterCount() throws AdapterException {
        TestAdapter adapter = new TestAdapter(new Properties());
        TestableConnection connection = (TestableConnection) connection(adapter, "2");
        connection.createStreamWriter(null, STREAM, new Properties());

        // One writer created against an expected two fails at the connection's own check, without
        // anything being deleted first.
        TestException e = assertThrows(TestException.class, connection::checkTestPassed);
        assertEquals("Created 1 writers but expecting 2", e.getMessage());
    }

    @Test
    public void failureAtDeleteStreamWriterReachesTheAdapter() throws AdapterException {
        TestAdapter adapter = new TestAdapter(new Properties());
        Connection connection = connection(adapter, "1");
        StreamWriter writer = connection.createStreamWriter(null, STREAM, new Properties());
        connection.deleteStreamWriter(writer);
        adapter.deleteConnection(connection);

        // By default the sample range runs from 1 to Integer.MAX_VALUE, so a writer deleted with
        // no samples fails. The messages nest two causes deep: the adapter's exception wraps the
        // connection's, which wraps the stream's.
        TestException e = assertThrows(TestException.class, adapter::checkTestPassed);
        assertEquals("Connection test FAILED", e.getCause().getMessage());
        assertEquals("Square: Expected number of samples between 1 and " + Integer.MAX_VALUE
                + " but got 0", e.getCause().getCause().getMessage());
    }

    @Test
    public void defaultTestableKeepsItsFirstError() {
        DefaultTestable testable = new DefaultTestable() {};
        // The second message is ignored, so checkTestPassed reports "first".
        testable.setError("first");
        testable.setError("second");

        TestException e = assertThrows(TestException.class, testable::checkTestPassed);
        assertEquals("first", e.getMessage());
    }
}
