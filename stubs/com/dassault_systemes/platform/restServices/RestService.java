// Stand-in for the platform's REST service base and its sign-in: the platform itself is not rebuilt
// here. Any request that carries an Authorization header is signed in; one without is not.
package com.dassault_systemes.platform.restServices;

import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;

public class RestService {

    protected Context getAuthenticatedContext(HttpServletRequest request, boolean flag) {
        return request.getHeader("Authorization") == null ? null : new Context();
    }
}
