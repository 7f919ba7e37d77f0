// Stand-in for the DDS Java API's DataReaderDelegate: written from its callers in this project.
package com.lornevex.dds.topic;

import com.lornevex.dds.typecode.TypeCode;

/**
 * What a reader of one type delegates to.
 */
public class DataReaderDelegate {

    public final TypeCode type;

    public DataReaderDelegate(TypeCode type) {
        this.type = type;
    }
}
