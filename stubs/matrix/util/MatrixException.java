// Stand-in for the platform's checked exception: the platform itself is not rebuilt here.
package matrix.util;

public class MatrixException extends Exception {

    public MatrixException(String message, Throwable cause) {
        super(message, cause);
    }
}
