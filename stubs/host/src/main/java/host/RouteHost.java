// Stand-in for the routing service program: a small host that loads Java adapters and runs one
// route through them, doing the host's part and no more. It is not the routing service.
package host;

import com.lornevex.dds.typecode.StructMember;
import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.dds.typecode.TypeCodeFactory;
import com.lornevex.routingservice.adapter.Adapter;
import com.lornevex.routingservice.adapter.Connection;
import com.lornevex.routingservice.adapter.DiscoveryConnection;
import com.lornevex.routingservice.adapter.Entity;
import com.lornevex.routingservice.adapter.Session;
import com.lornevex.routingservice.adapter.StreamReader;
import com.lornevex.routingservice.adapter.StreamReaderListener;
import com.lornevex.routingservice.adapter.StreamWriter;
import com.lornevex.routingservice.adapter.infrastructure.AdapterException;
import com.lornevex.routingservice.adapter.infrastructure.StreamInfo;
import com.lornevex.routingservice.adapter.infrastructure.TypeInfo;
import com.lornevex.routingservice.adapter.infrastructure.Version;
import com.lornevex.routingservice.adapter.internal.StreamReaderListenerImpl;
import com.lornevex.routingservice.adapter.test.TestableAdapter;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs the route file given as its argument (Java properties, see the README) and exits 0 when
 * both adapters passed their test, 1 otherwise.
 */
public class RouteHost {

    /**
     * The type of every routed stream: what the throughput generator writes.
     */
    private static final TypeCode ROUTE_TYPE = TypeCodeFactory.get_instance().create_struct_tc(
            "RouteType", new StructMember[] {
                new StructMember("member1", false, (short) -1, true, TypeCode.TC_LONG),
                new StructMember("member2", false, (short) -1, false,
                        TypeCodeFactory.get_instance().create_string_tc(255))});

    /**
     * What each listener handle stands for.
     */
    private static final Map<Long, Handler> _handlers = new ConcurrentHashMap<>();
    private static final AtomicLong _lastHandle = new AtomicLong();

    /**
     * Handles one notification of a reader.
     */
    private interface Handler {
        void handle(StreamReader reader) throws AdapterException;
    }

    /**
     * One side of the route: its adapter, connection, session and reader or writer.
     */
    private static class Side {
        String _name;
        Adapter _adapter;
        Properties _properties;
        Connection _connection;
        Session _session;
        Entity _stream;
    }

    private final Properties _route;
    private int _routed = 0;

    RouteHost(Properties route) {
        _route = route;
    }

    public static void main(String[] args) throws IOException {
        Properties route = new Properties();
        try (Reader reader = new FileReader(args[0])) {
            route.load(reader);
        }
        System.exit(new RouteHost(route).run());
    }

    /**
     * Called through the native stand-in of StreamReaderListenerImpl on each notification.
     */
    public static void onDataAvailable(StreamReader reader, long handle) {
        try {
            _handlers.get(handle).handle(reader);
        } catch (Exception e) {
            System.out.println("notification FAILED: " + messages(e));
        }
    }

    /**
     * Creates both sides and the route, lets it run, updates, deletes and checks everything.
     *
     * @return 0 when both adapters passed, 1 otherwise.
     */
    int run() {
        Side input = new Side();
        Side output = new Side();
        try {
            create(input, "input");
            create(output, "output");
            String stream = _route.getProperty("stream");
            if (stream != null) {
                StreamInfo info = StreamInfo.createDiscovered(stream,
                        new TypeInfo(stream + "Type", ROUTE_TYPE));
                StreamWriter writer = output._connection.createStreamWriter(output._session, info,
                        output._properties);
                output._stream = writer;
                StreamReaderListener listener = listener(reader -> route(reader, writer));
                input._stream = input._connection.createStreamReader(input._session, info,
                        input._properties, listener);
                int reads = Integer.parseInt(_route.getProperty("reads", "0"));
                for (int i = 0; i < reads; i++) {
                    listener.onDataAvailable((StreamReader) input._stream);
                }
            }
            Thread.sleep(1000L * Integer.parseInt(_route.getProperty("seconds", "0")));
            Properties update = subset("update.");
            if (!update.isEmpty()) {
                update(input, update);
                update(output, update);
            }
            if (input._stream != null) {
                input._connection.deleteStreamReader((StreamReader) input._stream);
                output._connection.deleteStreamWriter((StreamWriter) output._stream);
            }
            for (Side side : new Side[] {input, output}) {
                side._connection.deleteSession(side._session);
                side._adapter.deleteConnection(side._connection);
            }
        } catch (Exception e) {
            System.out.println("FAILED: " + messages(e));
            return 1;
        }
        return passed(input) & passed(output) ? 0 : 1;
    }

