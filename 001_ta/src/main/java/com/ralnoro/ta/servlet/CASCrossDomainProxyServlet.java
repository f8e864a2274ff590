package com.ralnoro.ta.servlet;

import com.ralnoro.ta.service.MetaDataHelperService;
import com.ralnoro.ta.service.ServiceException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jasig.cas.client.authentication.AttributePrincipal;
import org.jasig.cas.client.validation.Assertion;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 
 * Cross domain servlet proxy for CAS. This proxies HttpServletRequest to a remote URL and the remote
 * response back to the client. The servlet accepts request parameter sas-commons-destUrl (must be
 * non-null), which must start with the REST URL prefix. It also accepts request parameter
 * sas-commons-auth (true or false). If it is true, a CAS proxy ticket is appended to the destination
 * URL. Other request parameters beginning with "sas-commons-" prefix are excluded from the forwarded
 * form parameters. Request headers (except Host) are proxied to the remote site. If the request is a
 * post with content type application/x-www-form-urlencoded, the post parameters are transplanted to
 * the remote post; otherwise the request body is copied as is. In addition, the session id of the
 * current servlet session is stored in the request header "jsessionid" before forwarding.
 * 
  */
public class CASCrossDomainProxyServlet extends HttpServlet {

    /**
     * Cached after the first successful lookup; stays null, and is looked up again on the next
     * request, while the lookup fails.
     */
    private String restUrlPrefix = null;
    private static final long serialVersionUID = 1L;

    private static final String REQ_PARAM_PREFIX = "sas-commons-";
    private static final String REQ_PARAM_DEST_URL = REQ_PARAM_PREFIX+"destUrl";
    private static final String REQ_PARAM_AUTHENTICATE = REQ_PARAM_PREFIX+"auth";
    private static final String REQ_PARAM_TICKET = "ticket";
    private static final String CONTENT_TYPE_FORM_URLENCODED = "application/x-www-form-urlencoded";
    private static final String REQ_ATTR_BODY = CASCrossDomainProxyServlet.class.getName() + ".body";

    // 30 minutes
    private final static int SOCKET_READ_TIMEOUT = 1800000;

    private static final Logger logger = Logger.getLogger(CASCrossDomainProxyServlet.class);

