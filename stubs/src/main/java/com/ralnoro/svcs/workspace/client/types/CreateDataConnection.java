/*
 * Stand-in for the workspace server client: the request that opens a data connection (no options are used here).
 */
package com.ralnoro.svcs.workspace.client.types;

public class CreateDataConnection {
}
