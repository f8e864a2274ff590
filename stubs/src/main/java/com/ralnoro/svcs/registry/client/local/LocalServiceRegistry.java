/*
 * Stand-in for the service registry: serves the entries it is configured with, name to URL.
 */
package com.ralnoro.svcs.registry.client.local;

import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.util.HashMap;
import java.util.Map;

public class LocalServiceRegistry implements ServiceRegistryInterface {

    private final Map<String, RegisteredService> services = new HashMap<String, RegisteredService>();

    public void setServices(Map<String, String> urls) {
        for (Map.Entry<String, String> entry : urls.entrySet()) {
            services.put(entry.getKey(), new RegisteredService(entry.getValue()));
        }
    }

    @Override
    public Map<String, RegisteredService> getAllServices() {
        return services;
    }
}
