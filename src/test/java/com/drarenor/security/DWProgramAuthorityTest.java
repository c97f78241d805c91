/*
 * Checks the program authorities that DWProgramAuthority reports for user u1, both as a list of
 * maps and as a JSON string, with the caller's token taken from the current thread's
 * DWServiceContext. Each test starts after setUp has set the appName property and a token, so the
 * blank token in the third test lasts only for that test. The expected entries must match the IAM
 * data that answers for u1.
 */
package com.drarenor.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.drarenor.app.service.DWServiceContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;

public class DWProgramAuthorityTest {

    @Before
    public void setUp() {
        System.setProperty("appName", "demo");
        DWServiceContext.getContext().setToken("some-token");
    }

    @Test
    public void getAsListGivesValidPermissionsOfTheAppAndSkipsMalformed() throws Exception {
        assertAuthorities(DWProgramAuthority.getInstance().getAsList("u1"));
    }

    @Test
    public void getAsJsonStringGivesTheSameAsJson() throws Exception {
        assertAuthorities(new JSONArray(DWProgramAuthority.getInstance().getAsJsonString("u1")).toList());
    }

    @Test
    public void withoutTokenThrowsStatusAndMessageOfIam() {
        // A single space is blank, so IAM refuses with status 401 and message "token is required";
        // the test expects both in the exception's text.
        DWServiceContext.getContext().setToken(" ");
        try {
            DWProgramAuthority.getInstance().getAsList("u1");
            fail("no exception");
        } catch (Exception ex) {
            assertEquals("state code: 401, message: token is required", ex.getMessage());
        }
    }

    private static void assertAuthorities(List<?> authorities) {
        // Order counts: sales/order must come first and stock/item second.
        assertEquals(2, authorities.size());
        assertAuthority((Map<?, ?>) authorities.get(0), "sales", "order", "read", "write");
        assertAuthority((Map<?, ?>) authorities.get(1), "stock", "item", "read");
    }

    private static void assertAuthority(Map<?, ?> authority, String module, String programCode, String... functions) {
        assertEquals(module, authority.get("module"));
        assertEquals(programCode, authority.get("programCode"));
        // Functions are compared as sets, so their order and any repeats are ignored.
        assertEquals(new HashSet<Object>(Arrays.asList(functions)),
                new HashSet<Object>((List<?>) authority.get("functions")));
    }
}
