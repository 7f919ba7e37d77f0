/*
 * Holds service settings in public fields with defaults, and converts them into a native property
 * object. toNative allocates the native object and has a native instance method fill it from this
 * object. The caller owns the returned pointer and must free it with deleteNative, as the
 * RoutingService constructor and check_native_internal do in finally blocks.
 */
package com.lornevex.routingservice;

import com.lornevex.routingservice.infrastructure.RoutingServiceException;

public class RoutingServiceProperty {

  public String cfgFile;
  public String[] cfgStrings;
  public String serviceName;
  public String applicationName;
  /**
   * Both verbosities default to the exceptions level, 1.
   */
  public int serviceVerbosity = RoutingService.LOG_VERBOSITY_EXCEPTIONS;
  public int ddsVerbosity = RoutingService.LOG_VERBOSITY_EXCEPTIONS;
  public int domainIdBase = 0;
  public String transformationSearchPath;
  public boolean dontStartService = false;
  public boolean enableAdministration = false;
  public int administrationDomainId = 0;
  public boolean enableMonitoring = false;
  public int monitoringDomainId = 0;
  public boolean skipDefaultFiles = false;
  public boolean identifyExecution = false;
  public boolean use42eAlignment = false;
  public String licenseFileName;

  /**
   * The zero check runs before the to-native call, so a failed allocation throws here.
   */
  long toNative() {
    long native_ptr = RoutingServiceProperty_new();
    if (native_ptr == 0) {
      throw new RoutingServiceException("Error creating native property");
    }
    RoutingServiceProperty_to_native(native_ptr);
    return native_ptr;
  }

  static void deleteNative(long native_ptr) {
    RoutingServiceProperty_delete(native_ptr);
  }

  // ----------------------------------------------------------------------
  //
  // native
  //
  // ----------------------------------------------------------------------

  private static native long RoutingServiceProperty_new();

  private static native void RoutingServiceProperty_delete(long nativePtr);

  /**
   * Not static, so the native side receives this object along with the pointer.
   */
  private native void RoutingServiceProperty_to_native(long nativePtr);

  public boolean check_native_internal(long test_id) {
    // Loads the native library before any native call on this object.
    RoutingService.loadLibrary();
    // toNative runs outside the try, so if it throws there is no pointer to free.
    long native_ptr = toNative();
    // The native property is deleted even when the native check throws.
    try {
      return RoutingServiceProperty_check_native(native_ptr, test_id);
    } finally {
      deleteNative(native_ptr);
    }
  }

  private static native boolean RoutingServiceProperty_check_native(long nativePtr, long testId);
}
