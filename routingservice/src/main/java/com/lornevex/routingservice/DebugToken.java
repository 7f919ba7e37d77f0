package com.lornevex.routingservice;

/**
 * Token used to identify debug version of native library
 */
public class DebugToken {
  /**
   * Never instantiated; only its presence on the classpath is checked.
   */
  private DebugToken() {
  }
}
