/*
 * Stand-in for the result set viewing types: one row of a query.
 */
package com.ralnoro.svcs.resultsetviewing.types;

public class RowType {

    private final RowDataType rowData = new RowDataType();

    public RowDataType getRowData() {
        return rowData;
    }
}
