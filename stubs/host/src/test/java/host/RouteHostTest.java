package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lornevex.routingservice.adapter.DiscoveryConnection;
import com.lornevex.routingservice.adapter.StreamReader;
import com.lornevex.routingservice.adapter.internal.test.DiscoveryTestAdapter;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The host runs each adapter job's route file, and reports each way a job fails.
 */
public class RouteHostTest {

    /**
     * Runs a file of routes/ with keys changed in pairs (a null value removes the key).
     *
     * @return the exit code on the first line, then what was printed.
     */
    private static String run(String file, String... changes) throws IOException {
        Properties route = new Properties();
        try (Reader reader = new FileReader("routes/" + file)) {
            route.load(reader);
        }
        for (int i = 0; i < changes.length; i += 2) {
            if (changes[i + 1] == null) {
                route.remove(changes[i]);
            } else {
                route.setProperty(changes[i], changes[i + 1]);
            }
        }
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            return new RouteHost(route).run() + "\n" + printed;
        } finally {
            System.setOut(out);
        }
    }

    private static void assertPrinted(String printed, int exitCode, String... expected) {
        assertTrue(printed, printed.startsWith(exitCode + "\n"));
        for (String line : expected) {
            assertTrue(printed, printed.contains(line));
        }
    }

    @Test
    public void basicRoutesItsMessage() throws IOException {
        assertPrinted(run("basic.properties"), 0, "input adapter BasicTestAdapter 1.0.1.0",
                "output adapter BasicTestAdapter 1.0.1.0", "routed 1 samples", "input PASSED",
                "output PASSED");
        // The adapter's DebugToken is on the classpath, so the listener loaded the debug library.
        assertTrue(Files.readString(Path.of("/proc/self/maps")).contains("/librtirsjniadapterd.so"));
    }

    @Test
    public void sampleInfoArrivesUnchanged() throws IOException {
        assertPrinted(run("sampleinfo.properties"), 0, "routed 1 samples");
    }

    @Test
    public void throughputGeneratorFeedsTestAdapter() throws IOException {
        assertPrinted(run("thruput.properties"), 0, "routed 1000 samples, 2000 in all",
                "routed 0 samples");
    }

    @Test
    public void updateReachesEveryEntity() throws IOException {
        assertPrinted(run("update.properties"), 0, "input PASSED", "output PASSED");
    }

    @Test
    public void discoveryReportsStreams() throws IOException {
        String printed = run("discovery.properties");
        assertPrinted(printed, 0);
        assertEquals(4, printed.split("discovered DiscoveryTestStream \\(DiscoveryTestType\\)").length - 1);
        assertEquals(4, printed.split("disposed DiscoveryTestStream").length - 1);
    }

    @Test
    public void discoveryReadersNotifyTheirOwnListeners() throws Exception {
        CompletableFuture<StreamReader> input = new CompletableFuture<>();
        CompletableFuture<StreamReader> output = new CompletableFuture<>();
        DiscoveryConnection connection = (DiscoveryConnection) new DiscoveryTestAdapter(
                new Properties()).createConnection("c", "", input::complete, output::complete,
                new Properties());
        StreamReader inputReader = connection.getInputStreamDiscoveryReader();
        StreamReader outputReader = connection.getOutputStreamDiscoveryReader();
        assertSame(inputReader, input.get(10, TimeUnit.SECONDS));
        assertSame(outputReader, output.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void basicFailures() throws IOException {
        assertPrinted(run("basic.properties", "output.ExpectedMessage", "Bye"), 1,
                "Unexpected sample with message Hello, World! instead of Bye",
                "output FAILED", "Received 0 with member2='Bye' (expecting 1)");
        assertPrinted(run("basic.properties", "input.adapter.TestProperty", null), 1,
                "IllegalArgumentException: TestProperty");
    }

    @Test
    public void throughputFailures() throws IOException {
        assertPrinted(run("thruput.properties", "output.MinExpectedSamples", "1",
                "output.MaxExpectedSamples", "1000"), 1,
                "Thruput: Expected number of samples between 1 and 1000 but got 2000");
        assertPrinted(run("thruput.properties", "output.TestLongField", "member1",
                "output.TestLongValue", "7"), 1,
                "Thruput: Expected number of samples between 2000 and 2000 but got 1");
        assertPrinted(run("thruput.properties", "input.adapter",
                "com.lornevex.routingservice.adapter.test.TestAdapter"), 1,
                "AdapterException: Adapter does not support readers");
    }

    @Test
    public void updateFailsWithoutItsUpdate() throws IOException {
        assertPrinted(run("update.properties", "update.Color", null), 1,
                "Expecting 'Blue' as the value for property 'Color' but got the value 'Red'");
    }
}
