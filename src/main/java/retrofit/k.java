package retrofit;

/**
 * The app's request options: they ride along with one request, from the screen to the presenter
 * that sends it and back to the screen with the result.
 * <ul>
 * <li>b, c, d: switches a screen sets on a request (screens set b on a list's first page and on
 * one-off lookups, d with b on a list's first page, c with b on per-row lookups); the presenter
 * that takes the options acts on them.</li>
 * <li>g: a value for the result handler, such as the path of the file being uploaded or the
 * views a row's lookup fills.</li>
 * <li>i: the error hook, called first when the request fails; it returns true when it has
 * handled the failure, so the screen shows no error of its own.</li>
 * </ul>
 */
public class k {
    public boolean b;
    public boolean c;
    public boolean d;
    public Object g;
    public a_2 i;

    /** The error hook of a request. */
    public interface a_2 {
        boolean a(RetrofitError error, k options);
    }
}
