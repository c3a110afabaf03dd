package retrofit;

/**
 * The result of a request that was sent with options: the data the server answered and the
 * options it was sent with, so the screen's result handler finds the value it put in them.
 */
public class OptionsResult {
    public Object data;
    public RequestOptions options;

    public OptionsResult(Object data, RequestOptions options) {
        this.data = data;
        this.options = options;
    }
}
