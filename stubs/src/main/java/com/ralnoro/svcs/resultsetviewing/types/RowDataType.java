/*
 * Stand-in for the result set viewing types: the cells of one row.
 */
package com.ralnoro.svcs.resultsetviewing.types;

import java.util.ArrayList;
import java.util.List;

public class RowDataType {

    private final List<CellType> cells = new ArrayList<CellType>();

    public List<CellType> getCells() {
        return cells;
    }
}
