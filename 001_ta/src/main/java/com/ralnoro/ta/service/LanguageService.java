package com.ralnoro.ta.service;

import com.ralnoro.ta.dto.LanguageDTO;

import java.util.List;

/**
 * The service lists the languages a workspace server offers.
 */
public interface LanguageService {

    public List<LanguageDTO> list(String workspaceServerName) throws ServiceException;

    public String getDefaultSentimentBinaryPath(String workspaceServerName, String language) throws ServiceException;
}