    /**
     * Creates the side's adapter, with its own properties and the host's verbosity and version,
     * prints the adapter's version, then creates its connection and session with the side's
     * other properties.
     */
    private void create(Side side, String name) throws Exception {
        side._name = name;
        Properties adapterProperties = subset(name + ".adapter.");
        adapterProperties.setProperty("rti.routingservice.verbosity",
                _route.getProperty("verbosity", "exception"));
        adapterProperties.setProperty("rti.routingservice.version", "1.0.0");
        side._properties = subset(name + ".");
        side._properties.keySet().removeIf(
                key -> key.equals("adapter") || key.toString().startsWith("adapter."));
        side._adapter = (Adapter) Class.forName(_route.getProperty(name + ".adapter"))
                .getConstructor(Properties.class).newInstance(adapterProperties);
        Version version = side._adapter.getVersion();
        System.out.println(name + " adapter " + side._adapter.getClass().getSimpleName() + " "
                + version.getMajorNumber() + "." + version.getMinorNumber() + "."
                + version.getReleaseNumber() + "." + version.getRevisionNumber());
        side._connection = side._adapter.createConnection(name, "RouteHost",
                listener(RouteHost::discover), listener(RouteHost::discover), side._properties);
        if (side._connection instanceof DiscoveryConnection) {
            ((DiscoveryConnection) side._connection).getInputStreamDiscoveryReader();
            ((DiscoveryConnection) side._connection).getOutputStreamDiscoveryReader();
        }
        side._session = side._connection.createSession(side._properties);
    }

    /**
     * The route's properties whose keys start with the prefix, the prefix taken off.
     */
    private Properties subset(String prefix) {
        Properties subset = new Properties();
        for (String key : _route.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                subset.setProperty(key.substring(prefix.length()), _route.getProperty(key));
            }
        }
        return subset;
    }

    /**
     * A listener whose handle stands for the handler.
     */
    private static StreamReaderListener listener(Handler handler) {
        long handle = _lastHandle.incrementAndGet();
        _handlers.put(handle, handler);
        return new StreamReaderListenerImpl(handle);
    }

    private synchronized void route(StreamReader reader, StreamWriter writer)
            throws AdapterException {
        List<Object> samples = new ArrayList<>();
        List<Object> infos = new ArrayList<>();
        reader.read(samples, infos);
        try {
            if (!samples.isEmpty()) {
                writer.write(samples, infos);
            }
        } finally {
            reader.returnLoan(samples, infos);
        }
        _routed += samples.size();
        System.out.println("routed " + samples.size() + " samples, " + _routed + " in all");
    }

    private static void discover(StreamReader reader) throws AdapterException {
        List<Object> streams = new ArrayList<>();
        List<Object> infos = new ArrayList<>();
        reader.read(streams, infos);
        for (Object o : streams) {
            StreamInfo stream = (StreamInfo) o;
            System.out.println(stream.isDisposed() ? "disposed " + stream.getStreamName()
                    : "discovered " + stream.getStreamName() + " ("
                            + stream.getTypeInfo().getTypeName() + ")");
        }
        reader.returnLoan(streams, infos);
    }

    /**
     * Hands each entity of the side its properties with the update's added.
     */
    private static void update(Side side, Properties update) throws AdapterException {
        Properties updated = new Properties();
        updated.putAll(side._properties);
        updated.putAll(update);
        for (Entity entity : new Entity[] {side._connection, side._session, side._stream}) {
            if (entity != null) {
                entity.update(updated);
            }
        }
    }

    private static boolean passed(Side side) {
        try {
            ((TestableAdapter) side._adapter).checkTestPassed();
            System.out.println(side._name + " PASSED");
            return true;
        } catch (Exception e) {
            System.out.println(side._name + " FAILED: " + messages(e));
            return false;
        }
    }

    /**
     * Every message down the cause chain.
     */
    private static String messages(Throwable e) {
        StringBuilder s = new StringBuilder(e.toString());
        for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
            s.append(System.lineSeparator()).append("  caused by ").append(cause);
        }
        return s.toString();
    }
}
