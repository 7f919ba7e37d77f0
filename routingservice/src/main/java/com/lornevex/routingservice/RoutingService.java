/*
 * Wraps one native routing service reached through JNI. The static initializer loads the native
 * library before any instance can exist. The constructor turns a RoutingServiceProperty into a
 * temporary native copy, builds the native service from it, and frees the copy. Each public method
 * passes the stored native handle to a static native call. close releases the handle and zeroes
 * it, so calling close again does nothing.
 */
package com.lornevex.routingservice;

public class RoutingService implements AutoCloseable {
  /**
   * The levels nest by bits: 1, 3 (binary 11) and 15 (binary 1111) each contain every bit of the
   * level below.
   */
  public static final int LOG_VERBOSITY_SILENT = 0;
  public static final int LOG_VERBOSITY_EXCEPTIONS = 1;
  public static final int LOG_VERBOSITY_WARNINGS = 3;
  public static final int LOG_VERBOSITY_INFO = 15;

  private static final String JNI_LIB_NAME = "rtijniroutingservice";
  private static final String DEBUG_TOKEN_CLASS_NAME = "com.lornevex.routingservice.DebugToken";

  static {
    loadLibrary();
  }

  /**
   * The "com.lornevex.debug" property wins over the token class; with either, the library name gains a
   * "d" suffix, e.g. "rtijniroutingserviced".
   */
  static void loadLibrary() {

    String libraryName = JNI_LIB_NAME;
    boolean debug = false;

    String property = System.getProperty("com.lornevex.debug");
    if (property != null) {
      // Boolean.valueOf gives true only for "true" in any letter case, so any other value turns
      // debug off without looking for the token class.
      debug = Boolean.valueOf(property);
    } else {
      try {
        // Only whether the class can be loaded matters; its presence on the classpath is enough to
        // select the debug library.
        Class.forName(DEBUG_TOKEN_CLASS_NAME);
        debug = true;
      } catch (ClassNotFoundException ex) {
        debug = false;
      }
    }

    if (debug) {
      libraryName += "d";
    }

    try {
      System.loadLibrary(libraryName);
    } catch (UnsatisfiedLinkError ule) {
      // The failure is only printed, so a later native call fails with its own
      // UnsatisfiedLinkError instead of failing class loading here.
      System.err.println("***unable to load library " + libraryName);
    }
  }

  /**
   * Handle to the native service; zero means no native object is held.
   */
  private long _nativePointer;

  public RoutingService(RoutingServiceProperty property) {
    long native_property = property.toNative();
    try {
      _nativePointer = RoutingService_new(native_property);
    } finally {
      // The temporary native property is freed whether or not creation succeeds.
      RoutingServiceProperty.deleteNative(native_property);
    }

  }

  @Override
  public void close() {

    // The zero check keeps close from deleting the same native object twice.
    if (_nativePointer != 0) {
      RoutingService_delete(_nativePointer);
      _nativePointer = 0;
    }
  }

  public void start() {
    RoutingService_start(_nativePointer);
  }

  public void stop() {
    RoutingService_stop(_nativePointer);
  }

  public void createEntity(String parentName, String xmlSnippet) {
    RoutingService_create_entity(_nativePointer, parentName, xmlSnippet);
  }

  public void deleteEntity(String entityName) {
    RoutingService_delete_entity(_nativePointer, entityName);
  }

  public String getConfiguration() {
    return RoutingService_get_configuration(_nativePointer);
  }

  // ----------------------------------------------------------------------
  //
  // native
  //
  // ----------------------------------------------------------------------

  private static native long RoutingService_new(long property);

  private static native void RoutingService_delete(long pointer);

  private static native void RoutingService_start(long pointer);

  private static native void RoutingService_stop(long pointer);

  private static native void RoutingService_create_entity(long pointer, String parentName, String xmlSnippet);

  private static native void RoutingService_delete_entity(long pointer, String entityName);

  private static native String RoutingService_get_configuration(long pointer);

}