    /**
     *
     * {@inheritDoc}
     *
     */
    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		invokeService(req, resp, HttpMethod.GET);
	}

    /**
     *
     * {@inheritDoc}
     *
     */
    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		invokeService(req, resp, HttpMethod.POST);
	}

    /**
     *
     * {@inheritDoc}
     *
     */
    @Override
    protected void doDelete(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		invokeService(req, resp, HttpMethod.DELETE);
	}

    /**
     *
     * {@inheritDoc}
     *
     */
    @Override
    protected void doPut(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		invokeService(req, resp, HttpMethod.PUT);
	}

	/**
	 *
	 * Invokes the service specified Http Method.
	 *
	 * @param req the servlet request
	 * @param resp the servlet response
	 * @param method http method
	 * @throws ServletException
	 */
    protected void invokeService(HttpServletRequest req, HttpServletResponse resp, HttpMethod method) throws ServletException {
        // Must run before the prefix check below, which forbids every request while the prefix is
        // null or empty.
        initRESTUrlPrefix();

        String destUrl = req.getParameter(REQ_PARAM_DEST_URL);

        if (destUrl == null) {
            throw new ServletException("Request parameter "+REQ_PARAM_DEST_URL+" can not be null");
        }

        // The desturl is checked against the REST URL prefix
        // to make sure only the 'authorized' server can be accessed.
        if (null == restUrlPrefix || restUrlPrefix.isEmpty() || !isUnderRestUrlPrefix(destUrl, restUrlPrefix)) {
            try {
                resp.sendError(HttpServletResponse.SC_FORBIDDEN);
                return;
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
                throw new ServletException(e);
            }
        }

        String authenticateStrParam = req.getParameter(REQ_PARAM_AUTHENTICATE);
        // Only "true", in any case, enables the ticket; any other value or no value disables it.
        boolean authenticate = authenticateStrParam != null ? Boolean
                .valueOf(authenticateStrParam) : false;

        try {
            doInvokeService(req, resp, method, destUrl, authenticate);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            throw new ServletException(e);
        }
    }

	/**
	 * Returns the remote server response.
	 *
	 * @param servletReq {@code HttpServletRequest} the request.
	 * @param method {@code HttpMethod} the http method.
	 * @param destUrl destination url
	 * @param authenticate authentication flag
	 * @return {@code ClientHttpResponse} the remote server response
	 * @throws IOException
	 */
	protected ClientHttpResponse sendRemoteRequest(HttpServletRequest servletReq,
			HttpMethod method, String destUrl, boolean authenticate) throws IOException {
		if (authenticate) {
			// generate service ticket
			String st = generateServiceTicket(destUrl);

			if (st != null) {

				// The ticket is requested for destUrl before it is appended, so the ticket's
				// service is the URL without the ticket parameter.
				if (destUrl.indexOf('?') < 0) {
					destUrl += "?";
				} else {
					destUrl += "&";
				}

				destUrl += REQ_PARAM_TICKET + "=" + st;
			}
		}

		URI uri = URI.create(destUrl);

		HttpComponentsClientHttpRequestFactory fac = new HttpComponentsClientHttpRequestFactory();
		fac.setReadTimeout(SOCKET_READ_TIMEOUT);
		HttpClient httpClient = fac.getHttpClient();
		// Redirects are not followed, so a 3xx and its Location header go back to the client
		// unchanged.
		httpClient.getParams().setBooleanParameter("http.protocol.handle-redirects", false);

		// The proxy comes from the JVM's default ProxySelector; null means connect directly.
		HttpHost proxy = getHTTPHostProxy(uri);
		if (proxy != null) {
			logger.debug("Setting connection proxy to" + proxy);
			httpClient.getParams().setParameter("http.route.default-proxy", proxy);
		}

		logger.debug("Sending " + method + " request to: " + uri.toString());
		ClientHttpRequest proxyReq = fac.createRequest(uri, method);
		HttpHeaders proxyReqHeaders = proxyReq.getHeaders();
		Enumeration<String> inHeaders = servletReq.getHeaderNames();
		while (inHeaders.hasMoreElements()) {
			String inHeader = inHeaders.nextElement();
			// Dropped so the remote Host header matches the destination URI, not this server.
			if (inHeader.equalsIgnoreCase("Host")) {
				continue;
			}
			Enumeration<String> inHeaderValues = servletReq.getHeaders(inHeader);
			StringBuffer buffer = new StringBuffer();
			while (inHeaderValues.hasMoreElements()) {
				if (buffer.length() > 0) {
					buffer.append(",");
				}
				buffer.append(inHeaderValues.nextElement());
			}
			// Multiple values of a header are joined into one comma separated value
			proxyReqHeaders.put(inHeader, Collections.singletonList(buffer.toString()));
		}

		//Get current httpsession and save the session id into request header before sending
		//to the remote site.
		String sessionId = servletReq.getSession().getId();
		logger.log(Level.INFO, "Session id added to the proxy request headers.");
		proxyReqHeaders.add("jsessionid", sessionId);
		

		// GET sends no body; POST, PUT and DELETE do.
		if (HttpMethod.GET != method){
			OutputStream proxyBody = proxyReq.getBody();
			
	        // Get Content Type of Incoming Request
	        final String contentType = servletReq.getContentType();

	        // We send the parameters along only when request $method is post and
	        // its content type is application/x-www-form-urlencoded (namely not delete, put)
	        if(method==HttpMethod.POST && StringUtils.equalsIgnoreCase(CONTENT_TYPE_FORM_URLENCODED, contentType)){
	            // Form parameters are rebuilt rather than copied because getParameter has already
	            // been called for destUrl, and for a form POST that reads the request body.
	            final String reqBody = toQueryString(servletReq.getParameterMap());

	            if(reqBody != null) {
					FileCopyUtils.copy(reqBody.getBytes(), proxyBody);
	            }
	        }    // Otherwise transplant the body, kept in the request so that a retry sends it again
	        else if(servletReq.getInputStream() != null && proxyBody != null){
				byte[] body = (byte[]) servletReq.getAttribute(REQ_ATTR_BODY);
				if (body == null) {
					body = FileCopyUtils.copyToByteArray(servletReq.getInputStream());
					servletReq.setAttribute(REQ_ATTR_BODY, body);
				}
				FileCopyUtils.copy(body, proxyBody);
	        }
		}
		return proxyReq.execute();
	}

	/**
	 *
	 * Forwards the Request and the Response to the remote server.  If the authenticate
	 * flag is true and if remote server response with http.code: 401, we regenerate the
	 * service ticket and resend the request again.
	 * @param servletReq {@code HttpServletRequest} the request.
	 * @param servletResp {@code HttpServletResponse} the response.
	 * @param method {@code HttpMethod} the http method.
	 * @param destUrl destination url
	 * @param authenticate authentication flag
	 * @throws IOException
	 */
	protected void doInvokeService(HttpServletRequest servletReq, HttpServletResponse servletResp, HttpMethod method, String destUrl, boolean authenticate) throws IOException {

       // On a 401 the request is sent at most once more, with a newly generated ticket.
       ClientHttpResponse proxyResp = sendRemoteRequest(servletReq, method, destUrl, authenticate);

        // When the authentication flag is true and we got a 401 from the remote server,
        // we generate a new Service Ticket and send the request again.
       if (authenticate && proxyResp.getStatusCode() == HttpStatus.UNAUTHORIZED) {
    	   proxyResp.close();
    	   proxyResp = sendRemoteRequest(servletReq, method, destUrl, true);  // force to re-authenticate
       }

        // copy to servlet response stream
        servletResp.setStatus(proxyResp.getStatusCode().value());

        // If the status code returned by the remote server is NOT modified,
        // we do not pass on the remote headers or body back to the
        // client.
        if (proxyResp.getStatusCode() == HttpStatus.NOT_MODIFIED) {
            // A 304 gets neither remote headers nor a body, only a zero Content-Length.
            servletResp.setIntHeader("Content-Length", 0);
            proxyResp.close();
            return;
        }

        // Get reference to response headers
        HttpHeaders proxyRespHeaders = proxyResp.getHeaders();
        Set<String> proxyRespHeaderNames = proxyRespHeaders.keySet();

        // copy reponse header to servlet response header
        for(String proxyRespHeader: proxyRespHeaderNames){
            // do not reset the "Transfer-Encoding"
            if (proxyRespHeader.equalsIgnoreCase("Transfer-Encoding")) {
                continue;
            }
            List<String> proxyResHeaderValues = proxyRespHeaders.get(proxyRespHeader);
            for (String proxyResHeaderValue: proxyResHeaderValues){
                servletResp.addHeader(proxyRespHeader, proxyResHeaderValue);
            }
        }

        if (proxyResp.getBody() != null && servletResp.getOutputStream() != null) {
			// FileCopyUtils.copy closes both streams when done.
			FileCopyUtils.copy(proxyResp.getBody(), servletResp.getOutputStream());
        }
    }

    /**
     * Checks that the destination URL starts with the REST URL prefix and addresses the
     * same scheme, authority and path as the prefix.
     */
    private static boolean isUnderRestUrlPrefix(String destUrl, String prefix) {
        // Cheap textual check first; the URI checks below catch what a plain string prefix lets
        // through.
        if (!destUrl.startsWith(prefix)) {
            return false;
        }
        try {
            URI dest = new URI(destUrl).normalize();
            URI base = new URI(prefix).normalize();
            if (dest.getScheme() == null || !dest.getScheme().equalsIgnoreCase(base.getScheme())) {
                return false;
            }
            // Compares the raw authority, so user info or a port written in destUrl but not in the
            // prefix causes a mismatch.
            if (base.getRawAuthority() == null || !base.getRawAuthority().equalsIgnoreCase(dest.getRawAuthority())) {
                return false;
            }
            String basePath = base.getRawPath() == null ? "" : base.getRawPath();
            String destPath = dest.getRawPath() == null ? "" : dest.getRawPath();
            return destPath.startsWith(basePath);
        } catch (URISyntaxException e) {
            // A destUrl that is not a valid URI is rejected, never forwarded.
            return false;
        }
    }

    /**
     * Get REST URL prefix from the metaDataHelperService bean.
     */
    private void initRESTUrlPrefix() {

        // Only a failed lookup leaves the field null; a null or empty URL returned by the service
        // is handled by the check in invokeService.
        if (null == restUrlPrefix) {
            ApplicationContext applicationContext = WebApplicationContextUtils.getWebApplicationContext(getServletContext());

            try {
                MetaDataHelperService metaDataHelperService = (MetaDataHelperService) applicationContext.getBean("metaDataHelperService");
                restUrlPrefix = metaDataHelperService.getRestApiUrl();

            } catch (ServiceException e) {
                // The exception is swallowed; the request then fails the prefix check with 403.
                logger.log(Level.ERROR, "Error, unable to set REST URL prefix.");

            }
        }
    }


    /**
     *
     * Return query string comprised of parameter name and value pairs; only return
     * query string of those which name does not begin with "sas-commons-".
     *
     * @param map map containing parameter names and their values
     * @throws UnsupportedEncodingException
     */
    public static String toQueryString(Map<String, String[]> map) throws UnsupportedEncodingException {
        // A null map yields an empty string, the same as an empty map.
        if (map == null) {
            return "";
        }
           //flag indicating whether we're meeting the first parameter of not
        boolean first = true;
        String result = "";

        Iterator<String> itr = map.keySet().iterator();
        while(itr.hasNext()){
        	String key = itr.next();
        	
            // Control parameters such as destUrl and auth are not forwarded.
            if(key.startsWith(REQ_PARAM_PREFIX)) {
              continue;
            }
            String[] values = map.get(key);

            // A key with several values repeats; {a:["1","x y"]} gives "a=1&a=x+y". Only values
            // are URL-encoded, keys are used as given, and pairs follow the map's iteration order.
            for (String val : values) {

                if (!first) {
                    result += "&";
                }

                result += (key + "=" + URLEncoder.encode(val, "UTF-8"));

                first = false;
            }
        }

        return result;
    }

    /**
     * Generates a CAS Service Ticket from the principal associated with the current CAS token for
     * the specified service URL.
     *
     * @param serviceUrl The service URL for which the service ticket should be generated.
     * @return The requested CAS service ticket. Returns null if there is currently no associated
     *         CAS token.
     */
    public static String generateServiceTicket(String serviceUrl) {
        // Returns null, so no ticket is appended, when there is no URL, no CAS token, or no
        // assertion.
        if (serviceUrl == null) {
            return null;
        }

        CasAuthenticationToken token = getCASAuthToken();

        if (token != null) {
            Assertion assertion = token.getAssertion();

            if (assertion != null) {
                AttributePrincipal principal = assertion.getPrincipal();
                return principal.getProxyTicketFor(serviceUrl);
            }
        }

        return null;
    }

    /**
     * Returns the CAS token associated with this thread.
     *
     * @return The CAS token associated with this thread.
     */
    public static CasAuthenticationToken getCASAuthToken() {
        SecurityContext sc = SecurityContextHolder.getContext();

        if (sc != null) {
            Authentication auth = sc.getAuthentication();

            // Also accepts subclasses of CasAuthenticationToken.
            if (auth != null && CasAuthenticationToken.class.isAssignableFrom(auth.getClass())) {
                return (CasAuthenticationToken) auth;
            }
        }

        return null;
   }

	/**
	 * Returns the HttpClient's proxy used to do the HttpRequest retrieved from the default ProxySelector URI.
	 * 
	 * @param uri destination uri.
	 * @return HttpHost proxy.
	 */
	public static HttpHost getHTTPHostProxy(URI uri) {
		Proxy proxy = getHTTPProxy(uri);

		if (proxy != null) {
			// A DIRECT proxy has no address, so this returns null and no proxy is set.
			InetSocketAddress addr = (InetSocketAddress) proxy.address();
			if (addr != null) {
				return new HttpHost(addr.getHostName(), addr.getPort());
			}
		}

		return null;
	}
    
	public static Proxy getHTTPProxy(URI uri) {
        // An empty or null list means no proxy.
        List<Proxy> l = ProxySelector.getDefault().select(uri);
        if (l != null) {
            // Only the first proxy returned by the selector is used
            for (Iterator<Proxy> iter = l.iterator(); iter.hasNext();) {
                Proxy proxy = iter.next();
                InetSocketAddress addr = (InetSocketAddress) proxy.address();
                if (addr == null) {
                    logger.debug("No network proxy found for address: " + uri);
                } else {
                    logger.debug("Using network proxy of " + addr.getHostName() + ":" + addr.getPort() + " for " + uri);
                }
                // Returns on the first element, so later proxies are never tried.
                return proxy;
            }
        }
        return null;
	}

}
