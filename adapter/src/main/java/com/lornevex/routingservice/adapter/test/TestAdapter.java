/*
 * Provides a test adapter whose connections create only writers, which count incoming samples and
 * check the total against configured bounds. The adapter builds a TestConnection for each
 * connection. That connection refuses readers and raises its writer count through
 * onCreateStreamWriter for each writer it creates. Each TestStreamWriter reads its limits and
 * optional field filters from attributes and counts matching DynamicData samples in write. In
 * checkTestPassed it records an error, prefixed with the stream name, when the running total falls
 * outside the range.
 */
package com.lornevex.routingservice.adapter.test;

import com.lornevex.dds.dynamicdata.DynamicData;
import com.lornevex.dds.infrastructure.BadKind;
import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.routingservice.adapter.Connection;
import com.lornevex.routingservice.adapter.Session;
import com.lornevex.routingservice.adapter.StreamReader;
import com.lornevex.routingservice.adapter.StreamReaderListener;
import com.lornevex.routingservice.adapter.StreamWriter;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.infrastructure.StreamInfo;
import com.lornevex.routingservice.adapter.infrastructure.Version;

import java.util.List;
import java.util.Properties;

public class TestAdapter extends TestableAdapter {
	
	// Definition of inner classes
	class TestConnection extends TestableConnection {
		
		TestConnection(String rsName, Properties attributes) {
			super(rsName, attributes);
			logInfo("Created connection");
		}

		@Override
		public StreamReader createStreamReader(Session session,
				StreamInfo streamInfo, Properties attributes, StreamReaderListener listener) 
				throws AdapterException {
        	// Every reader request fails with code 1, and no reader is counted.
        	throw new AdapterException(1, 
        			"Adapter does not support readers");
		}

		@Override
		public StreamWriter createStreamWriter(Session session,
				StreamInfo streamInfo, Properties attributes) throws AdapterException {
        	// The writer is built before logging and counting, so a constructor that throws on bad
        	// attributes leaves the writer count unchanged.
        	TestStreamWriter writer = new TestStreamWriter(streamInfo, attributes);
        	logInfo("Creating stream writer for stream "+
        			streamInfo.getStreamName()+" and type"+streamInfo.getTypeInfo().getTypeName());
        	onCreateStreamWriter();
			return writer;
		}

	}

	class TestStreamWriter extends TestableStreamWriter {

		private int _minExpectedSamples = -1;
		private int _maxExpectedSamples = Integer.MAX_VALUE;
		private String _testStringField;
		private String _testStringValue;
		private String _testLongField;
		private int _testLongValue;
		private StreamInfo _streamInfo;
		/**
		 * Running total of matched samples across all write calls; it only grows.
		 */
		private int _sampleCount = 0;
		/**
		 * Milliseconds to sleep after each matched sample; zero or negative disables sleeping, and
		 * it applies only when a field filter is set.
		 */
		private int _sleepPerSample = -1;

		public TestStreamWriter(StreamInfo streamInfo, Properties attributes) throws AdapterException {
			super(attributes);
			// The type representation is cast to TypeCode so the configured field names can be
			// checked against the stream's type.
			TypeCode tc = (TypeCode) streamInfo.getTypeInfo().getTypeRepresentation();
			_streamInfo = streamInfo;
			try {
				// Defaults to 1, so a writer that receives nothing fails the check unless
				// MinExpectedSamples is lowered.
				_minExpectedSamples = Integer.parseInt(attributes.getProperty("MinExpectedSamples", "1"));				
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("Incorrect property MinExpectedSamples", e);
			}
			try {
				_maxExpectedSamples = Integer.parseInt(
			        attributes.getProperty("MaxExpectedSamples", "-1"));
			}
			catch(NumberFormatException e) {
				throw new IllegalArgumentException("Incorrect property MaxExpectedSamples", e);
			}
			// The default of -1 means no upper bound; for example, MinExpectedSamples=2 with no
			// maximum accepts any total of 2 or more.
			if (_maxExpectedSamples == -1) {
				_maxExpectedSamples = Integer.MAX_VALUE;
			}
			
			_testLongField = attributes.getProperty("TestLongField");
			if (_testLongField != null) {
				try {
					// The lookup is used only to validate the name and its result is discarded; a
					// BadKind from it becomes an IllegalArgumentException.
					tc.find_member_by_name(_testLongField);
				} catch (BadKind e1) {
					throw new IllegalArgumentException("Incorrect property TestLongField. " +
							"Field "+_testLongField+" does not exist in type " +
							streamInfo.getTypeInfo().getTypeName(), e1);
				}
				try {
					String testLongValue = attributes.getProperty("TestLongValue");
					if (testLongValue == null) {
						throw new IllegalArgumentException("Property TestLongValue is required when " +
								" TestLongField is defined");
					}
					// Parsed as an int, so a value outside int range fails as a
					// NumberFormatException.
					_testLongValue = Integer.parseInt(testLongValue);				
				}
				catch(NumberFormatException e) {
					throw new IllegalArgumentException("Incorrect property TestLongValue", e);
				}
			}
			_testStringField = attributes.getProperty("TestStringField");
			if (_testStringField != null) {
				try {
					tc.find_member_by_name(_testStringField);
				} catch (BadKind e1) {
					throw new IllegalArgumentException("Incorrect property TestStringField. " +
							"Field "+_testStringField+" does not exist in type " +
							streamInfo.getTypeInfo().getTypeName(), e1);
				}
				_testStringValue = attributes.getProperty("TestStringValue");
				if (_testStringValue == null) {
					throw new IllegalArgumentException("Property TestStringValue is required when " +
							" TestStringField is defined");
				}
			}
			try {
			_sleepPerSample = Integer.parseInt(attributes.getProperty("SleepPerSample", "-1"));
			}
			catch(NumberFormatException e) {
				throw new IllegalArgumentException("Incorrect property SleepPerSample", e);
			}
		}

