package com.ralnoro.ta.service.impl;

import com.ralnoro.ta.service.MetaDataHelperService;
import com.ralnoro.ta.service.ServiceException;

import org.springframework.transaction.annotation.Transactional;

/**
 * This class returns the REST URL set on the bean.
 */
public class LocalMetaDataHelperServiceImpl implements MetaDataHelperService {

	private String restApiUrl;

	/**
	 * Sets the REST API URL.
	 * 
	 * @param url REST API URL
	 */
	public void setRestApiUrl(String url) {
		this.restApiUrl = url;
	}

	@Override
	@Transactional(readOnly = true)
	public String getRestApiUrl() throws ServiceException {
		// Null if setRestApiUrl was never called.
		return restApiUrl;
	}
}
