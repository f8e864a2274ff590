/*
 * Exposes category operations as Spring MVC REST endpoints: create, create from topics, list per
 * project or per parent, read, update, single and bulk delete, list variables, validate, test
 * against text, list references, and HEAD checks. Handlers that take a body convert the JAXB
 * resource to a DTO through JaxbHelper, call the injected CategoryService, and turn service
 * exceptions into HTTP statuses through the inherited handleError. Results then go the other way:
 * DTOs become JAXB resources, LinksUtil adds links, and a ResponseEntity is returned. The single
 * categoryService field is shared by every handler, so Spring must set it before requests arrive.
 * HEAD handlers call the matching GET handler and keep only its status.
 */
package com.ralnoro.ta.controller;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.ta.controller.jaxb.BulkResource;
import com.ralnoro.ta.controller.jaxb.BulkResult;
import com.ralnoro.ta.controller.jaxb.BulkResults;
import com.ralnoro.ta.controller.jaxb.Categories;
import com.ralnoro.ta.controller.jaxb.Category;
import com.ralnoro.ta.controller.jaxb.CategoryTest;
import com.ralnoro.ta.controller.jaxb.Document;
import com.ralnoro.ta.controller.jaxb.Topic;
import com.ralnoro.ta.controller.jaxb.Topics;
import com.ralnoro.ta.controller.util.JaxbHelper;
import com.ralnoro.ta.controller.util.LinksUtil;
import com.ralnoro.ta.dto.BulkOperationResultDTO;
import com.ralnoro.ta.dto.CategoryDTO;
import com.ralnoro.ta.dto.DocumentDTO;
import com.ralnoro.ta.dto.TopicDTO;
import com.ralnoro.ta.service.CategoryService;
import com.ralnoro.ta.service.ObjectExistsException;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.SyntaxErrorException;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Stateless apart from the injected service, so one instance can serve concurrent requests as long
 * as the service allows it.
 */
@Controller
public class CategoryController extends BaseController {

	private static final Logger logger = Logger.getLogger(CategoryController.class);

	/**
	 * Every mapping below registers each of these paths twice, once as given and once with a
	 * trailing slash, so both forms reach the same handler.
	 */
	public static final String URL_CATEGORIES =  "/categories";
	public static final String URL_CATEGORY =   	"/categories/{categoryId}";
	public static final String URL_CATEGORY_FROM_TOPICS = "/categoriesFromTopics";
	public static final String URL_PROJECT_CATEGORIES = "/projects/{projectId}/categories";
	public static final String URL_PROJECT_CATEGORIES_VARIABLES = "/projects/{projectId}/categories/variables";
	
	public static final String URL_CATEGORIES_DELETION = "/categories/deletion";
	public static final String URL_CATEGORIES_VALIDATION = "/categories/validation";
	public static final String URL_PROJECT_CATEGORIES_VALIDATION = "/projects/{projectId}/categories/validation";
	public static final String URL_CHILD_CATEGORIES = "/categories/{categoryId}/children";
	public static final String URL_CATEGORY_TEST = "categoryTest";
	
	public static final String URL_CATEGORY_REFERENCES = "/categories/{categoryId}/references";
	
	/**
	 * Set once through the setter below and read by every handler without a null check.
	 */
	private CategoryService categoryService; 

	/**
	 * Setter injection is the only way this field is filled; a controller built by hand without
	 * calling it fails on the first request.
	 */
	@Autowired
	public void setCategoryService(CategoryService categoryService) {
		this.categoryService = categoryService;
	}

	/**
	 * Supplies this class's logger to satisfy the abstract or overridable getLogger of
	 * BaseController.
	 */
	@Override
	public Logger getLogger() {
		return logger;
	}
	
