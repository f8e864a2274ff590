/*
 * Serves REST endpoints for documents linked to categories: one document of a category, paged
 * lists of a category's documents or of its true-positive, false-positive or false-negative
 * documents, and a project-wide paged list and count across all categories. Every GET handler
 * works the same way. It fills in missing paging parameters and calls the inherited
 * documentService. ObjectNotFoundException becomes 404 through handleError, any other
 * ServiceException becomes 400, and otherwise the result is turned into a response body. Each HEAD
 * handler calls its GET counterpart and keeps only that response's status code. The service,
 * paging defaults, handleError and createEntity all come from DocumentController.
 */
package com.ralnoro.ta.controller;

import com.ralnoro.ta.controller.jaxb.Document;
import com.ralnoro.ta.controller.jaxb.NumDocuments;
import com.ralnoro.ta.controller.util.JaxbHelper;
import com.ralnoro.ta.dto.DocumentDTO;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ServiceException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring finds this class as a web controller. It adds no instance fields of its own, so the one
 * instance holds no per-request state.
 */
@Controller
public class CategoryDocumentController extends DocumentController {

    /**
     * Every mapping below registers each template twice, once plain and once with a trailing
     * slash, so "/categories/7/truePositiveDocuments" and "/categories/7/truePositiveDocuments/"
     * reach the same handler. The {categoryId} segment is bound to the handler parameter of the
     * same name.
     */
    public static final String URL_TRUE_POSITIVE_CATEGORY_DOCUMENTS = "/categories/{categoryId}/truePositiveDocuments";
    public static final String URL_FALSE_POSITIVE_CATEGORY_DOCUMENTS = "/categories/{categoryId}/falsePositiveDocuments";
    public static final String URL_CATEGORY_DOCUMENTS = "/categories/{categoryId}/documents";
    public static final String URL_CATEGORY_DOCUMENT = "/categories/{categoryId}/documents/{documentId}";
    public static final String URL_FALSE_NEGATIVE_CATEGORY_DOCUMENTS = "/categories/{categoryId}/falseNegativeDocuments";
    /**
     * These two templates use {projectId} instead of a category id and cover every category of the
     * project. The count path is the list path plus "/count".
     */
    public static final String URL_ALL_CATEGORY_DOCUMENTS = "/projects/{projectId}/categories/documents";
    public static final String URL_ALL_CATEGORY_NUM_DOCUMENTS = "/projects/{projectId}/categories/documents/count";

    /**
     * Static and shared by all requests, named after this class.
     */
    private static final Logger logger = Logger.getLogger(CategoryDocumentController.class);

    /**
     * Hands the inherited code this class's own logger rather than one named after the base class.
     */
    @Override
    public Logger getLogger() {
        return logger;
    }

    /**
     * HEAD for a single document runs the full GET lookup and conversion. The status therefore
     * matches what GET would give: 200 when found, 404 when the service reports the document or
     * category missing, 400 for other service failures.
     */
    @RequestMapping(value = {URL_CATEGORY_DOCUMENT, URL_CATEGORY_DOCUMENT + "/"}, method = RequestMethod.HEAD)
    @ResponseBody
    public ResponseEntity<?> headCategoryDocument(@PathVariable("categoryId") String categoryId, @PathVariable("documentId") String documentId,
            HttpServletRequest request) {

        ResponseEntity<?> response = getCategoryDocument(categoryId, documentId, request);
        // The new entity carries only the status code, so neither the converted document nor any
        // error body built by handleError is sent.
        return new ResponseEntity<>(response.getStatusCode());
    }

