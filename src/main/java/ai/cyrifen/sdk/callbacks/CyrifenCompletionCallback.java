package ai.cyrifen.sdk.callbacks;

/**
 * Tells the host whether an SDK operation succeeded.
 */
public interface CyrifenCompletionCallback {
    void onCompleted(boolean success);
}
