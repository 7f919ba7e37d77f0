/*
 * Unchecked subtype of RoutingServiceException with no extra state; both constructors forward to
 * the matching parent constructor.
 */
package com.lornevex.routingservice.infrastructure;

public class OutOfResourcesException extends RoutingServiceException {
  public OutOfResourcesException() {
  }

  public OutOfResourcesException(String message) {
    super(message);
  }
}
