package com.ralnoro.ta.servlet;

import static org.junit.Assert.assertEquals;

import com.ralnoro.ta.service.impl.LocalMetaDataHelperServiceImpl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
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

    static MockHttpServletResponse call(String destination) throws Exception {
        MockServletContext servletContext = new MockServletContext();
        StaticWebApplicationContext context = new StaticWebApplicationContext();
        LocalMetaDataHelperServiceImpl metaDataHelperService = new LocalMetaDataHelperServiceImpl();
        metaDataHelperService.setRestApiUrl("http://localhost:8080/rest");
        context.getBeanFactory().registerSingleton("metaDataHelperService", metaDataHelperService);
        context.refresh();
        servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
        CASCrossDomainProxyServlet servlet = new CASCrossDomainProxyServlet();
        servlet.init(new MockServletConfig(servletContext));
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/proxy");
        request.addParameter("sas-commons-destUrl", destination);
        MockHttpServletResponse response = new MockHttpServletResponse();
        servlet.service(request, response);
        return response;
    }
}