    /**
     * The produces list covers the vendor document media types plus plain JSON and XML. Spring
     * picks the representation from the request's Accept header and rejects a request whose Accept
     * matches none of them.
     */
    @RequestMapping(value = {URL_CATEGORY_DOCUMENT, URL_CATEGORY_DOCUMENT + "/"}, method = RequestMethod.GET,
            produces = {"application/vnd.sas.textanalytics.document+json", "application/vnd.sas.textanalytics.document+xml",
                    "application/xml", "application/json"})
    @ResponseBody
    public ResponseEntity<?> getCategoryDocument(@PathVariable("categoryId") String categoryId, @PathVariable("documentId") String documentId,
            HttpServletRequest request) {

        // Still null if the service throws, but both error paths return before it is read.
        DocumentDTO dto = null;

        try {
            dto = documentService.getCategoryDocument(categoryId, documentId);
        } catch (ObjectNotFoundException e) {
            // A missing object maps to 404. Every handler here passes 0 as the second argument to
            // handleError.
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            // Any other service failure maps to 400, with the exception's localized message passed
            // on.
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }

        // Conversion runs only after a successful lookup. The current request is passed in along
        // with the DTO.
        Document result = JaxbHelper.convertDocument(dto, request);
        // No headers are added, so the response carries only what Spring sets during
        // serialization.
        HttpHeaders responseHeaders = new HttpHeaders();

        return new ResponseEntity<>(result, responseHeaders, HttpStatus.OK);
    }

    /**
     * HEAD mirrors the GET list with the same optional paging parameters, so a HEAD probe pages
     * and fails exactly as GET would.
     */
    @RequestMapping(value = {URL_CATEGORY_DOCUMENTS, URL_CATEGORY_DOCUMENTS + "/"}, method = RequestMethod.HEAD)
    public ResponseEntity<?> headCategoryDocuments(@PathVariable("categoryId") String categoryId,
            @RequestParam(value = "offset", required = false) Integer offset, @RequestParam(value = "limit", required = false) Integer limit,
            HttpServletRequest request) {

        ResponseEntity<?> response = listCategoryDocuments(categoryId, offset, limit, request);
        return new ResponseEntity<>(response.getStatusCode());
    }

    /**
     * Paged list of every document linked to the category, returned as a collection
     * representation.
     */
    @RequestMapping(value = {URL_CATEGORY_DOCUMENTS, URL_CATEGORY_DOCUMENTS + "/"}, method = RequestMethod.GET,
            produces = {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", "application/json",
                    "application/xml"})
    @ResponseBody
    public ResponseEntity<?> listCategoryDocuments(@PathVariable("categoryId") String categoryId,
            @RequestParam(value = "offset", required = false) Integer offset, @RequestParam(value = "limit", required = false) Integer limit,
            HttpServletRequest request) {

        List<DocumentDTO> dtos = null;

        // Missing paging parameters are defaulted one at a time. For example, "?limit=20" gives
        // offset DEFAULT_OFFSET and limit 20, while "?offset=40" gives offset 40 and limit
        // DEFAULT_LIMIT. Values that are present are forwarded unchanged, with no range check in
        // this method.
        if (offset == null) {
            offset = DEFAULT_OFFSET;
        }
        if (limit == null) {
            limit = DEFAULT_LIMIT;
        }

        try {
            // Offset and limit are never null here, so the service always gets both values.
            dtos = documentService.listCategoryDocuments(categoryId, offset, limit);
        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }

        // Reached only on success. createEntity builds the collection response from this page of
        // DTOs and the request.
        return createEntity(dtos, request);
    }

    /**
     * HEAD counterpart of the false-negative list, reusing its defaults and error mapping.
     */
    @RequestMapping(value = {URL_FALSE_NEGATIVE_CATEGORY_DOCUMENTS, URL_FALSE_NEGATIVE_CATEGORY_DOCUMENTS + "/"}, method = RequestMethod.HEAD)
    public ResponseEntity<?> headCategoryFalseNegativeDocuments(@PathVariable("categoryId") String categoryId,
            @RequestParam(value = "offset", required = false) Integer offset, @RequestParam(value = "limit", required = false) Integer limit,
            HttpServletRequest request) {

        ResponseEntity<?> response = listCategoryFalseNegativeDocuments(categoryId, offset, limit, request);
        return new ResponseEntity<>(response.getStatusCode());
    }