	/**
	 * POST on the categories collection; the project is read from the converted body, not from the
	 * path, so the body must name it.
	 */
	@RequestMapping(value = { URL_CATEGORIES, URL_CATEGORIES+"/" }, method = RequestMethod.POST, 
			produces = { "application/vnd.sas.textanalytics.category+json", "application/vnd.sas.textanalytics.category+xml",
					"application/xml", "application/json" },
			consumes = { "application/vnd.sas.textanalytics.category+json", "application/vnd.sas.textanalytics.category+xml",
					"application/xml", "application/json" })
	@ResponseBody
	public ResponseEntity<?> createCategory(
			@RequestBody Category category, HttpServletRequest request) {
		CategoryDTO dto = null;
		
		try {
			// Conversion sits in the same try as create because it also takes the service, so a
			// failure in either maps to the same statuses: not found 404, service failure 500,
			// existing object 409.
			dto = JaxbHelper.convertToCategoryDTO(category, this.categoryService);
			// The DTO returned by create replaces the request DTO, so the response shows the
			// stored state rather than the input.
			dto = this.categoryService.create(dto.getProjectId(), dto);
		} catch (ObjectNotFoundException e) {
			return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
		} catch (ServiceException e) {
			return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0, e.getLocalizedMessage());
		} catch (ObjectExistsException e) {
			return handleError(HttpStatus.CONFLICT, 0, e.getLocalizedMessage());
		}
		
		final HttpHeaders responseHeaders = new HttpHeaders();
		
