import com.lornevex.routingservice.RoutingService;
import com.lornevex.routingservice.RoutingServiceProperty;

/**
 * Runs a routing service from a configuration file: starts it, adds an entity, prints the
 * configuration, deletes the entity, prints it again, stops and closes.
 * <p>
 * Arguments: configuration file, service name, and optionally a parent name and an XML snippet
 * (the entity to add under that parent).
 */
public class RoutingServiceExample {

    /**
     * At least two arguments are required: fewer throw ArrayIndexOutOfBoundsException before
     * anything is created. The try-with-resources closes the service even when start or an entity
     * call throws; stop runs only on the normal path.
     */
    public static void main(String[] args) {
        RoutingServiceProperty property = new RoutingServiceProperty();
        property.cfgFile = args[0];
        property.serviceName = args[1];
        try (RoutingService service = new RoutingService(property)) {
            service.start();
            // The entity is only added when both a parent name and a snippet are given; a parent
            // name alone is ignored.
            if (args.length > 3) {
                service.createEntity(args[2], args[3]);
                System.out.println(service.getConfiguration());
                // The entity's full name: its parent's, then the snippet's name attribute.
                String name = args[3].replaceFirst("(?s)^[^>]*?\\sname=[\"']([^\"']*).*$", "$1");
                // Example: parent "Svc::Route" and snippet <session name="Added">...</session>
                // give "Svc::Route::Added". The name must be in the first tag; with none there the
                // pattern matches nothing and the whole snippet is used.
                service.deleteEntity(args[2] + "::" + name);
            }
            System.out.println(service.getConfiguration());
            service.stop();
        }
    }
}
