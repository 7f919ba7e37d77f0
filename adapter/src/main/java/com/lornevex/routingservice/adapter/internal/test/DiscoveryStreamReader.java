/*
 * Fake discovery reader that announces one stream and then withdraws it. It builds a struct type
 * with a long and a 128-bounded string member and wraps it in a discovered StreamInfo named
 * DiscoveryTestStream. It hands that out on the first read and a disposed StreamInfo of the same
 * name on the second, and checkTestPassed demands exactly two reads and two loan returns.
 */
package com.lornevex.routingservice.adapter.internal.test;

import com.lornevex.dds.typecode.StructMember;
import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.dds.typecode.TypeCodeFactory;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.infrastructure.StreamInfo;
import com.lornevex.routingservice.adapter.infrastructure.TypeInfo;
import com.lornevex.routingservice.adapter.test.TestException;
import com.lornevex.routingservice.adapter.test.TestableStreamReader;

import java.util.List;
import java.util.Properties;

class DiscoveryStreamReader extends TestableStreamReader
{
    private StreamInfo _streamInfo;
    private int _readCalled = 0;
    private int _returnCalled = 0;
    int _tmp = 1000;

    String _name;

    public DiscoveryStreamReader(String name,
                                 boolean provideNullType)
    {
        super(new Properties());
        _name = name;

        StructMember[] members =
        { new StructMember("testMemberLong", false, (short) -1, true,
                TypeCode.TC_LONG),
          new StructMember("testMemberString", false, (short) -1, false,
                  TypeCodeFactory.get_instance().create_string_tc(128)) };
        TypeCode typeCode = TypeCodeFactory.get_instance().create_struct_tc(
                "DiscoveryTestTypeImpl",
                members);
        // When provideNullType is true the TypeInfo carries a null representation and the struct
        // built above goes unused.
        _streamInfo = StreamInfo.createDiscovered("DiscoveryTestStream", new TypeInfo("DiscoveryTestType", provideNullType ? null : typeCode));
    }

    @Override
	public void read(List<Object> samples, List<Object> infos)
            throws AdapterException
    {
        // _readCalled only advances when a sample was added, so a third read records an error but
        // leaves the count at 2.
        switch (_readCalled) {
            case 0:
                samples.add(_streamInfo);
                break;
            case 1:
                samples.add(StreamInfo.createDisposed(_streamInfo.getStreamName()));
                break;
            default:
                setError("Read called more than twice");
                return;
        }

        _readCalled++;
    }

    @Override
	public void returnLoan(List<Object> samples, List<Object> infos)
            throws AdapterException
    {
        if (_returnCalled > 2) {
            setError("Return called more than twice");
            return;
        }

        // Every accepted call is counted, whether or not a read preceded it.
        _returnCalled++;
    }

    @Override
	public void checkTestPassed()
            throws TestException
    {
        // Both counts are checked and any failure recorded before super.checkTestPassed() runs.
        if (_readCalled != 2) {
            setError("Read not called twice");
        }

        if (_returnCalled != 2) {
            setError("Return not called twice");
        }

        super.checkTestPassed();
    }
}
