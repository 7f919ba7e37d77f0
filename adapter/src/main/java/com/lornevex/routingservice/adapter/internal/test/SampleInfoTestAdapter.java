/*
 * Tests that a SampleInfo survives the trip from this adapter's stream reader to its stream writer
 * unchanged. The constructor fills one SampleInfo with distinctive values. The reader attaches
 * that same object to the single sample it reads, and the writer checks that the info it receives
 * equals it. Readers and writers are inner classes, so they share the outer testSampleInfo field.
 * A mismatch or a wrong list size is reported through setError, not thrown.
 */
package com.lornevex.routingservice.adapter.internal.test;

import com.lornevex.dds.subscription.SampleInfo;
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

import java.util.List;
import java.util.Properties;

public class SampleInfoTestAdapter extends TestableAdapter {

    public SampleInfoTestAdapter(Properties adapterProperties) {
        super(adapterProperties);

        // Each field gets a distinctive value so that the equals check in the writer fails if any
        // of them reaches the writer changed; only the first element of the GUID and handle arrays
        // is set.
        testSampleInfo.source_timestamp.sec = 12345;
        testSampleInfo.source_timestamp.nanosec = 6789;
        testSampleInfo.absolute_generation_rank = 12;
        testSampleInfo.disposed_generation_count = 13;
        testSampleInfo.generation_rank = 1;
        testSampleInfo.instance_state = 77;
        testSampleInfo.no_writers_generation_count = 4;
        testSampleInfo.original_publication_virtual_guid.value[0] = 33;
        testSampleInfo.publication_virtual_sequence_number.high = 22;
        testSampleInfo.sample_rank = 66;
        testSampleInfo.sample_state = 3;
        testSampleInfo.valid_data = true;
        testSampleInfo.view_state = 4;
        testSampleInfo.instance_handle.get_valuesI()[0] = 12;
        testSampleInfo.publication_handle.get_valuesI()[0] = 13;
        testSampleInfo.publication_sequence_number.high = 57;
    }
    
    public Connection createConnection(
            String connectionName,
            String groupName, 
            StreamReaderListener inputStreamListener,
            StreamReaderListener outputStreamListener,
            Properties props) throws AdapterException {
        // The group name and both listeners are ignored; the connection is built from only the
        // name and properties.
        return new SampleInfoTestConnection(connectionName, props);
    }

    public Version getVersion() {
        return new Version(1, 0, 1, 0);
    }
    
    /**
     * Shared by every reader and writer this adapter creates: readers hand out this exact
     * instance, and writers compare what they receive against it.
     */
    SampleInfo testSampleInfo = new SampleInfo();
    
    class SampleInfoTestConnection extends TestableConnection {

        private SampleInfoTestConnection(String connectionName, Properties props) {
            super(connectionName, props);
        }

        public StreamReader createStreamReader(
                Session session,
                StreamInfo info,
                Properties properties,
                StreamReaderListener listener) throws AdapterException {
            
            // The creation is recorded before the reader is built, so it still counts if the
            // constructor throws.
            onCreateStreamReader();
            
            return new SampleInfoTestStreamReader(info, properties, listener);
        }
            

        public StreamWriter createStreamWriter(
                Session session,
                StreamInfo info,
                Properties properties) throws AdapterException {
            onCreateStreamWriter();
            
            return new SampleInfoTestStreamWriter(info, properties);
        }
    }    
    
    class SampleInfoTestStreamReader extends BasicTestStreamReader {

        private SampleInfoTestStreamReader(StreamInfo streamInfo,
                Properties props,
                StreamReaderListener listener) throws AdapterException {
            super(streamInfo, props, listener);
        }

        public void returnLoan(List<Object> sampleList, List<Object> infoList)
                throws AdapterException {
            super.returnLoan(sampleList, infoList);
        }

