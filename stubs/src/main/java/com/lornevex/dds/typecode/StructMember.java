// Stand-in for the DDS Java API's StructMember: written from its callers in this project.
package com.lornevex.dds.typecode;

/**
 * One member of a struct type.
 */
public class StructMember {

    final String _name;
    final TypeCode _type;

    /**
     * The pointer, bits and key flags are accepted and play no part in this stand-in.
     */
    public StructMember(String name, boolean pointer, short bits, boolean key, TypeCode type) {
        _name = name;
        _type = type;
    }
}
