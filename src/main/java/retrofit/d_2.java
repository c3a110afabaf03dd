package retrofit;

/**
 * The result of a request that was sent with options: the data the server answered (a) and the
 * options it was sent with (b), so the screen's result handler finds the value it put in them.
 */
public class d_2 {
    public Object a;
    public k b;

    public d_2(Object data, k options) {
        this.a = data;
        this.b = options;
    }
}
