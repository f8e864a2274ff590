package com.ralnoro.ta.service;

/**
 * This interface provides the method to retrieve the REST URL.
 *
 */
public interface MetaDataHelperService {

    /**
     * Returns the REST URL for SASTextAnalyticsAPI.
     *
     * @return REST url prefix
     * @throws ServiceException
     */
    public String getRestApiUrl() throws ServiceException;

}
