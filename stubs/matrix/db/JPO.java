// Stand-in for the platform's runner of stored programs: the platform itself is not rebuilt here.
// A program is a class of that name in the package "programs", and a method one of its static
// methods taking (Context, String[]).
package matrix.db;

import java.lang.reflect.InvocationTargetException;

import matrix.util.MatrixException;

public class JPO {

    public static Object invoke(Context context, String program, String[] initArgs, String method,
                                String[] args, Class returnType) throws MatrixException {
        if (context == null) {
            throw new MatrixException("No context to run " + program + " in", null);
        }
        try {
            return Class.forName("programs." + program).getMethod(method, Context.class, String[].class)
                    .invoke(null, context, args);
        } catch (InvocationTargetException e) {
            throw new MatrixException(program + "." + method + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new MatrixException("No program method " + program + "." + method, e);
        }
    }
}
