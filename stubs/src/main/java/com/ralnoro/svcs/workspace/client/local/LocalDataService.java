/*
 * Stand-in for the workspace server: the data service of the local stand-in server. Its
 * connections run the SQL they are sent on the H2 database of the server's tables.
 */
package com.ralnoro.svcs.workspace.client.local;

import com.ralnoro.svcs.resultsetviewing.types.CellType;
import com.ralnoro.svcs.resultsetviewing.types.ResultSetViewType;
import com.ralnoro.svcs.resultsetviewing.types.RowType;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.DatasetServiceInterface;
import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

class LocalDataService implements DataServiceInterface {

    private final LocalWorkspaceFactory factory;

    LocalDataService(LocalWorkspaceFactory factory) {
        this.factory = factory;
    }

    @Override
    public DataConnectionServiceInterface createDataConnection(CreateDataConnection request) throws SQLException {
        final Connection connection = factory.openDatasets();
        return new DataConnectionServiceInterface() {

            @Override
            public DatasetServiceInterface executeQuery(String query, Object... parameters) throws SQLException {
                final ResultSetViewType view = new ResultSetViewType();
                PreparedStatement statement = prepare(query, parameters);
                try {
                    ResultSet rows = statement.executeQuery();
                    int columns = rows.getMetaData().getColumnCount();
                    while (rows.next()) {
                        RowType row = new RowType();
                        for (int i = 1; i <= columns; i++) {
                            row.getRowData().getCells().add(new CellType(rows.getString(i)));
                        }
                        view.getRows().add(row);
                    }
                } finally {
                    statement.close();
                }
                return new DatasetServiceInterface() {
                    private boolean viewed;

                    @Override
                    public ResultSetViewType viewNext() {
                        ResultSetViewType next = viewed ? new ResultSetViewType() : view;
                        viewed = true;
                        return next;
                    }

                    @Override
                    public void destroy() {
                        // the rows were read when the query ran
                    }
                };
            }

            @Override
            public int executeUpdate(String statementText, Object... parameters) throws SQLException {
                PreparedStatement statement = prepare(statementText, parameters);
                try {
                    return statement.executeUpdate();
                } finally {
                    statement.close();
                }
            }

            private PreparedStatement prepare(String sql, Object[] parameters) throws SQLException {
                PreparedStatement statement = connection.prepareStatement(sql);
                for (int i = 0; i < parameters.length; i++) {
                    statement.setObject(i + 1, parameters[i]);
                }
                return statement;
            }

            @Override
            public void destroy() throws SQLException {
                connection.close();
            }
        };
    }

    @Override
    public void destroy() {
        // each connection is closed on its own
    }
}
