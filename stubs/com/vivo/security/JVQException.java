// Stand-in for the maker's security SDK (com.vivo.security): the error its cipher throws.
package com.vivo.security;

public class JVQException extends Exception {
    public JVQException(String message) {
        super(message);
    }
}
