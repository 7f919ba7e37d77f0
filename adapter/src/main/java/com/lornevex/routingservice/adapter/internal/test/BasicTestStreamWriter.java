package com.lornevex.routingservice.adapter.internal.test;

import com.lornevex.dds.dynamicdata.DynamicData;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.infrastructure.StreamInfo;
import com.lornevex.routingservice.adapter.test.TestException;
import com.lornevex.routingservice.adapter.test.TestableStreamWriter;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Class to make writing tests of adapters easier.
 *
 */
 
public class BasicTestStreamWriter extends TestableStreamWriter
{
    private String _fieldName;
    private String _expectedMessage;
    private int _sampleCount = 0;
    StreamInfo _streamInfo;

    /**
     * Constructor. While there are no requirements on the streamInfo fields
     * or the format of the properties field, it is expected that the
     * properties represent the ability to receive samples written by a
     * BasicTestStreamReader class which was constructed with the same
     * TypeCode.
     *
     * @param streamInfo StreamInfo describing the stream to be created
     * @param properties Properties including adapter-specific creation parameters
     *
     * @throws AdapterException If any problems occur during creation
     */
    public BasicTestStreamWriter(StreamInfo streamInfo,
                                             Properties properties)
           throws AdapterException
    {
        super(properties);
        _streamInfo = streamInfo;
        // Null properties fall back to the same defaults as BasicTestStreamReader, so a reader and
        // writer built this way agree.
        if (properties != null)
        {
	        _fieldName = properties.getProperty("FieldName");
	        if (_fieldName == null) {
	            throw new AdapterException(1, "FieldName proeprty not specified");
	        }
	        _expectedMessage = properties.getProperty("ExpectedMessage");
	        if (_expectedMessage == null) {
	            throw new AdapterException(1, "ExpectedMessage property not specified");
	        }
        } else {
        	System.out.println(this.getClass().getName() + ": Warning " +
        			"properties is null");
        	_fieldName = "member2";
        	_expectedMessage = "Hello, World!";
        }
    }

    @Override
	public int write(List<Object> samples,
					 List<Object> infos)
          throws AdapterException
    {
        for (Iterator<Object> i = samples.iterator(); i.hasNext();)
        {
            // Every sample must be DynamicData that has the configured string field; any other
            // object makes the cast throw.
            DynamicData sample = (DynamicData) i.next();
            String actualMessage = sample.get_string(_fieldName, DynamicData.MEMBER_ID_UNSPECIFIED);
            // The first mismatch throws, and samples before it in the same batch are still
            // counted.
            if (!_expectedMessage.equals(actualMessage)) {
                throw new AdapterException(2,
                    "Unexpected sample with message " + actualMessage +
                    " instead of " + _expectedMessage);
            }
            _sampleCount++;
        }

        // Returns the running total across all calls, not the count for this batch.
        return _sampleCount;
    }

    @Override
	public void checkTestPassed() throws TestException
    {
        super.checkTestPassed();

        // Exactly one matching sample must have arrived over the writer's lifetime.
        if (_sampleCount != 1) {
            throw new TestException(
                "Received " + _sampleCount + " with " + _fieldName + "=" +
                "'" + _expectedMessage + "' (expecting 1)");
        }
    }


    @Override
    public String toString() {
        return "BasicTestStreamWriter " + getStreamInfo().getStreamName();
    }

	private StreamInfo getStreamInfo() {
		return _streamInfo;
	}
}
