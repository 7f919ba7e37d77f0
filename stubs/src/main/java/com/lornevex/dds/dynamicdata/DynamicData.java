// Stand-in for the DDS Java API's DynamicData: written from its callers in this project.
package com.lornevex.dds.dynamicdata;

import com.lornevex.dds.infrastructure.BadKind;
import com.lornevex.dds.typecode.TypeCode;

import java.io.PrintStream;

/**
 * A sample of a struct type whose members are set and read by name.
 */
public class DynamicData {

    public static final int PROPERTY_DEFAULT = 0;
    public static final int MEMBER_ID_UNSPECIFIED = 0;

    private final TypeCode _type;
    private final Object[] _values;

    /**
     * @param property only {@link #PROPERTY_DEFAULT} is known to this stand-in.
     */
    public DynamicData(TypeCode type, int property) {
        _type = type;
        _values = new Object[type.member_count()];
    }

    /**
     * The member id is not used: members are addressed by name.
     */
    public void set_string(String name, int id, String value) {
        set(name, value);
    }

    /**
     * @return the value, or null when the type lacks the member or it was never set.
     */
    public String get_string(String name, int id) {
        Object value = get(name);
        return value instanceof String ? (String) value : null;
    }

    public void set_int(String name, int id, int value) {
        set(name, value);
    }

    /**
     * @return the value, or 0 when the type lacks the member or it was never set.
     */
    public int get_int(String name, int id) {
        Object value = get(name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    /**
     * Prints each member and its value, one a line, to the stream or else to standard output.
     */
    public void print(PrintStream out, int indent) {
        PrintStream stream = out != null ? out : System.out;
        for (int i = 0; i < _values.length; i++) {
            stream.println(" ".repeat(indent) + _type.member_name(i) + ": " + _values[i]);
        }
    }

    private void set(String name, Object value) {
        try {
            _values[_type.find_member_by_name(name)] = value;
        } catch (BadKind e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    private Object get(String name) {
        try {
            return _values[_type.find_member_by_name(name)];
        } catch (BadKind e) {
            return null;
        }
    }
}
