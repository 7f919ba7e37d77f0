// Stand-in for the DDS Java API's DynamicDataTypeSupport: written from its callers in this project.
package com.lornevex.dds.dynamicdata;

import com.lornevex.dds.topic.DataReaderDelegate;
import com.lornevex.dds.typecode.TypeCode;

/**
 * Support for reading samples of one dynamic type.
 */
public class DynamicDataTypeSupport {

    private final TypeCode _type;

    public DynamicDataTypeSupport(TypeCode type, DynamicDataTypeProperty_t properties) {
        _type = type;
    }

    public DataReaderDelegate create_delegateI() {
        return new DataReaderDelegate(_type);
    }
}
