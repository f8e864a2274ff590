package com.ralnoro.ta.service.impl;

import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.ta.service.MetaDataHelperService;
import com.ralnoro.ta.service.ServiceException;

import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * This class retrieves the REST URL from the service registry.
 */
public class MetaDataHelperServiceImpl implements MetaDataHelperService, InitializingBean {
	private ServiceRegistryInterface serviceRegistry;

	/**
	 * Registry entries are matched on this exact name.
	 */
	public static final String REGISTERED_REST_NAME = "SASTextAnalyticsAPI REST";

	/**
	 * Sets the Registry Service Interface.
	 * 
	 * @param serviceRegistry The Registry Service Interface instance.
	 */
	@Autowired
	public void setServiceRegistry(ServiceRegistryInterface serviceRegistry) {
		this.serviceRegistry = serviceRegistry;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Fails bean startup if no registry was injected.
		Assert.notNull(this.serviceRegistry);
	}

	/**
	 * Returns the URL to be used for accessing the SASTextAnalyticsAPI web service.
	 * 
	 * @return the registered URL.
	 * @throws ServiceException if the service is not registered
	 */
	@Override
	@Transactional(readOnly = true)
	public String getRestApiUrl() throws ServiceException {
		// The registry is read on every call; nothing is cached here.
		Map<String, RegisteredService> services = serviceRegistry.getAllServices();
		RegisteredService service = services.get(REGISTERED_REST_NAME);

		// A missing registration is an error rather than a null URL.
		if (service == null) {
			throw new ServiceException("Cannot find SASTextAnalyticsAPI REST");
		}

		return service.getUrl();
	}
}
