/*
 * Callback that turns a PendingTask into a new result and may throw.
 */
package unnamed;

public interface Continuation2<TResult, TContinuationResult> {
  public TContinuationResult then(PendingTask<TResult> task) throws Exception;
}
