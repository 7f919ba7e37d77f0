// Stand-in for the DDS Java API's TypeCodeFactory: written from its callers in this project.
package com.lornevex.dds.typecode;

import com.lornevex.dds.cdr.CdrInputStream;

/**
 * Creates type codes, by hand or from their serialized form.
 */
public class TypeCodeFactory {

    private static final TypeCodeFactory INSTANCE = new TypeCodeFactory();

    public static TypeCodeFactory get_instance() {
        return INSTANCE;
    }

    public TypeCode create_string_tc(int bound) {
        return new TypeCode(TypeCode.TK_STRING, null, bound, null);
    }

    public TypeCode create_struct_tc(String name, StructMember[] members) {
        return new TypeCode(TypeCode.TK_STRUCT, name, 0, members.clone());
    }

    /**
     * Reads a type: its kind; then a string's bound, or a struct's name, member count and, for
     * each member, its name, key flag and type in this same form.
     */
    public TypeCode create_tc_from_stream(CdrInputStream in) {
        int kind = in.read_long();
        switch (kind) {
            case TypeCode.TK_LONG:
                return TypeCode.TC_LONG;
            case TypeCode.TK_STRING:
                return create_string_tc(in.read_long());
            case TypeCode.TK_STRUCT:
                String name = in.read_string();
                StructMember[] members = new StructMember[in.read_long()];
                for (int i = 0; i < members.length; i++) {
                    String memberName = in.read_string();
                    boolean key = in.read_long() != 0;
                    members[i] = new StructMember(memberName, false, (short) -1, key,
                            create_tc_from_stream(in));
                }
                return create_struct_tc(name, members);
            default:
                throw new IllegalArgumentException("Unknown type kind " + kind);
        }
    }
}
