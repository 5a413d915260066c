// Stand-in for the platform's base of REST applications: the platform itself is not rebuilt here.
package com.dassault_systemes.platform.restServices;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Application;

public abstract class ModelerBase extends Application {

    public abstract Class<?>[] getServices();

    @Override
    public Set<Class<?>> getClasses() {
        return new HashSet<>(Arrays.asList(getServices()));
    }
}
