package com.ralnoro.ta.service;

import com.ralnoro.svcs.commons.ObjectIdentity;

/**
 * The service checks that a table on the workspace server can serve as a synonym, start or stop list.
 */
public interface TableValidationService {

    public boolean isValidSynonymList(ObjectIdentity table);

    public boolean isValidStartStopList(ObjectIdentity table);
}
