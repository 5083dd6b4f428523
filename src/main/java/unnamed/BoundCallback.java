/*
 * Holds a key and a value and, when applied to a target, delivers them to it as a message name and
 * payload; the failure callback ignores its error.
 */
package unnamed;

public final class BoundCallback implements ErrorListener, ResultListener {
    public final Object key;
    public final Object value;

    public BoundCallback(Object key, Object value) {
        super();
        this.key = key;
        this.value = value;
    }

    /**
     * Casts target to MessageReceiver, key to String and value to MessagePayload; a mismatch
     * throws ClassCastException.
     */
    @Override
    public void apply(Object target) {
        ((MessageReceiver) target).receive((String) this.key, (MessagePayload) this.value);
    }

    @Override
    public void onDone(Object target) {
        CallbackResult result = (CallbackResult) target;
    }

    @Override
    public void onFailure(Throwable error) {
    }
}
