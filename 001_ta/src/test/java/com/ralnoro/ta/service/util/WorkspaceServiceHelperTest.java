/*
 * Checks that the helper submits the %let line for each variable to set before the code lines. It
 * also checks that a variable asked for but never set comes back as a key mapped to null.
 */
package com.ralnoro.ta.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.svcs.workspace.client.local.LocalWorkspaceFactory;
import com.ralnoro.ta.TestContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class WorkspaceServiceHelperTest {

    @Test
    public void submittedLinesReachTheServerAndAskedVariablesComeBack() throws Exception {
        LocalWorkspaceFactory factory = TestContext.bean("workspaceFactory", LocalWorkspaceFactory.class);
        WorkspaceServiceHelper helper = new WorkspaceServiceHelper(factory.newWorkspaceByLogicalName("Default"));

        Map<String, String> values = helper.submitSASCode(Arrays.asList("data x; run;"),
                Collections.singletonMap("lang", "ENGLISH"), Arrays.asList("num_docs"), false);

        List<String> submitted = factory.getSubmittedCode("Default");
        // Only the last two submitted lines are compared, since the factory is shared and may hold
        // code from earlier tests.
        assertEquals(Arrays.asList("%let lang=ENGLISH;", "data x; run;"), submitted.subList(submitted.size() - 2, submitted.size()));
        // The key is there even though no value was set, because the helper puts every name it was
        // asked for.
        assertTrue(values.containsKey("num_docs"));
        assertEquals(null, values.get("num_docs"));
    }
}
