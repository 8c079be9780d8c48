package com.vivo.upgradelibrary.common.net;

/**
 * One query to the update server (UpdateRequest): sent with BaseTask's parameters, its answer
 * parsed into the update info; and the flags of the check running on this thread.
 */
public abstract class BaseRequest<T> extends BaseTask<T> {
    /** The flags (BitFlagUtils bits) of the check running on this thread. */
    public static final ThreadLocal<Integer> requestFlags = new ThreadLocal<>();

    /** SHA-256 of this app's signature, computed once per process. */
    public static String appSha256;

    /**
     * query casts what this returns to T, so return a T or null.
     */
    public abstract Object request(Object requestData);

    public abstract Object parseResponse(String response, Object target);

    /**
     * Unchecked cast: a wrong type returned by request fails with ClassCastException where the
     * caller uses it.
     */
    @SuppressWarnings("unchecked")
    public final T query(T requestData) {
        return (T) request(requestData);
    }
}