		// The stored category is rebuilt at depth 1 before the POST self link and the category
		// links are attached.
		category = JaxbHelper.convertCategory(dto, request, 1);
		category.addLink(new Link(RequestMethod.POST.toString(), "self", LinksUtil.getRequestUrl(request)));
		LinksUtil.addCategoryLinks(category, request);
		// Answers 201 Created with an empty header set, so no Location header is sent; the new
		// resource is only in the body.
		return new ResponseEntity<Category>(category, responseHeaders, HttpStatus.CREATED);
	}
	
	@RequestMapping(value = { URL_CATEGORY_FROM_TOPICS, URL_CATEGORY_FROM_TOPICS+"/" }, 
			method = RequestMethod.POST, 
			consumes = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
					"application/xml", "application/json" },
			produces = { "application/json", "application/xml" } )
	@ResponseBody
	public ResponseEntity<?> createCategoryFromTopics(@RequestBody Topics topics, HttpServletRequest request) {
		// Holds the project id of the first topic that has one; every later topic is compared
		// against it.
		String projectId = null;
		
		// all topics must belong to one project
		for (Topic topic : topics.getItems()) {
			// A null id on a leading topic leaves projectId unset and the loop moves on, so the
			// next topic's id becomes the reference. For ids A, A, B the third topic fails with
			// 400.
			String currProjectId = topic.getProjectId();
			if (projectId == null) {
				projectId = currProjectId;
				continue;
			}
			if (!projectId.equals(currProjectId)) {
				return handleError(HttpStatus.BAD_REQUEST, 1, "Only topics from the project can be used to create a category");
			}
		}
		
		// Still null only when the list is empty or every topic lacks a project id; either case is
		// rejected before anything is converted or sent to the service.
		if (projectId == null) {
			return handleError(HttpStatus.BAD_REQUEST, 1, "Cannot create category based on the topics");
		}
		
		// Conversion runs only after the project check, so a mixed or empty request never reaches
		// the service.
		List<TopicDTO> topicDtos = new LinkedList<TopicDTO>();
		for(Topic topic : topics.getItems()) {
			topicDtos.add(JaxbHelper.convertToTopicDTO(topic));
		}
		
		try {
			// Whatever the service produces is not read here; the response carries no category.
			this.categoryService.createFromTopics(projectId, topicDtos);
		} catch(ObjectNotFoundException e) {
			return handleError(HttpStatus.NOT_FOUND, 1, e.getLocalizedMessage());
		} catch(ObjectExistsException e) {
			return handleError(HttpStatus.CONFLICT, 1, e.getLocalizedMessage());
		} catch(ServiceException e) {
			return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 1, e.getLocalizedMessage());
		}
		
		final HttpHeaders responseHeaders = new HttpHeaders();
		
		// 202 Accepted with no body, and unlike createCategory there is no resource or self link
		// in the reply.
		return new ResponseEntity<Object>(responseHeaders, HttpStatus.ACCEPTED);
	}
	
	/**
	 * The optional depth query parameter controls how deep each category is converted; a missing
	 * parameter is passed as null to getDepth.
	 */
	@RequestMapping(value = { URL_PROJECT_CATEGORIES, URL_PROJECT_CATEGORIES+"/" }, 
			method = RequestMethod.GET,
			produces = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
					"application/xml", "application/json" })
	@ResponseBody
	public ResponseEntity<?> listCategories(@PathVariable("projectId") String projectId,
			@RequestParam(value = "depth", required = false) String depth,
			HttpServletRequest request) {
		// Starts as OK and is replaced only on the error paths, which return at once, so a
		// successful response is always 200.
		HttpStatus status = HttpStatus.OK;
		
		List<CategoryDTO> dtos = null;
		
		try {
			dtos = this.categoryService.list(projectId);
		} catch(ObjectNotFoundException e) {
			status = HttpStatus.NOT_FOUND;
			return handleError(status, 0, e.getLocalizedMessage());
		} catch(ServiceException e) {
			status = HttpStatus.INTERNAL_SERVER_ERROR;
			return handleError(status, 0, e.getLocalizedMessage());
		}
		
		
		final HttpHeaders responseHeaders = new HttpHeaders();
		Categories result = new Categories();
		// The inherited getDepth turns the raw string into the int given to every conversion
		// below, so all items share one depth.
		int depthInt = getDepth(depth);
		
		// A null list from the service produces an empty collection that still carries its links
		// rather than an error.
		if (dtos != null) {
			for (CategoryDTO curr : dtos) {
				Category category = JaxbHelper.convertCategory(curr, request, depthInt); 
				LinksUtil.addCategoryLinks(category, request);
				result.addItem(category);
			}
		}
		
		// Collection links are added after the items: self with the GET method, the projects link,
		// and the link to this project.
		result.addLink(new Link(RequestMethod.GET.toString(), "self", LinksUtil.getRequestUrl(request)));
		LinksUtil.addProjectsLink(result);
		LinksUtil.addProjectLink(result, projectId);
		
		return new ResponseEntity<Categories>(result, responseHeaders, status);
	}
	
	
	/**
	 * Lists the direct children of the category in the path; the path variable is bound to
	 * parentId.
	 */
	@RequestMapping(value = { URL_CHILD_CATEGORIES, URL_CHILD_CATEGORIES+"/" }, 
			method = RequestMethod.GET, 
			produces = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
					"application/xml", "application/json" })
	
	@ResponseBody
	public ResponseEntity<?> listChildren(@PathVariable("categoryId") String parentId,
			HttpServletRequest request) {
		HttpStatus status = HttpStatus.OK;
		
		List<CategoryDTO> dtos = null;
		
		try {
			// Only ObjectNotFoundException is caught here, so other service failures are not
			// mapped to a status by this handler.
			dtos = this.categoryService.listChildren(parentId);
		} catch(ObjectNotFoundException e) {
			status = HttpStatus.NOT_FOUND;
			return handleError(status, 0, e.getLocalizedMessage());
		}
		
		
		final HttpHeaders responseHeaders = new HttpHeaders();
		Categories result = new Categories();
		
		if (dtos != null) {
			for (CategoryDTO curr : dtos) {
				// Children are always converted at depth 1; this endpoint takes no depth
				// parameter.
				Category category = JaxbHelper.convertCategory(curr, request, 1); 
				LinksUtil.addCategoryLinks(category, request);
				result.addItem(category);
			}
		}
		
		result.addLink(new Link(RequestMethod.GET.toString(), "self", LinksUtil.getRequestUrl(request)));
		// No project link is added because only the parent category id is known here, not a
		// project id.
		LinksUtil.addProjectsLink(result);
		
		return new ResponseEntity<Categories>(result, responseHeaders, status);
	}
	
	@RequestMapping(value = { URL_CATEGORY, URL_CATEGORY+"/" }, 
			method = RequestMethod.PUT,
			produces = { "application/vnd.sas.textanalytics.category+json", "application/vnd.sas.textanalytics.category+xml",
					"application/xml", "application/json" }, 
			consumes = { "application/vnd.sas.textanalytics.category+json", "application/vnd.sas.textanalytics.category+xml",
					"application/xml", "application/json" })
	@ResponseBody
	public ResponseEntity<?> updateCategory(@RequestBody Category category,
			@PathVariable("categoryId") String categoryId, 
			HttpServletRequest request) {
		HttpStatus status = HttpStatus.OK;
		
		CategoryDTO dto = null;
		
		try {
			dto = JaxbHelper.convertToCategoryDTO(category, this.categoryService);
			// The category of the path is updated, and the response is built from it as stored.
			dto.setId(categoryId);
			this.categoryService.update(dto);
			// The return value of update is not used; the category is read back by id for the
			// response.
			dto = this.categoryService.get(categoryId);
		} catch(ObjectNotFoundException e) {
			status = HttpStatus.NOT_FOUND;
			return handleError(status, 0, e.getLocalizedMessage());
		} catch (ServiceException e) {
			return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0, e.getLocalizedMessage());
		} catch (ObjectExistsException e) {
			return handleError(HttpStatus.CONFLICT, 0, e.getLocalizedMessage());
		}
		
		
		final HttpHeaders responseHeaders = new HttpHeaders();
		
		// Rebuilt at depth 1 with a PUT self link, matching the shape returned by createCategory
		// and getCategory.
		Category result = JaxbHelper.convertCategory(dto, request, 1);
		result.addLink(new Link(RequestMethod.PUT.toString(), "self", LinksUtil.getRequestUrl(request)));
		LinksUtil.addCategoryLinks(result, request);
		
		return new ResponseEntity<Category>(result, responseHeaders, status);
	}
	
	/**
	 * Removes one category by id and answers with a status only.
	 */
	@RequestMapping(value = { URL_CATEGORY, URL_CATEGORY+"/" }, 
			method = RequestMethod.DELETE)
	@ResponseBody
	public ResponseEntity<?> deleteCategory(
			@PathVariable("categoryId") String categoryId, HttpServletRequest request) {
		try {
			this.categoryService.delete(categoryId);
		} catch(ObjectNotFoundException e) {
			return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
		} catch (ServiceException e) {
			return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0, e.getLocalizedMessage());
		}
		
		final HttpHeaders responseHeaders = new HttpHeaders();
		
		// 204 No Content with no body; not found maps to 404 and service failures to 500 before
		// this point.
		return new ResponseEntity<Object>(responseHeaders, HttpStatus.NO_CONTENT);
	}
	
	@RequestMapping(value = { URL_CATEGORIES_DELETION, URL_CATEGORIES_DELETION + "/" }, method = RequestMethod.POST, 
			consumes = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
					"application/json", "application/xml" },
			produces = { "application/vnd.sas.textanalytics.bulk.result+json", "application/vnd.sas.textanalytics.bulk.result+xml", 
					"application/json", "application/xml" }
			)
	@ResponseBody
	public ResponseEntity<?> deleteCategories(@RequestBody Categories categories, HttpServletRequest request) {
		HttpStatus status = HttpStatus.OK;
		
		// Ids keep the order of the request items and are passed on unchanged, duplicates and
		// nulls included.
		List<String> ids = new LinkedList<String>();
		
		for (Category category : categories.getItems()) {
			ids.add(category.getId());
		}
			
		// No try block: each id's outcome comes back in the result list rather than as an
		// exception, so the overall status stays 200 even when some items fail.
		List<BulkOperationResultDTO> dtoResults = this.categoryService.deleteWithResult(ids);
		
		BulkResults results = new BulkResults();
		for (BulkOperationResultDTO dto : dtoResults) {
			BulkResult result = new BulkResult();
			// Every result is tagged as a category resource and keeps the id and message reported
			// by the service for that item.
			result.setResourceType(BulkResource.ResourceType.CATEGORY);
			result.setResourceId(dto.getResource());
			result.setMessage(dto.getMessage());
			
			// Per-item status mapping: SUCCESS becomes 200, OBJECT_NOT_FOUND 404,
			// SERVICE_EXCEPTION 500. For ids a and b where the service reports b as not found, the
			// body holds a with 200 and b with 404.
			if (BulkOperationResultDTO.Status.SUCCESS.equals(dto.getStatus())) {
				result.setStatusCode(HttpStatus.OK.value());
			} else if (BulkOperationResultDTO.Status.OBJECT_NOT_FOUND.equals(dto.getStatus())) {
				result.setStatusCode(HttpStatus.NOT_FOUND.value());
			} else if (BulkOperationResultDTO.Status.SERVICE_EXCEPTION.equals(dto.getStatus())) {
				result.setStatusCode(HttpStatus.INTERNAL_SERVER_ERROR.value());
			}
			
			results.addItem(result); 
		}
		// The bulk result carries a POST self link and the projects link, but no project link,
		// because the ids may span projects.
		results.addLink(new Link(RequestMethod.POST.toString(), "self", LinksUtil.getRequestUrl(request)));
		LinksUtil.addProjectsLink(results);
		
		final HttpHeaders responseHeaders = new HttpHeaders();	
		return new ResponseEntity<BulkResults>(results, responseHeaders, status);
	}
	
	
	/**
	 * Same flow as listCategories but fed by listVariables; the returned items are Category
	 * resources like any other category.
	 */
	@RequestMapping(value = { URL_PROJECT_CATEGORIES_VARIABLES, URL_PROJECT_CATEGORIES_VARIABLES+"/" }, 
			method = RequestMethod.GET,
			produces = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
					"application/xml", "application/json" })
	@ResponseBody
	public ResponseEntity<?> listVariables(@PathVariable("projectId") String projectId,
			@RequestParam(value = "depth", required = false) String depth,
			HttpServletRequest request) {
		HttpStatus status = HttpStatus.OK;
		
		List<CategoryDTO> dtos = null;
		
		try {
			// Only ObjectNotFoundException is caught, so this handler maps just the 404 case.
			dtos = this.categoryService.listVariables(projectId);
		} catch(ObjectNotFoundException e) {
			status = HttpStatus.NOT_FOUND;
			return handleError(status, 0, e.getLocalizedMessage());
		}
		
		
		final HttpHeaders responseHeaders = new HttpHeaders();
		Categories result = new Categories();
		// The same depth handling as listCategories; headVariables passes "1" here.
		int depthInt = getDepth(depth);
		
		if (dtos != null) {
			for (CategoryDTO curr : dtos) {
				Category category = JaxbHelper.convertCategory(curr, request, depthInt); 
				LinksUtil.addCategoryLinks(category, request);
				result.addItem(category);
			}
		}
		
		result.addLink(new Link(RequestMethod.GET.toString(), "self", LinksUtil.getRequestUrl(request)));
		LinksUtil.addProjectsLink(result);
		LinksUtil.addProjectLink(result, projectId);
		
		return new ResponseEntity<Categories>(result, responseHeaders, status);
	}
	
	/**
	 * GET on a single category, always converted at depth 1.
	 */
	@RequestMapping(value = {URL_CATEGORY, URL_CATEGORY + "/"  }, method = RequestMethod.GET,
			produces = { "application/vnd.sas.textanalytics.category+json", "application/vnd.sas.textanalytics.category+xml",
					"application/xml", "application/json" })
	@ResponseBody
	public ResponseEntity<?> getCategory(@PathVariable("categoryId") String categoryId, HttpServletRequest request) {
		HttpStatus status = HttpStatus.OK;
		
		CategoryDTO dto = null;
		
		try {
			// A missing category returns 404 through handleError; on success the DTO is never
			// null-checked before conversion.
			dto = this.categoryService.get(categoryId);
		} catch(ObjectNotFoundException e) {
			status = HttpStatus.NOT_FOUND;
			return handleError(status, 0, e.getLocalizedMessage());
		}
		
		
		final HttpHeaders responseHeaders = new HttpHeaders();
		
		Category result = JaxbHelper.convertCategory(dto, request, 1);
		result.addLink(new Link(RequestMethod.GET.toString(), "self", LinksUtil.getRequestUrl(request)));
		LinksUtil.addCategoryLinks(result, request);
		
		return new ResponseEntity<Category>(result, responseHeaders, status);
	}
	
	/**
	 * Runs validation on a category sent in the body and returns the service's validated DTO as a
	 * category resource.
	 */
	@RequestMapping(value = { URL_CATEGORIES_VALIDATION, URL_CATEGORIES_VALIDATION+"/" }, 
			method = RequestMethod.POST,
			consumes = { "application/vnd.sas.textanalytics.category+json", "application/vnd.sas.textanalytics.category+xml",
					"application/json", "application/xml"},
			produces = { "application/vnd.sas.textanalytics.category+json", "application/vnd.sas.textanalytics.category+xml",
					"application/json", "application/xml"})
	@ResponseBody
	public ResponseEntity<?> validate(@RequestBody Category category, HttpServletRequest request) {
		CategoryDTO dto;

		try {
			dto = JaxbHelper.convertToCategoryDTO(category, this.categoryService);
			// The DTO returned by validate replaces the converted input, so the response shows
			// what the service reports after validation.
			dto = this.categoryService.validate(dto);
		} catch(ServiceException e) {
			return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0, e.getLocalizedMessage());
		} catch (ObjectNotFoundException e) {
			return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
		}
		
		final HttpHeaders responseHeaders = new HttpHeaders();
		
		Category result = JaxbHelper.convertCategory(dto, request, 1);
		result.addLink(new Link(RequestMethod.POST.toString(), "self", LinksUtil.getRequestUrl(request)));
		LinksUtil.addCategoryLinks(result, request);
		
		// Always 200 when validation returns, whatever the validated category contains; only
		// exceptions change the status.
		return new ResponseEntity<Category>(result, responseHeaders, HttpStatus.OK);
	}
	
	
	/**
	 * POST with no body validates every category of the project in the path and returns the
	 * validated list.
	 */
	@RequestMapping(value = { URL_PROJECT_CATEGORIES_VALIDATION, URL_PROJECT_CATEGORIES_VALIDATION+"/" }, 
			method = RequestMethod.POST,
			produces = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
					"application/xml", "application/json" })
	@ResponseBody
	public ResponseEntity<?> validateAllCategories(@PathVariable("projectId") String projectId,
			HttpServletRequest request) {
		HttpStatus status = HttpStatus.OK;
		
		List<CategoryDTO> dtos = null;
		
		try {
			// Not found maps to 404 and service failures to 500; both return at once, so status is
			// only ever OK past this block.
			dtos = this.categoryService.validateAll(projectId);
		} catch(ObjectNotFoundException e) {
			status = HttpStatus.NOT_FOUND;
			return handleError(status, 0, e.getLocalizedMessage());
		} catch(ServiceException e) {
			status = HttpStatus.INTERNAL_SERVER_ERROR;
			return handleError(status, 0, e.getLocalizedMessage());
		}
		
		
		final HttpHeaders responseHeaders = new HttpHeaders();
		Categories result = new Categories();
	
		if (dtos != null) {
			for (CategoryDTO curr : dtos) {
				// Items are converted at depth 1 and each gets its own category links.
				Category category = JaxbHelper.convertCategory(curr, request, 1); 
				LinksUtil.addCategoryLinks(category, request);
				result.addItem(category);
			}
		}
		
		// The self link uses POST because this collection is the reply to a POST, not a listable
		// resource.
		result.addLink(new Link(RequestMethod.POST.toString(), "self", LinksUtil.getRequestUrl(request)));
		LinksUtil.addProjectsLink(result);
		LinksUtil.addProjectLink(result, projectId);
		
		return new ResponseEntity<Categories>(result, responseHeaders, status);
	}
	
	/**
	 * Tests a category definition against a text sent in the same body and returns the resulting
	 * document.
	 */
	@RequestMapping(value = { URL_CATEGORY_TEST, URL_CATEGORY_TEST + "/"}, 
			method = RequestMethod.POST, 
			produces = { "application/vnd.sas.textanalytics.document+json", "application/vnd.sas.textanalytics.document+xml",
					"application/xml", "application/json" },
			consumes = { "application/vnd.sas.textanalytics.category.test+json", "application/vnd.sas.textanalytics.category.test+xml",
					"application/xml", "application/json" }
			)
	@ResponseBody
	public ResponseEntity<?> testCategory(@RequestBody CategoryTest categoryTest,
			HttpServletRequest request) {
		
		HttpStatus status = HttpStatus.OK;
		DocumentDTO documentDTO = null;
		
		try {
			
			Category category = categoryTest.getCategory();
			// The category comes from the request body, and its conversion shares the try with the
			// test call so its failures map the same way.
			CategoryDTO categoryDTO = JaxbHelper.convertToCategoryDTO(category, this.categoryService);
			
			String text = categoryTest.getText();
			// A SyntaxErrorException from the test becomes 400, not found 404, and other service
			// failures 500.
			documentDTO = this.categoryService.test(categoryDTO, text);
		} catch(ObjectNotFoundException e) {
			return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
		} catch (ServiceException e) {
			return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0, e.getLocalizedMessage());
		} catch (SyntaxErrorException e) {
			return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
		}
		
		final HttpHeaders responseHeaders = new HttpHeaders();
		
		// The document gets the projects link and a POST self link; no category links are added
		// because the result is a document.
		Document result = JaxbHelper.convertDocument(documentDTO, request);
		LinksUtil.addProjectsLink(result);
		result.addLink(new Link(RequestMethod.POST.toString(), "self", LinksUtil.getRequestUrl(request)));
	
		return new ResponseEntity<Document>(result, responseHeaders, status);
	}
	
	
	/**
	 * Lists the categories returned for the reference lookup of the category in the path.
	 */
	@RequestMapping(value = { URL_CATEGORY_REFERENCES, URL_CATEGORY_REFERENCES + "/" },
			method = RequestMethod.GET,
			produces = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
					"application/xml", "application/json" }
			)
	@ResponseBody
	public ResponseEntity<?> getReferences(@PathVariable("categoryId") String categoryId, HttpServletRequest request) {
		HttpStatus status = HttpStatus.OK;
		
		List<CategoryDTO> dtos = null;
		
		try {
			// Only ObjectNotFoundException is caught; the list is then iterated without a null
			// check.
			dtos = this.categoryService.getWithReferences(categoryId);
		} catch (ObjectNotFoundException e) {
			return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
		} 
		
		final HttpHeaders responseHeaders = new HttpHeaders();
		
		final Categories categories = new Categories();
		
		for (CategoryDTO dto : dtos) {
			// Unlike the other list handlers, items here get no per-category links, only
			// conversion at depth 1.
			categories.addItem(JaxbHelper.convertCategory(dto, request, 1));
		}
		
		LinksUtil.addProjectsLink(categories);
		categories.addLink(new Link(RequestMethod.GET.toString(), "self", LinksUtil.getRequestUrl(request)));
	
		
		return new ResponseEntity<Categories>(categories, responseHeaders, status);
	}

	// HEAD handlers return only the status of the matching GET
	@RequestMapping(value = { URL_PROJECT_CATEGORIES_VARIABLES, URL_PROJECT_CATEGORIES_VARIABLES+"/" }, 
			method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<?> headVariables(@PathVariable("projectId") String projectId,
			HttpServletRequest request) {
		
		// Runs the full GET handler at depth "1", conversion and links included, and copies only
		// its status, so 200 and 404 match the GET exactly.
		ResponseEntity result = listVariables(projectId, "1", request);
		return new ResponseEntity<Object>(result.getStatusCode());
	}
	
	@RequestMapping(value = {URL_CATEGORY, URL_CATEGORY + "/"  }, 
			method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<?> headCategory(@PathVariable("categoryId") String categoryId, HttpServletRequest request) {
		// Fetches and converts the category as a GET would, then discards the body and keeps the
		// status, 200 or 404.
		ResponseEntity entity = getCategory(categoryId, request);
		return new ResponseEntity<Object>(entity.getStatusCode());
	}
	
	
	@RequestMapping(value = { URL_PROJECT_CATEGORIES, URL_PROJECT_CATEGORIES+"/" }, 
			method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<?> headCategories(@PathVariable("projectId") String projectId,
			HttpServletRequest request) {
		
		// Reuses listCategories at depth "1"; its 200, 404 or 500 status is returned with no body
		// and no headers.
		ResponseEntity result = listCategories(projectId, "1", request);
		return new ResponseEntity<Object>(result.getStatusCode());
	}
	
}
