/*
 * Runs RoutingService on configurations built from a temporary file plus configuration strings. It
 * checks that createEntity and deleteEntity add and remove a session under a domain route, as seen
 * through getConfiguration. Unknown service names, missing files and unknown entity paths throw
 * RoutingServiceException. So does any call made after close, while close itself may be called
 * twice. It also checks that check_native_internal turns from false to true once serviceName and
 * serviceVerbosity are set.
 */
package com.lornevex.routingservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lornevex.routingservice.infrastructure.RoutingServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * RoutingService and RoutingServiceProperty over the native stand-in.
 */
public class RoutingServiceTest {

    private static final String SERVICE = "<routing_service name=\"Svc\">"
            + "<domain_route name=\"Route\"><session name=\"Session\"/></domain_route>"
            + "</routing_service>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A file holding another service, and the service itself as a configuration string.
     */
    private RoutingServiceProperty property(String serviceName) throws IOException {
        File file = folder.newFile();
        // The file alone leaves the dds element open and holds only the service Other; the strings
        // below add Svc and the closing tag, so Svc can only come from cfgStrings.
        Files.writeString(file.toPath(), "<dds><routing_service name=\"Other\"/>");
        RoutingServiceProperty property = new RoutingServiceProperty();
        property.cfgFile = file.getPath();
        property.cfgStrings = new String[] {SERVICE, "</dds>"};
        property.serviceName = serviceName;
        property.serviceVerbosity = RoutingService.LOG_VERBOSITY_SILENT;
        return property;
    }

    @Test
    public void entitiesComeAndGoInTheConfiguration() throws IOException {
        try (RoutingService service = new RoutingService(property("Svc"))) {
            service.start();
            // getConfiguration returns just this service's XML, exactly as written in SERVICE, and
            // not the whole file with Other.
            assertEquals(SERVICE, service.getConfiguration());

            service.createEntity("Svc::Route", "<session name=\"Added\"><x/></session>");
            // The added session becomes the route's first child, ahead of the existing Session,
            // and keeps its inner <x/>.
            assertEquals(SERVICE.replace("<session", "<session name=\"Added\"><x/></session><session"),
                    service.getConfiguration());

            // Entities are named as parent::name, so the session added under Svc::Route is removed
            // as Svc::Route::Added.
            service.deleteEntity("Svc::Route::Added");
            assertEquals(SERVICE, service.getConfiguration());
            service.stop();
        }
    }

    @Test
    public void unknownNamesAndFilesThrow() throws IOException {
        // A service name found in neither the file nor the strings fails in the constructor,
        // before start is ever reached.
        assertThrows(RoutingServiceException.class, () -> new RoutingService(property("Nope")));

        RoutingServiceProperty missing = new RoutingServiceProperty();
        missing.cfgFile = "no-such.xml";
        missing.serviceName = "Svc";
        RoutingServiceException e = assertThrows(RoutingServiceException.class,
                () -> new RoutingService(missing));
        // The message is also the assertion's text, so it is shown whenever it lacks the file
        // name.
        assertTrue(e.getMessage(), e.getMessage().contains("no-such.xml"));

        try (RoutingService service = new RoutingService(property("Svc"))) {
            assertThrows(RoutingServiceException.class,
                    () -> service.createEntity("Svc::Nope", "<session name=\"S\"/>"));
            assertThrows(RoutingServiceException.class, () -> service.deleteEntity("Svc::Nope"));
            // A failed create or delete leaves the configuration exactly as it was.
            assertEquals(SERVICE, service.getConfiguration());
        }
    }

    @Test
    public void callsAfterCloseThrow() throws IOException {
        RoutingService service = new RoutingService(property("Svc"));
        service.close();
        // A second close does not throw; only the calls after it, such as start and
        // getConfiguration, do.
        service.close();

        assertThrows(RoutingServiceException.class, service::start);
        assertThrows(RoutingServiceException.class, service::getConfiguration);
    }

    @Test
    public void checkNativeSeesSetFields() {
        RoutingServiceProperty property = new RoutingServiceProperty();
        assertFalse(property.check_native_internal(2));
        assertFalse(property.check_native_internal(4));

        property.serviceName = "Svc";
        property.serviceVerbosity = RoutingService.LOG_VERBOSITY_INFO;
        assertTrue(property.check_native_internal(2));
        assertTrue(property.check_native_internal(4));
    }
}
