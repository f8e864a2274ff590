/*
 * Unit-tests BaseController.getDepth on a bare anonymous subclass whose getLogger returns null.
 */
package com.ralnoro.ta.controller;

import static org.junit.Assert.assertEquals;

import org.apache.log4j.Logger;
import org.junit.Test;

public class BaseControllerTest {

    private final BaseController controller = new BaseController() {
        @Override
        protected Logger getLogger() {
            return null;
        }
    };

    @Test
    public void depthIsAnIntegerOrInfiniteAndDefaultsToOne() {
        assertEquals(3, controller.getDepth("3"));
        assertEquals(Integer.MAX_VALUE, controller.getDepth("INFINITE"));
        // Lower-case infinite works elsewhere, so the leading space is what makes this fall back
        // to 1, like null does. Negative numbers pass through unchanged.
        assertEquals(1, controller.getDepth(" infinite"));
        assertEquals(1, controller.getDepth(null));
        assertEquals(-2, controller.getDepth("-2"));
    }
}
