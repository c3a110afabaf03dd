package retrofit;

/**
 * The app's request options: they ride along with one request, from the screen to the presenter
 * that sends it and back to the screen with the result.
 * <ul>
 * <li>quiet, hideError, d: switches a screen sets on a request (screens set quiet on a list's first
 * page and on one-off lookups, d with quiet on a list's first page, hideError with quiet on per-row
 * lookups); the presenter that takes the options acts on them.</li>
 * <li>tag: a value for the result handler, such as the path of the file being uploaded or the
 * views a row's lookup fills.</li>
 * <li>errorHook: called first when the request fails; it returns true when it has handled the
 * failure, so the screen shows no error of its own.</li>
 * </ul>
 */
public class RequestOptions {
    public boolean quiet;
    public boolean hideError;
    public boolean d;
    public Object tag;
    public ErrorHook errorHook;

    /** The error hook of a request. */
    public interface ErrorHook {
        boolean onError(RetrofitError error, RequestOptions options);
    }
}
