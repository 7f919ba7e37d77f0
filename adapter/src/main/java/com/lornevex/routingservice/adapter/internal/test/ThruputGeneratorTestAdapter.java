/*
 * Generates load for performance tests: its connection builds a stream reader that creates
 * DynamicData samples in memory and refuses to create writers. Each read adds up to SamplesPerRead
 * samples (default 1000) and stops once MaxTotalSamples (default 2000) have been produced across
 * all reads. With the defaults, the first two reads add 1000 samples each and every later read
 * adds none. Every sample sets member2 to a fixed string and member1 to a running counter, so the
 * stream's type must have those members. infoList is never filled.
 */
package com.lornevex.routingservice.adapter.internal.test;

import com.lornevex.dds.dynamicdata.DynamicData;
import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.routingservice.adapter.Connection;
import com.lornevex.routingservice.adapter.Session;
import com.lornevex.routingservice.adapter.StreamReader;
import com.lornevex.routingservice.adapter.StreamReaderListener;
import com.lornevex.routingservice.adapter.StreamWriter;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.infrastructure.StreamInfo;
import com.lornevex.routingservice.adapter.infrastructure.Version;
import com.lornevex.routingservice.adapter.test.TestableAdapter;
import com.lornevex.routingservice.adapter.test.TestableConnection;
import com.lornevex.routingservice.adapter.test.TestableStreamReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * This adapter has a stream reader generating data for testing performance.
 * 
 */
public class ThruputGeneratorTestAdapter extends
        TestableAdapter {

    public ThruputGeneratorTestAdapter(Properties adapterProperties) {
        super(adapterProperties);
    }

    public Connection createConnection(
            String connectionName,
            String groupName, 
            StreamReaderListener inputStreamListener,
            StreamReaderListener outputStreamListener,
            Properties props) throws AdapterException {
        // Only the connection name and properties are used; the group name and listeners are
        // dropped.
        return new ThruputGeneratorTestConnection(connectionName, props);
    }

    public Version getVersion() {
        return new Version(1, 0, 0, 0);
    }
    
    class ThruputGeneratorTestConnection
    extends TestableConnection {

        private ThruputGeneratorTestConnection(String connectionName, Properties props) {
            super(connectionName, props);
        }

        public StreamReader createStreamReader(
                Session session,
                StreamInfo info,
                Properties properties,
                StreamReaderListener listener) throws AdapterException {
            
            // The reader is built before the creation is recorded, so a constructor failure, such
            // as a non-numeric SamplesPerRead, leaves no record of it.
            StreamReader reader = new ThruputGeneratorTestStreamReader(info, properties, listener);
            
            onCreateStreamReader();
            
            return reader;
        }
            

        public StreamWriter createStreamWriter(
                Session session,
                StreamInfo info,
                Properties properties) throws AdapterException {
            
            // Any route that needs an output on this adapter fails here with error code 0.
            throw new AdapterException(0, "Writer not implemented");
            
        }
    }    
    
    class ThruputGeneratorTestStreamReader extends TestableStreamReader {

        /**
         * The number of samples per read() call
         */
        protected int _samplesPerRead;
        /**
         * The max number of samples this stream reader will generate.
         */
        protected int _maxTotalSamples;
        /**
         * If non-null, a long field in the sample data is expected and it
         * is populated with increasing values with every sample generated.
         */
        protected String _autoCountingLongField;
        /**
         * The starting value for the auto counting long field.
         */
        protected int _autoCountingInitialValue;
        /**
         * The name of a string field which will always have the value
         * _stringValue.
         */
        protected String _stringField;
        /**
         * The value that the string field will have in all samples.
         */
        protected String _stringValue;
        
        /**
         * The stream info provided for this stream reader.
         */
        protected StreamInfo _streamInfo;

        /**
         * The incremental counter to populate the _autoCountingLongField
         * values.
         */
        private int _counter;
        
        private ThruputGeneratorTestStreamReader(StreamInfo streamInfo,
                Properties props,
                StreamReaderListener listener) throws AdapterException {
            super(props);
            
            // Integer.parseInt throws NumberFormatException for a value that is not an integer,
            // which is not an AdapterException.
            _samplesPerRead =
                Integer.parseInt(props.getProperty("SamplesPerRead", "1000"));
            _maxTotalSamples =
                Integer.parseInt(props.getProperty("MaxTotalSamples", "2000"));
            // The field names and string value are fixed here and cannot be set through
            // properties.
            _autoCountingInitialValue = 0;
            _autoCountingLongField = "member1";
            _stringField = "member2";
            _stringValue = "TestStringValue";

            // read compares _counter minus this starting value against _maxTotalSamples to decide
            // when generation is complete.
            _counter = _autoCountingInitialValue;
            _streamInfo = streamInfo;
        }
        
        protected List<DynamicData> createSampleList() {
            // The capacity is only a hint; the final batch can be shorter than _samplesPerRead.
            List<DynamicData> sampleList = new ArrayList<DynamicData>(_samplesPerRead);
            
            // The loop stops at whichever limit is reached first; for example, with SamplesPerRead
            // 1000 and MaxTotalSamples 2500, the third read starts at counter 2000 and yields 500
            // samples.
            for (int i = 0; i < _samplesPerRead && _counter < _maxTotalSamples; i++) {
                // A new sample is created on each pass, typed from the stream's type
                // representation, which must be a TypeCode or the cast throws.
                DynamicData sample = new DynamicData((TypeCode) _streamInfo.getTypeInfo().getTypeRepresentation(),
                        DynamicData.PROPERTY_DEFAULT);
                if (_stringField != null && _stringValue != null) {
                    sample.set_string(_stringField,
                                      DynamicData.MEMBER_ID_UNSPECIFIED,
                                      _stringValue);
                }
                
                if (_autoCountingLongField != null) {
                    // Post-increment gives the first sample 0, the next 1, and so on, and advances
                    // the counter that both limits depend on.
                    sample.set_int(_autoCountingLongField,
                                   DynamicData.MEMBER_ID_UNSPECIFIED,
                                   _counter++);
                }
                
                sampleList.add(sample);
            }
            
            return sampleList;
            
        }
        
        @Override
        public void read(List<Object> sampleList, List<Object> infoList)
                throws AdapterException {
            
            // Once the total is reached, later reads return without adding anything, so the caller
            // sees an empty batch.
            if (_maxTotalSamples <= (_counter - _autoCountingInitialValue)) {
                logDebug("Skip read (reached " + _maxTotalSamples +
                        " samples)");
                return;
            }
            
            List<DynamicData> list = createSampleList();
            logInfo("Generating " + list.size() + " samples");
            // Samples are appended to the caller's list, not replacing it, and infoList is left as
            // it was.
            sampleList.addAll(list);
        }
        
        /**
         * Samples are new objects that are never pooled, so nothing needs to be returned.
         */
        public void returnLoan(List<Object> sampleList, List<Object> infoList)
                throws AdapterException {
        }
    }    
}
