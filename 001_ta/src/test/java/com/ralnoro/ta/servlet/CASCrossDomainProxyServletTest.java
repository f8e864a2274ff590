package com.ralnoro.ta.servlet;

import static org.junit.Assert.assertEquals;

import com.ralnoro.ta.service.impl.LocalMetaDataHelperServiceImpl;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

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
        assertEquals("a=1&a=x+y&b=%26", CASCrossDomainProxyServlet.toQueryString(parameters));
        assertEquals("", CASCrossDomainProxyServlet.toQueryString(null));
    }

    @Test
    public void destinationsOutsideTheRestPrefixAreForbidden() throws Exception {
        String[] outside = {"http://localhost:9090/rest/projects", "http://localhost:8080.evil.com/rest/projects",
            "https://localhost:8080/rest/projects", "http://localhost:8080/rest/../admin"};
        for (String destination : outside) {
            assertEquals(destination, 403, call(destination).getStatus());
        }
    }

    @Test
    public void requestsUnderThePrefixReachTheServerWithTheSessionId() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/rest/echo", new HttpHandler() {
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
        server.start();
        try {
            String rest = "http://localhost:" + server.getAddress().getPort() + "/rest";
            MockHttpServletRequest request = request(rest, rest + "/echo?x=1", "POST");
            request.setContentType("application/x-www-form-urlencoded");
            request.addParameter("name", "a b");
            MockHttpServletResponse response = new MockHttpServletResponse();
            servlet(rest).service(request, response);
            assertEquals(201, response.getStatus());
            assertEquals("POST x=1 " + request.getSession().getId() + " name=a+b", response.getContentAsString());
        } finally {
            server.stop(0);
        }
    }

    static MockHttpServletResponse call(String destination) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        servlet("http://localhost:8080/rest").service(request("http://localhost:8080/rest", destination, "GET"), response);
        return response;
    }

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
