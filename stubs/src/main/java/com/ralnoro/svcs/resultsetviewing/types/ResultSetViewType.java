/*
 * Stand-in for the result set viewing types: one page of rows of a query.
 */
package com.ralnoro.svcs.resultsetviewing.types;

import java.util.ArrayList;
import java.util.List;

public class ResultSetViewType {

    private final List<RowType> rows = new ArrayList<RowType>();

    public List<RowType> getRows() {
        return rows;
    }
}
