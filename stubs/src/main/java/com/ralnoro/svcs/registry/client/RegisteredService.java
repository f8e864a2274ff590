/*
 * Stand-in for the service registry client: one registered service.
 */
package com.ralnoro.svcs.registry.client;

public class RegisteredService {

    private final String url;

    public RegisteredService(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
