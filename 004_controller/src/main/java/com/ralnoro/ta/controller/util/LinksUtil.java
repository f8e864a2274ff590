/*
 * Builds hypermedia links and attaches them to JAXB response models, so project, concept, category
 * and topic responses point at the projects collection, their owning project and related
 * sub-resources. Most URLs are formed by appending ids and segment names from
 * TextAnalyticsAPIConstants to the projects root, and each Link carries an HTTP method name, a
 * relationship and a path. The add methods change the model passed in, and some return the URL
 * they built so callers can derive further links from it.
 */
package com.ralnoro.ta.controller.util;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.ta.controller.jaxb.BaseModel;
import com.ralnoro.ta.controller.jaxb.Category;
import com.ralnoro.ta.controller.jaxb.IConcept;
import com.ralnoro.ta.controller.jaxb.Project;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.RequestMethod;

public class LinksUtil
{

    /**
     * Joins PROJECTS_URI, the id, a separator and the segment, so id p1 with segment conceptScore
     * gives /rest/projects/p1/conceptScore; an empty segment still leaves the trailing slash.
     */
    public static final Link createProjectSubLink(String id, String segment, String relationship, RequestMethod method)
    {
        StringBuilder builder = new StringBuilder();
        builder.append(TextAnalyticsAPIConstants.PROJECTS_URI);
        builder.append(id);
        builder.append(TextAnalyticsAPIConstants.PATH_SEP);
        builder.append(segment);
        return new Link(method.toString(), relationship, builder.toString());
    }

    public static void addProjectLinks(Project jaxbProject, HttpServletRequest request)
    {
        // up and self links, followed by the sub resource links
        jaxbProject.addLink(new Link(RequestMethod.GET.toString(), TextAnalyticsAPIConstants.UP, TextAnalyticsAPIConstants.PROJECTS_URI));
        // The EMPTY segment makes the self link /rest/projects/{id}/, ending in the separator.
        jaxbProject.addLink(createProjectSubLink(jaxbProject.getId(), TextAnalyticsAPIConstants.EMPTY, TextAnalyticsAPIConstants.SELF, RequestMethod.GET));
        jaxbProject.addLink(createProjectSubLink(jaxbProject.getId(), TextAnalyticsAPIConstants.CATEGORY_SCORE, TextAnalyticsAPIConstants.CATEGORY_SCORE, RequestMethod.GET));
        jaxbProject.addLink(createProjectSubLink(jaxbProject.getId(), TextAnalyticsAPIConstants.CONCEPT_SCORE, TextAnalyticsAPIConstants.CONCEPT_SCORE, RequestMethod.GET));
        jaxbProject.addLink(createProjectSubLink(jaxbProject.getId(), TextAnalyticsAPIConstants.SENTIMENT_SCORE, TextAnalyticsAPIConstants.SENTIMENT_SCORE, RequestMethod.GET));
        // The ECC import link is the only one here sent as POST; every other project link is a
        // GET.
        jaxbProject.addLink(createProjectSubLink(jaxbProject.getId(), TextAnalyticsAPIConstants.IMPORT_ECC_PROJECT, TextAnalyticsAPIConstants.IMPORT_ECC_PROJECT, RequestMethod.POST));
        jaxbProject.addLink(createProjectSubLink(jaxbProject.getId(), TextAnalyticsAPIConstants.SCORE_EXTERNAL, TextAnalyticsAPIConstants.SCORE_EXTERNAL, RequestMethod.GET));
    }

    /**
     * The self link uses the incoming request's HTTP method rather than GET, and both casts
     * require the IConcept implementation to also extend BaseModel, or a ClassCastException is
     * thrown.
     */
    public static final void addConceptLinks(IConcept jaxbConcept, HttpServletRequest request)
    {
        // self link
        jaxbConcept.addLink(new Link(request.getMethod(), TextAnalyticsAPIConstants.SELF, TextAnalyticsAPIConstants.CONCEPTS_URI + TextAnalyticsAPIConstants.PATH_SEP + jaxbConcept.getId()));

        // add all projects link
        addProjectsLink((BaseModel) jaxbConcept);

        // add project link
        String url = addProjectLink((BaseModel) jaxbConcept, jaxbConcept.getProjectId());

        // add project concepts link
        jaxbConcept.addLink(new Link(RequestMethod.GET.toString(), TextAnalyticsAPIConstants.PROJECT_CONCEPTS, url + TextAnalyticsAPIConstants.PATH_SEP + TextAnalyticsAPIConstants.CONCEPTS));
    }

