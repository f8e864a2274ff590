/*
 * Stand-in for the service registry client, as this program calls it.
 */
package com.ralnoro.svcs.registry.client;

import java.util.Map;

public interface ServiceRegistryInterface {

    /**
     * The registered services by name.
     */
    Map<String, RegisteredService> getAllServices();
}
