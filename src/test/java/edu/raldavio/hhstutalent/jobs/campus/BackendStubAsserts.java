package edu.raldavio.hhstutalent.jobs.campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import backend.BackendStub;

/** Checks several fields of one request the stand-in got. */
public final class BackendStubAsserts {
    private BackendStubAsserts() {
    }

    /** nameValues: name, expected value, name, expected value, ... */
    public static void params(BackendStub.Request request, String... nameValues) {
        assertNotNull("no request", request);
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            assertEquals(nameValues[i] + " of " + request, nameValues[i + 1], request.param(nameValues[i]));
        }
    }
}
