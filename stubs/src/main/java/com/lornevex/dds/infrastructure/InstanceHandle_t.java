// Stand-in for the DDS Java API's InstanceHandle_t: written from its callers in this project.
package com.lornevex.dds.infrastructure;

/**
 * A handle of an instance: 16 value bytes, laid out in native memory like a GUID.
 */
public class InstanceHandle_t extends GUID_t {

    public byte[] get_valuesI() {
        return value;
    }
}