    /**
     * Adds four GET links in order: all projects, the owning project, the top categories
     * collection, then /rest/projects/{projectId}/categories.
     */
    public static final void addCategoryLinks(Category category, HttpServletRequest request)
    {
        // add all projects link
        addProjectsLink(category);

        // add project link
        addProjectLink(category, category.getProjectId());

        // add categories top link
        category.addLink(new Link(RequestMethod.GET.toString(), TextAnalyticsAPIConstants.CATEGORIES, "/rest/categories"));

        // add project categories link
        category.addLink(new Link(RequestMethod.GET.toString(), TextAnalyticsAPIConstants.PROJECT_CATEGORIES, TextAnalyticsAPIConstants.PROJECTS_URI + category.getProjectId() + TextAnalyticsAPIConstants.PATH_SEP + TextAnalyticsAPIConstants.CATEGORIES));
    }

    
    /**
     * Returns the URL it linked, for example /rest/projects/p1 for p1, which addConceptLinks
     * extends into the project concepts URL.
     */
    public static final String addProjectLink(BaseModel model, String projectId)
    {
        String url = TextAnalyticsAPIConstants.PROJECTS_URI + projectId;
        model.addLink(new Link(RequestMethod.GET.toString(), TextAnalyticsAPIConstants.PROJECT, url));
        return url;
    }

    /**
     * Returns PROJECTS_URI as is, for callers that want the root they just linked.
     */
    public static final String addProjectsLink(BaseModel model)
    {
        String url = TextAnalyticsAPIConstants.PROJECTS_URI;
        model.addLink(new Link(RequestMethod.GET.toString(), TextAnalyticsAPIConstants.PROJECTS, url));
        return url;
    }

    /**
     * Adds the projects, project and topics links, and a single topic link as well when a topic id
     * is given.
     */
    public static final void addTopicsLinks(BaseModel model, HttpServletRequest request, String projectId, String topicId)
    {
        addProjectsLink(model);
        String projectUri = TextAnalyticsAPIConstants.PROJECTS_URI + projectId;
        model.addLink(new Link(RequestMethod.GET.toString(), TextAnalyticsAPIConstants.PROJECT, projectUri));
        String topicsUri = projectUri + TextAnalyticsAPIConstants.PATH_SEP + TextAnalyticsAPIConstants.TOPICS;
        model.addLink(new Link(RequestMethod.GET.toString(), TextAnalyticsAPIConstants.TOPICS, topicsUri));
        // With a null topicId only the collection links are added; with p1 and t7 the extra link
        // is /rest/projects/p1/topics/t7.
        if (topicId != null)
        {
            String topicUrl = topicsUri + TextAnalyticsAPIConstants.PATH_SEP + topicId;
            model.addLink(new Link(RequestMethod.GET.toString(), TextAnalyticsAPIConstants.TOPIC, topicUrl));
        }
    }

    // request URI without the context path, plus the query string if any
    public static final String getRequestUrl(HttpServletRequest request)
    {
        StringBuffer buff = new StringBuffer();
        String contextPath = request.getContextPath();
        String fullUrl = request.getRequestURI();
        // Drops the context path prefix, so context /app with URI /app/rest/projects yields
        // /rest/projects; an empty context path leaves the URI whole.
        buff.append(fullUrl.substring(contextPath.length()));
        // getQueryString is null when the request has no query, and then no question mark is
        // appended.
        if (request.getQueryString() != null)
        {
            buff.append("?");
            buff.append(request.getQueryString());
        }
        return buff.toString();
    }

}