		@Override
		public int write(List<Object> data, List<Object> outList) throws AdapterException {
			// Test if we have received the expected samples
			int count = 0;
			
			// With no filter, every sample in the batch counts and no per-sample sleep happens.
			if (_testStringField == null && _testLongField == null) {
				count = data.size();
			}
			else {
				for (Object o : data) {
					
					DynamicData d = (DynamicData)o;
					boolean match = true;
					// A sample matches only if it passes every configured filter; for example,
					// with string filter name=a and long filter id=5, the batch {a,5}, {a,6},
					// {b,5} yields a count of 1.
					if (_testStringField != null) {
						String s = d.get_string(_testStringField, DynamicData.MEMBER_ID_UNSPECIFIED);
						// Calling equals on the configured value means a null string read from the
						// sample is a mismatch, not an exception.
						if (!_testStringValue.equals(s)) { 
							match = false;
						}
						else {
							match = true;
						}
					}
					if (_testLongField != null) {
						if (match) {
							// The int check runs only if the string check, when present, passed;
							// the value is read with get_int and compared as a 32-bit int.
							if(d.get_int(_testLongField, DynamicData.MEMBER_ID_UNSPECIFIED) != _testLongValue) {
								match = false;
							}
						}					
					}
					if (match) {
						count++;
                        if (_sleepPerSample > 0) {
                            try {
                                logInfo(" Writer sleeping " + _sleepPerSample + " ms");
                                Thread.sleep(_sleepPerSample);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // Restores the interrupt flag so callers can still see it; the
                                // loop continues with the remaining samples.
                                Thread.currentThread().interrupt();
                            }
                        }
					}
				}
			}
			_sampleCount += count;
			logDebug("Received the following samples:");
			// The raw cast treats every element as DynamicData, so the loop fails on any other
			// element even when nothing is printed; samples are printed only at verbosity 4.
			for (DynamicData d : (List<DynamicData>) (List) data) {
				if (getVerbosity() >= 4) {
					d.print(null, 0);					
				}
			}
			logInfo("Samples received: MATCH "+count+"/"+data.size()+" TOTAL: "+_sampleCount);
			
			// Returns the number of matched samples, not the batch size.
			return count;
		}

		public void checkTestPassed() throws TestException {
			// For example, with min 1 and no maximum, a total of 0 records an error and a total of
			// 3 passes.
			if (_sampleCount < _minExpectedSamples || _sampleCount > _maxExpectedSamples) {
				setError("Expected number of samples between "+_minExpectedSamples+" and "+
						_maxExpectedSamples + " but got "+_sampleCount);
			}
			logInfo("StreamWriter received "+_sampleCount+" samples");
			super.checkTestPassed();
		}

		@Override
		public void setError(String error) {
			// Prefixes the stream name so failures from different writers can be told apart.
			super.setError(_streamInfo.getStreamName()+": "+error);
		}
		
	}
	
    /**
     * The parent sets verbosity from attributes first, so these messages appear only at info and
     * debug levels.
     */
    public TestAdapter(Properties attributes) {
        super(attributes);
        logInfo("Created");
        logDebug("Running with DEBUG verbosity");
    }

    
    @Override
    public Connection createConnection(String connectionName,
    		String groupName, StreamReaderListener inputStreamListener,  
    		StreamReaderListener outputStreamListener, Properties attributes) 
    		throws AdapterException {
        // The group name and both listeners are ignored; the connection reads its expected writer
        // and reader counts from the attributes.
        return new TestConnection(connectionName, attributes);
    }

    @Override
    public Version getVersion() {
        return new Version(1, 0, 0, 0);
    }



	
}