    /**
     * Same flow as listCategoryDocuments, but it asks the service for the category's
     * false-negative documents.
     */
    @RequestMapping(value = {URL_FALSE_NEGATIVE_CATEGORY_DOCUMENTS, URL_FALSE_NEGATIVE_CATEGORY_DOCUMENTS + "/"}, method = RequestMethod.GET,
            produces = {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", "application/json",
                    "application/xml"})
    @ResponseBody
    public ResponseEntity<?> listCategoryFalseNegativeDocuments(@PathVariable("categoryId") String categoryId,
            @RequestParam(value = "offset", required = false) Integer offset, @RequestParam(value = "limit", required = false) Integer limit,
            HttpServletRequest request) {

        List<DocumentDTO> dtos = null;

        if (offset == null) {
            offset = DEFAULT_OFFSET;
        }
        if (limit == null) {
            limit = DEFAULT_LIMIT;
        }

        try {
            // Only the service method differs from the other category list handlers. Paging, error
            // mapping and response building are identical.
            dtos = documentService.listCategoryFalseNegativeDocuments(categoryId, offset, limit);
        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }

        return createEntity(dtos, request);
    }

    /**
     * HEAD counterpart of the false-positive list, returning only the GET status.
     */
    @RequestMapping(value = {URL_FALSE_POSITIVE_CATEGORY_DOCUMENTS, URL_FALSE_POSITIVE_CATEGORY_DOCUMENTS + "/"}, method = RequestMethod.HEAD)
    public ResponseEntity<?> headCategoryFalsePositiveDocuments(@PathVariable("categoryId") String categoryId,
            @RequestParam(value = "offset", required = false) Integer offset, @RequestParam(value = "limit", required = false) Integer limit,
            HttpServletRequest request) {

        ResponseEntity<?> response = listCategoryFalsePositiveDocuments(categoryId, offset, limit, request);
        return new ResponseEntity<>(response.getStatusCode());
    }

    /**
     * Same flow as listCategoryDocuments, restricted to the category's false-positive documents.
     */
    @RequestMapping(value = {URL_FALSE_POSITIVE_CATEGORY_DOCUMENTS, URL_FALSE_POSITIVE_CATEGORY_DOCUMENTS + "/"}, method = RequestMethod.GET,
            produces = {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", "application/json",
                    "application/xml"})
    @ResponseBody
    public ResponseEntity<?> listCategoryFalsePositiveDocuments(@PathVariable("categoryId") String categoryId,
            @RequestParam(value = "offset", required = false) Integer offset, @RequestParam(value = "limit", required = false) Integer limit,
            HttpServletRequest request) {

        List<DocumentDTO> dtos = null;

        if (offset == null) {
            offset = DEFAULT_OFFSET;
        }
        if (limit == null) {
            limit = DEFAULT_LIMIT;
        }
        try {
            // Receives the already-defaulted offset and limit. A not-found category still maps to
            // 404 below.
            dtos = documentService.listCategoryFalsePositiveDocuments(categoryId, offset, limit);
        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }

        return createEntity(dtos, request);
    }

    /**
     * HEAD counterpart of the true-positive list, returning only the GET status.
     */
    @RequestMapping(value = {URL_TRUE_POSITIVE_CATEGORY_DOCUMENTS, URL_TRUE_POSITIVE_CATEGORY_DOCUMENTS + "/"}, method = RequestMethod.HEAD)
    public ResponseEntity<?> headCategoryTruePositiveDocuments(@PathVariable("categoryId") String categoryId,
            @RequestParam(value = "offset", required = false) Integer offset, @RequestParam(value = "limit", required = false) Integer limit,
            HttpServletRequest request) {

        ResponseEntity<?> response = listCategoryTruePositiveDocuments(categoryId, offset, limit, request);
        return new ResponseEntity<>(response.getStatusCode());
    }

    /**
     * Same flow as listCategoryDocuments, restricted to the category's true-positive documents.
     */
    @RequestMapping(value = {URL_TRUE_POSITIVE_CATEGORY_DOCUMENTS, URL_TRUE_POSITIVE_CATEGORY_DOCUMENTS + "/"}, method = RequestMethod.GET,
            produces = {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", "application/json",
                    "application/xml"})
    @ResponseBody
    public ResponseEntity<?> listCategoryTruePositiveDocuments(@PathVariable("categoryId") String categoryId,
            @RequestParam(value = "offset", required = false) Integer offset, @RequestParam(value = "limit", required = false) Integer limit,
            HttpServletRequest request) {

        List<DocumentDTO> dtos = null;

        if (offset == null) {
            offset = DEFAULT_OFFSET;
        }
        if (limit == null) {
            limit = DEFAULT_LIMIT;
        }
        try {
            // Receives the already-defaulted offset and limit. Failures follow the same 404/400
            // mapping as the other handlers.
            dtos = documentService.listCategoryTruePositiveDocuments(categoryId, offset, limit);
        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }

        return createEntity(dtos, request);
    }

