/*
 * Result of one HTTP call: status code, body text, and any exception raised.
 */
package pl.fennovia.karpaty.http;

public class ServerResponse {
    public int statusCode;
    public String content;
    public Exception exception;
}
