package com.lornevex.routingservice.adapter.test;

import com.lornevex.routingservice.adapter.Connection;
import com.lornevex.routingservice.adapter.Session;
import com.lornevex.routingservice.adapter.StreamReader;
import com.lornevex.routingservice.adapter.StreamWriter;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;

import java.util.Properties;

/**
 * Connection with test instrumentation.
 * <br>
 * Any Connection implementation of the RoutingService plug-in 
 * framework meant to run in automated testing scenarios may be 
 * extended to leverage test instrumentation.
 * 
 */
public abstract class TestableConnection implements Connection, Testable {

	private int _expectedWriterCount;
	private int _expectedReaderCount;
	private int _readerCount = 0;
	private int _writerCount = 0;
	private String _rsName;
	private TestException _failure;
	private Properties _properties;	
	
    /**
     * A non-numeric ExpectedWriterCount or ExpectedReaderCount throws NumberFormatException from
     * parseInt here.
     */
    public TestableConnection(String rsName, Properties p) {
    	this(rsName, 
    			Integer.parseInt(p.getProperty("ExpectedWriterCount", "-1")),
    			Integer.parseInt(p.getProperty("ExpectedReaderCount", "-1")));
    	// Assigned after the delegating constructor, so connections built with the other
    	// constructors have null properties.
    	_properties = new Properties(p);
    }
    
    /**
     * Creates a new TestableConnection.
     * 
     * @param rsName the name of this connection.
     * @param expectedWriterCount the expected number of writers.
     * Pass <i>-1</i> if multiple writers are expected to be created.
     * @param expectedReaderCount the expected number of readers.
     * Pass <i>-1</i> if multiple readers are expected to be created.
     */
    public TestableConnection(String rsName, int expectedWriterCount, 
    		int expectedReaderCount) {
    	_rsName = rsName;
    	_expectedWriterCount = expectedWriterCount;
    	_expectedReaderCount = expectedReaderCount;
    }

    /**
     * Creates a new TestableConnection and expects multiple readers and writers.
     * 
     * @param rsName the name of this connection.
     */
    public TestableConnection(String rsName) {
    	this(rsName, -1, -1);
    }
    
	/**
	 * {@inheritDoc}.
	 */
    @Override
    public Session createSession(Properties transientAttributes) 
    		throws AdapterException {
    	// Anonymous subclass, since TestableSession is instantiated through an empty class body.
    	return new TestableSession(transientAttributes) {};
    }

	/**
	 * {@inheritDoc}.
	 */
    @Override
    public void deleteSession(Session session) throws AdapterException {
        // Every session passed in must be a TestableSession, or the cast throws
        // ClassCastException.
        TestableSession testSession = (TestableSession)session;
        try {
        	testSession.checkTestPassed();
        } catch (TestException e) {
        	// Unlike stream deletion, a later session failure replaces an earlier recorded one.
        	_failure = e;
        }    	
    }

    /**
     * Subclasses must call this for each reader they create, or ExpectedReaderCount checks fail.
     */
    protected void onCreateStreamReader() { _readerCount++; }

	/**
	 * {@inheritDoc}.
	 * 
     * <br>Overridden to check if the test has passed upon deletion of the
     * StreamReader. A failure is recorded and reported by checkTestPassed.
	 */
	@Override
	public void deleteStreamReader(StreamReader streamReader) 
			throws AdapterException {
		// Once a failure is recorded, later readers are not checked, so the first failure is the
		// one propagated.
		if (_failure != null) {
			return;
		}
		TestableStreamReader testableStreamReader = (TestableStreamReader)streamReader;
		try {
			testableStreamReader.checkTestPassed();
		} catch (TestException e) {
			_failure = e;
		}
	}

    protected void onCreateStreamWriter() { _writerCount++; }

	/**
	 * {@inheritDoc}.
	 * 
     * <br>Overridden to check if the test has passed upon deletion of the
     * StreamWriter. A failure is recorded and reported by checkTestPassed.
	 */
	@Override
	public void deleteStreamWriter(StreamWriter streamWriter) 
			throws AdapterException {
		if (_failure != null) {
			return;
		}
		// Every writer passed in must be a TestableStreamWriter, or the cast throws
		// ClassCastException.
		TestableStreamWriter testableStreamWriter = (TestableStreamWriter)streamWriter;
		try {
			testableStreamWriter.checkTestPassed();
		} catch (TestException e) {
			_failure = e;
		}
	}

	/**
	 * {@inheritDoc}.
	 */
    @Override
    public Properties getAttributes() throws AdapterException {
        // Always a fresh empty set, independent of the properties held by this connection.
        return new Properties();
    }

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void checkTestPassed() throws TestException {
		// If no expected writer count was set, we don't do this test
		if (_expectedWriterCount != _writerCount && _expectedWriterCount != -1) {
			throw new TestException("Created " + _writerCount + " writers " +
					"but expecting " + _expectedWriterCount);
		}
		// If no expected reader count was set, we don't do this test
		if (_expectedReaderCount != _readerCount && _expectedReaderCount != -1) {
			throw new TestException("Created " + _readerCount + " readers " +
					"but expecting " + _expectedReaderCount);
		}
		// Propagate exceptions.
		if (_failure != null) {
			// The recorded failure from a session or stream is wrapped as the cause.
			throw new TestException("Connection test FAILED", _failure);
		}
	}

	public String toString() {
		return "Test "+getClass().getSimpleName();
	}

	/**
	 * {@inheritDoc}.
	 * This connection replaces its properties with a copy backed by the given ones.
	 */
	@Override
	public void update(Properties properties) throws AdapterException {
		_properties = new Properties(properties);				
	}

	/**
	 * {@inheritDoc}.
	 * This connection returns its own properties.
	 */
	@Override
	public Properties getProperties() {
		return _properties;
	}

}
