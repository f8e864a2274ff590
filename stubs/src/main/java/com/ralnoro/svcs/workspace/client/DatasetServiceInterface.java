/*
 * Stand-in for the workspace server client: the rows a query answered, as this program calls it.
 */
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.resultsetviewing.types.ResultSetViewType;

public interface DatasetServiceInterface {

    ResultSetViewType viewNext() throws Exception;

    void destroy() throws Exception;
}
