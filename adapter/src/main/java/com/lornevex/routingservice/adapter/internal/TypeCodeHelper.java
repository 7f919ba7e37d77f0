/*
 * Static helpers that let native code build Java-side type objects and exchange sample metadata
 * with them. createTypeCode decodes a CDR-serialized type description into a TypeCode, and
 * createDataReaderDelegate wraps such a TypeCode in a DynamicData type support to obtain a reader
 * delegate. The two SampleInfo methods move four metadata fields between a Java SampleInfo and the
 * native addresses passed in, one method per direction.
 */
package com.lornevex.routingservice.adapter.internal;

import com.lornevex.dds.cdr.CdrInputStream;
import com.lornevex.dds.dynamicdata.DynamicDataTypeProperty_t;
import com.lornevex.dds.dynamicdata.DynamicDataTypeSupport;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.topic.DataReaderDelegate;
import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.dds.typecode.TypeCodeFactory;

/**
 *
 * Class to cross between C and Java type systems.
 */
 
public class TypeCodeHelper {

    /**
     * isBigEndian must describe the byte order the bytes were written in, since the stream reads
     * every multi-byte value with that order.
     */
    public static TypeCode createTypeCode(byte[] serializedTypeCode,
                                          boolean isBigEndian) {
        CdrInputStream cdrInput = new CdrInputStream(serializedTypeCode, isBigEndian);

        return TypeCodeFactory.get_instance().create_tc_from_stream(cdrInput);
    }

    public static DataReaderDelegate createDataReaderDelegate(TypeCode typeCode,
                                                              DynamicDataTypeProperty_t properties) {
        // The DynamicDataTypeSupport is only used to make the delegate and is not kept.
        return new DynamicDataTypeSupport(typeCode, properties).create_delegateI();
    }

    public static void sampleInfoPushToNative(SampleInfo sampleInfo,
                                              long sourceTimestampPtr,
                                              long instanceHandlePtr,
                                              long originalPublicationVirtualGuidPtr,
                                              long originalPublicationVirtualSequenceNumberPtr) {
        // Only the four address-backed fields are handed over; instance_state and valid_data are
        // not sent in this direction.
        sampleInfo.source_timestamp.
                push_to_nativeI(sourceTimestampPtr);
        sampleInfo.instance_handle.
                push_to_nativeI(instanceHandlePtr);
        sampleInfo.original_publication_virtual_guid.
                push_to_nativeI(originalPublicationVirtualGuidPtr);
        sampleInfo.original_publication_virtual_sequence_number.
                push_to_nativeI(originalPublicationVirtualSequenceNumberPtr);
    }


    public static void sampleInfoPullFromNative(SampleInfo sampleInfo,
                                                int instanceState,
                                                boolean validData,
                                                long sourceTimestampPtr,
                                                long instanceHandlePtr,
                                                long originalPublicationVirtualGuidPtr,
                                                long originalPublicationVirtualSequenceNumberPtr) {
        // The two plain fields come straight from the arguments, while the four structured fields
        // are filled from the native addresses given, each pointer paired with the field of the
        // same name.
        sampleInfo.instance_state = instanceState;
        sampleInfo.valid_data = validData;
        sampleInfo.source_timestamp.
                pull_from_nativeI(sourceTimestampPtr);
        sampleInfo.instance_handle.
                pull_from_nativeI(instanceHandlePtr);
        sampleInfo.original_publication_virtual_guid.
                pull_from_nativeI(originalPublicationVirtualGuidPtr);
        sampleInfo.original_publication_virtual_sequence_number.
                pull_from_nativeI(originalPublicationVirtualSequenceNumberPtr);
    }

}
