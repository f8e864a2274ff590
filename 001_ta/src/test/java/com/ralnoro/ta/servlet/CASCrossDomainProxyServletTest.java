/*
 * Tests the cross-domain proxy servlet. toQueryString drops the destination parameter and
 * URL-encodes every value. Destinations outside the configured REST prefix get 403. Allowed
 * requests reach a local HTTP server with their method, query, form body and the session id as a
 * jsessionid header. A body answered 401 is sent again. Each servlet is built in a shared mock
 * servlet context whose root web application context holds a metadata helper returning the given
 * prefix.
 */
package com.ralnoro.ta.servlet;

import static org.junit.Assert.assertEquals;

import com.ralnoro.ta.service.impl.LocalMetaDataHelperServiceImpl;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletInputStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

public class CASCrossDomainProxyServletTest {

    @Test
    public void queryStringLeavesOutControlParametersAndEncodesValues() throws Exception {
        Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();
        parameters.put("sas-commons-destUrl", new String[] {"http://x/rest"});
        parameters.put("a", new String[] {"1", "x y"});
        parameters.put("b", new String[] {"&"});
        // The destination parameter is left out. A parameter with two values appears twice, a
        // space becomes "+", and "&" becomes "%26". A null map gives an empty string.
        assertEquals("a=1&a=x+y&b=%26", CASCrossDomainProxyServlet.toQueryString(parameters));
        assertEquals("", CASCrossDomainProxyServlet.toQueryString(null));
    }

    @Test
    public void destinationsOutsideTheRestPrefixAreForbidden() throws Exception {
        // The four destinations are: another port, a host that only begins with the prefix's host,
        // another scheme, and a path climbing out of /rest with "..".
        String[] outside = {"http://localhost:9090/rest/projects", "http://localhost:8080.evil.com/rest/projects",
            "https://localhost:8080/rest/projects", "http://localhost:8080/rest/../admin"};
        for (String destination : outside) {
            // The destination is passed as the assertion message, so a failure shows which one got
            // through.
            assertEquals(destination, 403, call(destination).getStatus());
        }
    }

    @Test
    public void requestsUnderThePrefixReachTheServerWithTheSessionId() throws Exception {
        // The handler echoes the method, the query, the jsessionid header and the body, so one
        // string checks all four reach the server.
        HttpServer server = start(new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(FileCopyUtils.copyToByteArray(exchange.getRequestBody()), "UTF-8");
                byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                        + exchange.getRequestHeaders().getFirst("jsessionid") + " " + body).getBytes("UTF-8");
                exchange.sendResponseHeaders(201, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        try {
            String rest = "http://localhost:" + server.getAddress().getPort() + "/rest";
            MockHttpServletRequest request = request(rest, rest + "/echo?x=1", "POST");
            request.setContentType("application/x-www-form-urlencoded");
            request.addParameter("name", "a b");
            MockHttpServletResponse response = new MockHttpServletResponse();
            servlet(rest).service(request, response);
            assertEquals(201, response.getStatus());
            // The query x=1 stays on the URL, and the form parameter arrives as the body
            // "name=a+b", not as a query.
            assertEquals("POST x=1 " + request.getSession().getId() + " name=a+b", response.getContentAsString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aBodyAnswered401IsSentAgainWithTheRetry() throws Exception {
        final List<String> bodies = new ArrayList<String>();
        HttpServer server = start(new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                bodies.add(new String(FileCopyUtils.copyToByteArray(exchange.getRequestBody()), "UTF-8"));
                // Answers 401 to the first request and 204 to every later one; -1 sends no
                // response body.
                exchange.sendResponseHeaders(bodies.size() == 1 ? 401 : 204, -1);
                exchange.close();
            }
        });
        try {
            String rest = "http://localhost:" + server.getAddress().getPort() + "/rest";
            // The body stream is created once and returned each time. After the first read it is
            // drained, so the second body below matches only if the servlet keeps its own copy.
            MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "PUT", "/proxy") {
                private ServletInputStream body;

                @Override
                public ServletInputStream getInputStream() {
                    // as in a container, the body can be read once
                    if (body == null) {
                        body = super.getInputStream();
                    }
                    return body;
                }
            };
            request.addParameter("sas-commons-destUrl", rest + "/echo");
            request.addParameter("sas-commons-auth", "true");
            request.setContentType("application/json");
            request.setContent("{\"name\":\"a\"}".getBytes("UTF-8"));
            MockHttpServletResponse response = new MockHttpServletResponse();
            servlet(rest).service(request, response);
            assertEquals(204, response.getStatus());
            // Two entries show the request was sent twice, with the same body both times.
            assertEquals(Arrays.asList("{\"name\":\"a\"}", "{\"name\":\"a\"}"), bodies);
        } finally {
            server.stop(0);
        }
    }

    /**
     * A started server that answers under /rest/echo with the given handler.
     */
    private static HttpServer start(HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, which the tests read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/rest/echo", handler);
        server.start();
        return server;
    }

    static MockHttpServletResponse call(String destination) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        servlet("http://localhost:8080/rest").service(request("http://localhost:8080/rest", destination, "GET"), response);
        return response;
    }

    /**
     * Shared by every servlet built here; each servlet call replaces its root context attribute.
     */
    private static final MockServletContext servletContext = new MockServletContext();

    /**
     * The proxy servlet, in a web app whose REST URL prefix is the given one.
     */
    static CASCrossDomainProxyServlet servlet(String restUrl) throws Exception {
        StaticWebApplicationContext context = new StaticWebApplicationContext();
        LocalMetaDataHelperServiceImpl metaDataHelperService = new LocalMetaDataHelperServiceImpl();
        metaDataHelperService.setRestApiUrl(restUrl);
        context.getBeanFactory().registerSingleton("metaDataHelperService", metaDataHelperService);
        context.refresh();
        // The servlet gets the web application context through this attribute during init, so it
        // must be set before the init call below.
        servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
        CASCrossDomainProxyServlet servlet = new CASCrossDomainProxyServlet();
        servlet.init(new MockServletConfig(servletContext));
        return servlet;
    }

    private static MockHttpServletRequest request(String restUrl, String destination, String method) {
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, method, "/proxy");
        request.addParameter("sas-commons-destUrl", destination);
        return request;
    }
}
