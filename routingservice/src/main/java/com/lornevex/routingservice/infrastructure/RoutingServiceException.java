/*
 * Unchecked base exception for the package, thrown for example when a native property cannot be
 * allocated.
 */
package com.lornevex.routingservice.infrastructure;

/**
 * RuntimeException class for RoutingService
 */
public class RoutingServiceException extends RuntimeException {

  public RoutingServiceException() {
  }

  public RoutingServiceException(String message) {
    super(message);
  }
}
