// Stand-in for the DDS Java API's SampleInfo: written from its callers in this project.
package com.lornevex.dds.subscription;

import com.lornevex.dds.infrastructure.GUID_t;
import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.infrastructure.SequenceNumber_t;
import com.lornevex.dds.infrastructure.Time_t;

import java.util.Arrays;

/**
 * What a reader tells of one sample. Every field is zero until set; two infos are equal when
 * every field is.
 */
public class SampleInfo {

    public int sample_state;
    public int view_state;
    public int instance_state;
    public boolean valid_data;
    public int disposed_generation_count;
    public int no_writers_generation_count;
    public int sample_rank;
    public int generation_rank;
    public int absolute_generation_rank;
    public final Time_t source_timestamp = new Time_t();
    public final InstanceHandle_t instance_handle = new InstanceHandle_t();
    public final InstanceHandle_t publication_handle = new InstanceHandle_t();
    public final SequenceNumber_t publication_sequence_number = new SequenceNumber_t();
    public final GUID_t original_publication_virtual_guid = new GUID_t();
    public final SequenceNumber_t original_publication_virtual_sequence_number =
            new SequenceNumber_t();
    public final SequenceNumber_t publication_virtual_sequence_number = new SequenceNumber_t();

    private Object[] fields() {
        return new Object[] {sample_state, view_state, instance_state, valid_data,
            disposed_generation_count, no_writers_generation_count, sample_rank, generation_rank,
            absolute_generation_rank, source_timestamp, instance_handle, publication_handle,
            publication_sequence_number, original_publication_virtual_guid,
            original_publication_virtual_sequence_number, publication_virtual_sequence_number};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SampleInfo && Arrays.equals(((SampleInfo) o).fields(), fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }

    @Override
    public String toString() {
        return "SampleInfo" + Arrays.toString(fields());
    }
}
