/*
 * Checks that the client project service puts a server's default workspace under the test data
 * directory, and that an unknown server name becomes a ServiceException.
 */
package com.ralnoro.ta.service.impl;

import static org.junit.Assert.assertEquals;

import com.ralnoro.ta.TestContext;
import com.ralnoro.ta.service.ClientProjectService;
import com.ralnoro.ta.service.ServiceException;

import java.io.File;

import org.junit.Test;

public class ClientProjectServiceImplTest {

    /**
     * Each test instance takes the bean from the one shared context.
     */
    private final ClientProjectService service = TestContext.bean("clientProjectService", ClientProjectService.class);

    @Test
    public void defaultWorkspacePathIsTheServersRootFolder() throws Exception {
        // Built from the data directory that TestContext set.
        String expected = new File(System.getProperty("ta.data.dir"), "workspace/Default").getPath();
        assertEquals(expected, service.getDefaultWorkspacePath("Default"));
    }

    @Test(expected = ServiceException.class)
    public void unknownServerIsAServiceException() throws Exception {
        service.getDefaultWorkspacePath("NoSuchServer");
    }
}
