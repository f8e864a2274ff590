/*
 * Starts the web app in an embedded Jetty server and calls it over AMF, as the rich client does.
 * Creating a concept that already exists must come back as a fault with code OBJECT_EXISTS that
 * carries the existing object.
 */
package com.ralnoro.ta.flex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralnoro.ta.TestContext;
import com.ralnoro.ta.controller.ProjectControllerTest;
import com.ralnoro.ta.dto.ConceptDTO;
import com.ralnoro.ta.service.ConceptService;

import flex.messaging.io.amf.ASObject;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;
import flex.messaging.messages.ErrorMessage;
import flex.messaging.messages.RemotingMessage;

import java.util.Map;
import java.util.UUID;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * A remoting call of the rich client, through the web app's message broker.
 */
public class FlexRemotingTest {

    @Test
    public void anObjectThatExistsReachesTheClientAsAFaultWithTheObject() throws Exception {
        String projectId = ProjectControllerTest.createProject("Flex");
        ConceptDTO concept = new ConceptDTO();
        concept.setName("Brand");
        TestContext.bean("conceptService", ConceptService.class).create(projectId, concept);

        // Port 0 lets Jetty choose a free port, which is read back from the first connector when
        // connecting.
        Server server = new Server(0);
        WebAppContext webApp = new WebAppContext("004_controller/src/main/webapp", "/");
        // Parent-first class loading makes the web app use the classes already on the test
        // classpath.
        webApp.setParentLoaderPriority(true);
        server.setHandler(webApp);
        server.start();
        try {
            AMFConnection amf = new AMFConnection();
            // Results stay generic ASObject maps instead of typed classes, which the cast on the
            // fault data relies on.
            amf.setInstantiateTypes(false);
            amf.connect("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/messagebroker/amf");
            // A plain call first proves the broker route works and returns the default workspace
            // path.
            assertEquals(System.getProperty("ta.data.dir") + "/workspace/Default",
                    amf.call("clientProjectService.getDefaultWorkspacePath", "Default"));

            RemotingMessage message = new RemotingMessage();
            message.setMessageId(UUID.randomUUID().toString());
            message.setDestination("conceptService");
            message.setOperation("create");
            // Sends the same concept the test already created, so the create has to fail.
            message.setBody(new Object[] {projectId, concept});
            try {
                amf.call("null", message);
                fail("The concept was created twice.");
            } catch (ServerStatusException e) {
                // The fault arrives as a ServerStatusException whose data is the server's
                // ErrorMessage; extendedData holds the existing object under obj.
                ErrorMessage error = (ErrorMessage) e.getData();
                assertEquals("OBJECT_EXISTS", error.faultCode);
                assertEquals("Brand", ((ASObject) ((Map<?, ?>) error.extendedData).get("obj")).get("name"));
            }
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