        public void read(List<Object> sampleList, List<Object> infoList)
                throws AdapterException {
            // infoList is cleared after the base read, so anything the base class put there is
            // replaced by testSampleInfo.
            super.read(sampleList, infoList);
            
            infoList.clear();
            
            // Only one info object is supplied, so exactly one sample is required; with zero or
            // several samples infoList stays empty and the error is recorded.
            if (sampleList.size() != 1) {
                setError("Unexpected sampleList size");
                
                return;
            }
            
            // The shared instance itself is added, not a copy, so any change made to it downstream
            // also changes the expected value in write.
            infoList.add(testSampleInfo);
        }
    }
    
    class SampleInfoTestStreamWriter extends BasicTestStreamWriter {

        private SampleInfoTestStreamWriter(StreamInfo streamInfo,
                Properties props) throws AdapterException {
            
            super(streamInfo, props);
        }

        public int write(List<Object> sampleList, List<Object> infoList)
                throws AdapterException {
            
            super.write(sampleList, infoList);
            
            // Exactly one info is expected per write; for example, two infos record "Unexpected
            // infoList size in write: 2" and the method returns 0.
            if (infoList.size() != 1) {
                setError(
                       "Unexpected infoList size in write: " +
                        infoList.size());
                return 0;
            }
            
            // This cast throws ClassCastException if the routed info is not a SampleInfo.
            SampleInfo info = (SampleInfo) infoList.get(0);
            
            /*
             * To display the info that we sent and received, change verbosity to 4
             */
            if (getVerbosity() >= 4) {
                // Sent and received fields are printed in the same order, so a differing field
                // shows up as a mismatched pair of lines.
                System.out.println("Sent sample info: " + testSampleInfo);
                System.out.println("" + testSampleInfo.source_timestamp.sec);
                System.out.println("" + testSampleInfo.source_timestamp.nanosec);
                System.out.println("" + testSampleInfo.absolute_generation_rank);
                System.out.println("" + testSampleInfo.disposed_generation_count);
                System.out.println("" + testSampleInfo.generation_rank);
                System.out.println("" + testSampleInfo.no_writers_generation_count);
                System.out.println("" + testSampleInfo.original_publication_virtual_guid.value[0]);
                System.out.println("" + testSampleInfo.publication_virtual_sequence_number.high);
                System.out.println("" + testSampleInfo.sample_rank);
                System.out.println("" + testSampleInfo.sample_state);
                System.out.println("" + testSampleInfo.valid_data);
                System.out.println("" + testSampleInfo.view_state);
                System.out.println("" + testSampleInfo.instance_handle.get_valuesI()[0]);
                System.out.println("" + testSampleInfo.publication_handle.get_valuesI()[0]);
                System.out.println("" + testSampleInfo.publication_sequence_number.high);
                
                System.out.println("Received sample info: " + info);
                System.out.println("" + info.source_timestamp.sec);
                System.out.println("" + info.source_timestamp.nanosec);
                System.out.println("" + info.absolute_generation_rank);
                System.out.println("" + info.disposed_generation_count);
                System.out.println("" + info.generation_rank);
                System.out.println("" + info.no_writers_generation_count);
                System.out.println("" + info.original_publication_virtual_guid.value[0]);
                System.out.println("" + info.publication_virtual_sequence_number.high);
                System.out.println("" + info.sample_rank);
                System.out.println("" + info.sample_state);
                System.out.println("" + info.valid_data);
                System.out.println("" + info.view_state);
                System.out.println("" + info.instance_handle.get_valuesI()[0]);
                System.out.println("" + info.publication_handle.get_valuesI()[0]);
                System.out.println("" + info.publication_sequence_number.high);
            }
            
            // The whole object is compared with equals; a return of 1 reports the one sample as
            // written, and 0 reports that nothing was written.
            if (!info.equals(testSampleInfo)) {
                setError("Unexpected sample info");
                
                return 0;
            }

            return 1;
        }
    }
}
