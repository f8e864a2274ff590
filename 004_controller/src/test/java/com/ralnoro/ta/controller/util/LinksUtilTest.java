/*
 * Checks that LinksUtil builds project links and request URLs rooted at /rest, without the servlet
 * context path.
 */
package com.ralnoro.ta.controller.util;

import static org.junit.Assert.assertEquals;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.ta.controller.jaxb.Project;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class LinksUtilTest {

    @Test
    public void projectLinksStartAtRest() {
        Project project = new Project();
        project.setId("42");
        LinksUtil.addProjectLinks(project, new MockHttpServletRequest());
        // Links are in a fixed order: index 1 is self and index 5 is the ECC import.
        Link self = project.getLinks().get(1);
        assertEquals("/rest/projects/42/", self.getHref());
        assertEquals("self", self.getRel());
        Link importEcc = project.getLinks().get(5);
        assertEquals("POST", importEcc.getMethod());
        assertEquals("/rest/projects/42/importEccProject", importEcc.getHref());
    }

    @Test
    public void requestUrlDropsTheContextPathAndKeepsTheQuery() {
        // The context path "/ta" is removed, and the query string is appended after a question
        // mark.
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/ta/rest/projects/42");
        request.setContextPath("/ta");
        request.setQueryString("offset=0&limit=10");
        assertEquals("/rest/projects/42?offset=0&limit=10", LinksUtil.getRequestUrl(request));
    }
}
