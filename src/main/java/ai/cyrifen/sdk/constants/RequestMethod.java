package ai.cyrifen.sdk.constants;

/**
 * HTTP methods named in the SDK's network log lines.
 */
public enum RequestMethod {
    GET
}
