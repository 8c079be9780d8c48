package com.vivo.vcodeimpl.http;

/**
 * A failed upload request with its error code (1 timeout or retries spent, 2 SSL, 5 encrypt,
 * 6 no post data, 7 compress, 8 assertion). Unchecked: the encryptor throws it without declaring it.
 */
public class NetworkException extends RuntimeException {
    /**
     * One of the codes listed above. The message alone does not tell callers which failure it was.
     */
    public final int code;

    public NetworkException(int code, String message) {
        super(message);
        this.code = code;
    }
}
