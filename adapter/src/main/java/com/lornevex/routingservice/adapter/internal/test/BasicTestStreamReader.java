/*
 * Test reader that serves a single DynamicData sample whose string member, named by the FieldName
 * property, holds the Message property text. The constructor builds the sample and starts a thread
 * that tells the listener data is ready; read must then be called once, returnLoan must hand back
 * that same sample, and checkTestPassed confirms both happened. Any misuse is stored in _error as
 * well as thrown, so checkTestPassed still reports it if the caller swallowed the exception.
 */
package com.lornevex.routingservice.adapter.internal.test;

import com.lornevex.dds.dynamicdata.DynamicData;
import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.routingservice.adapter.StreamReaderListener;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.infrastructure.StreamInfo;
import com.lornevex.routingservice.adapter.test.TestException;
import com.lornevex.routingservice.adapter.test.TestableStreamReader;

import java.util.List;
import java.util.Properties;

/**
 * Stream reader that makes testing adapters easy.
 *
 */
 
public class BasicTestStreamReader extends TestableStreamReader
{

    private String _fieldName;
    private String _message;

    private DynamicData _sample;

    /**
     * Set by the first read; later reads fail, and returnLoan requires it to be set.
     */
    boolean _alreadyRead = false;

    private StreamInfo _streamInfo;

    private StreamReaderListener _listener;

    /**
     * Keeps the last failure message from read or returnLoan for checkTestPassed.
     */
    private String _error;
    
    /**
     * Package-private so BasicTestConnection.deleteStreamReader can join it.
     */
    Thread listenerNotifier;

    /**
     * Constructor for stream reader.
     *
     * @param streamInfo StreamInfo describing the stream to be created
     * @param properties Properties including adapter-specific creation parameters
     * @param listener Listener used to notify of data ready
     *
     * @throws AdapterException If any problems occur during creation
     */

    BasicTestStreamReader(StreamInfo streamInfo,
                                 Properties properties,
                                 StreamReaderListener listener)
            throws AdapterException
    {
        super(properties);
        _streamInfo = streamInfo;
        _listener  = listener;
        if (properties != null)
        {
	        _fieldName = properties.getProperty("FieldName");
	        if (_fieldName == null) {
	            throw new AdapterException(1, "FieldName proeprty not specified");
	        }
	        _message = properties.getProperty("Message");
	        if (_message == null) {
	            throw new AdapterException(1, "Message property not specified");
	        }
        } else {
			// With no properties the reader falls back to member2 and Hello, World!, the same
			// defaults BasicTestStreamWriter uses, so the pair still agree.
			System.out.println("Warning: " +
							   "BasicTestStreamReader: " +
							   "Property was null");
			_fieldName = "member2";
			_message = "Hello, World!";
        }

        // The type must arrive as a TypeCode; a disposed StreamInfo carries no TypeInfo, so
        // getTypeInfo() returns null and this line throws NullPointerException.
        if (!(streamInfo.getTypeInfo().getTypeRepresentation() instanceof TypeCode)) {
            throw new AdapterException(2, "Unsupported type format");
        }
        TypeCode typeCode = (TypeCode)streamInfo.getTypeInfo().getTypeRepresentation();


        _sample = new DynamicData(typeCode, DynamicData.PROPERTY_DEFAULT);
        _sample.set_string(_fieldName, DynamicData.MEMBER_ID_UNSPECIFIED, _message);

        // The sample is fully built before start(), so the notifier thread sees it when the
        // listener calls read.
        listenerNotifier = new Thread() {

            @Override
            public void run() {
                _listener.onDataAvailable(BasicTestStreamReader.this);
            }
        };
        listenerNotifier.start();
    }

    @Override
	public void read(List<Object> samples,
					 List<Object> infos)
            throws AdapterException
    {
        if (_alreadyRead) {
            _error = "Unexpected call to read";
            throw new AdapterException(3, _error);
        }
        _alreadyRead = true;

        // Only samples is filled; infos is left untouched.
        samples.add(_sample);
    }

    @Override
	public void returnLoan(List<Object> samples,
						   List<Object> infos)
            throws AdapterException
    {
        if (!_alreadyRead) {
            _error = "Unexpected call to return loan";
            throw new AdapterException(3, _error);
        }

        if (samples.size() != 1) {
            _error = "Unexpected number of samples";
            throw new AdapterException(3, _error);
        }
        DynamicData returnedSample = (DynamicData)samples.get(0);
        if (!_sample.equals(returnedSample)) {
            _error = "Unexpected sample read";
            throw new AdapterException(3, _error);
        }

        // Clearing the held sample is what checkTestPassed takes as proof that the loan came back.
        _sample = null;
    }

    @Override
	public void checkTestPassed()
            throws TestException
    {
        if (_error != null) {
            throw new TestException(_error);
        }

        if (!_alreadyRead) {
            throw new TestException("Read method was never called");
        }

        if (_sample != null) {
            throw new TestException("Sample was never returned");
        }
    }

    public StreamInfo getStreamInfo() {
        return _streamInfo;
    }

    @Override
    public String toString() {
        return "BasicTestStreamReader " + getStreamInfo().getStreamName();
    }
}