    /**
     * HEAD for the project-wide list. It is keyed by projectId and so also reports 404 when the
     * service cannot find the project.
     */
    @RequestMapping(value = {URL_ALL_CATEGORY_DOCUMENTS, URL_ALL_CATEGORY_DOCUMENTS + "/"}, method = RequestMethod.HEAD)
    public ResponseEntity<?> headAllCategoryDocuments(@PathVariable("projectId") String projectId,
            @RequestParam(value = "offset", required = false) Integer offset, @RequestParam(value = "limit", required = false) Integer limit,
            HttpServletRequest request) {

        ResponseEntity<?> response = listAllCategoryDocuments(projectId, offset, limit, request);
        return new ResponseEntity<>(response.getStatusCode());
    }

    /**
     * Paged list of documents across all categories of a project, using the same paging defaults
     * as the per-category lists.
     */
    @RequestMapping(value = {URL_ALL_CATEGORY_DOCUMENTS, URL_ALL_CATEGORY_DOCUMENTS + "/"}, method = RequestMethod.GET,
            produces = {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", "application/json",
                    "application/xml"})
    @ResponseBody
    public ResponseEntity<?> listAllCategoryDocuments(@PathVariable("projectId") String projectId,
            @RequestParam(value = "offset", required = false) Integer offset, @RequestParam(value = "limit", required = false) Integer limit,
            HttpServletRequest request) {

        List<DocumentDTO> dtos = null;

        if (offset == null) {
            offset = DEFAULT_OFFSET;
        }
        if (limit == null) {
            limit = DEFAULT_LIMIT;
        }
        try {
            // The project id replaces the category id. Otherwise this matches the per-category
            // handlers.
            dtos = documentService.listDocumentsAllCategories(projectId, offset, limit);
        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }

        return createEntity(dtos, request);
    }

    /**
     * HEAD for the project-wide count. It takes no paging parameters because the count is a single
     * value.
     */
    @RequestMapping(value = {URL_ALL_CATEGORY_NUM_DOCUMENTS, URL_ALL_CATEGORY_NUM_DOCUMENTS + "/"}, method = RequestMethod.HEAD)
    public ResponseEntity<?> headAllCategoryNumDocuments(@PathVariable("projectId") String projectId, HttpServletRequest request) {

        ResponseEntity<?> response = getAllCategoryNumDocuments(projectId, request);
        return new ResponseEntity<>(response.getStatusCode());
    }

    /**
     * Returns the number of documents across all categories of a project, under its own
     * num-documents media types or plain JSON/XML.
     */
    @RequestMapping(value = {URL_ALL_CATEGORY_NUM_DOCUMENTS, URL_ALL_CATEGORY_NUM_DOCUMENTS + "/"}, method = RequestMethod.GET,
            produces = {"application/vnd.sas.textanalytics.num.documents+json", "application/vnd.sas.textanalytics.num.documents+xml",
                    "application/json", "application/xml"})
    @ResponseBody
    public ResponseEntity<?> getAllCategoryNumDocuments(@PathVariable("projectId") String projectId, HttpServletRequest request) {

        // Boxed Integer, because the service's count is stored as returned before it is wrapped.
        Integer result = null;

        try {
            result = documentService.getNumDocumentsAllCategories(projectId);
        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }

        // The bare Integer is wrapped in a NumDocuments object so it can be serialized as a JSON
        // or XML document like the other responses.
        NumDocuments num = new NumDocuments();
        num.setNumDocuments(result);

        HttpHeaders responseHeaders = new HttpHeaders();
        // 200 with the wrapped count and an empty header set. Errors never reach this point
        // because both catch branches return early.
        return new ResponseEntity<>(num, responseHeaders, HttpStatus.OK);
    }
}
