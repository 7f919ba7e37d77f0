// Stand-in for the DDS Java API's TypeCode: written from its callers in this project.
package com.lornevex.dds.typecode;

import com.lornevex.dds.infrastructure.BadKind;

/**
 * A long, string or struct type. The kind numbers are those of the serialized form read by
 * {@link TypeCodeFactory#create_tc_from_stream}.
 */
public class TypeCode {

    static final int TK_LONG = 1;
    static final int TK_STRING = 2;
    static final int TK_STRUCT = 3;

    public static final TypeCode TC_LONG = new TypeCode(TK_LONG, null, 0, null);

    private final int _kind;
    private final String _name;
    private final int _bound;
    private final StructMember[] _members;

    TypeCode(int kind, String name, int bound, StructMember[] members) {
        _kind = kind;
        _name = name;
        _bound = bound;
        _members = members;
    }

    /**
     * @return the index of the struct member so named.
     * @throws BadKind if this is not a struct or has no such member.
     */
    public int find_member_by_name(String name) throws BadKind {
        for (int i = 0; i < member_count(); i++) {
            if (_members[i]._name.equals(name)) {
                return i;
            }
        }
        throw new BadKind("No member " + name + " in " + this);
    }

    /**
     * @return the number of members of a struct, 0 for other kinds.
     */
    public int member_count() {
        // Non-structs give 0 here, unlike the library, which throws BadKind.
        return _kind == TK_STRUCT ? _members.length : 0;
    }

    public String member_name(int index) {
        // Gives runtime errors here, not the library's BadKind or Bounds.
        return _members[index]._name;
    }

    @Override
    public String toString() {
        switch (_kind) {
            case TK_LONG:
                return "long";
            case TK_STRING:
                return "string<" + _bound + ">";
            default:
                StringBuilder s = new StringBuilder("struct " + _name + " {");
                for (StructMember member : _members) {
                    s.append(' ').append(member._type).append(' ').append(member._name).append(';');
                }
                return s.append(" }").toString();
        }
    }
}
