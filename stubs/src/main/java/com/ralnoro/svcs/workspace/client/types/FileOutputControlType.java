/*
 * Stand-in for the workspace server client: controls of a file listing (none are used here).
 */
package com.ralnoro.svcs.workspace.client.types;

public class FileOutputControlType {
}
