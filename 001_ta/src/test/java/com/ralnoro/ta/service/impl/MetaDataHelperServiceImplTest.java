/*
 * Checks that the REST API URL is read from the service registry. In the first test the registry
 * comes from the test context; in the second, a hand-built registry without the needed entry makes
 * the lookup a ServiceException.
 */
package com.ralnoro.ta.service.impl;

import static org.junit.Assert.assertEquals;

import com.ralnoro.svcs.registry.client.local.LocalServiceRegistry;
import com.ralnoro.ta.TestContext;
import com.ralnoro.ta.service.MetaDataHelperService;
import com.ralnoro.ta.service.ServiceException;

import java.util.Collections;

import org.junit.Test;

public class MetaDataHelperServiceImplTest {

    @Test
    public void restUrlComesFromTheRegistry() throws Exception {
        MetaDataHelperService service = TestContext.bean("metaDataHelperService", MetaDataHelperService.class);
        assertEquals("http://localhost:8080/rest", service.getRestApiUrl());
    }

    @Test(expected = ServiceException.class)
    public void missingRegistryEntryIsAServiceException() throws Exception {
        // Built by hand, outside the context, with only an unrelated "Other" entry.
        LocalServiceRegistry registry = new LocalServiceRegistry();
        registry.setServices(Collections.singletonMap("Other", "http://elsewhere"));
        MetaDataHelperServiceImpl service = new MetaDataHelperServiceImpl();
        service.setServiceRegistry(registry);
        service.getRestApiUrl();
    }
}
