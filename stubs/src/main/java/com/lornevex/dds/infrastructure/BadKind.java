// Stand-in for the DDS Java API's BadKind: written from its callers in this project.
package com.lornevex.dds.infrastructure;

/**
 * Thrown when a type code is asked for something its kind does not have.
 */
public class BadKind extends Exception {

    public BadKind(String message) {
        super(message);
    }
}
