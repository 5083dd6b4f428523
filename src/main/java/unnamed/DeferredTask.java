/*
 * Runnable that performs one of three deferred jobs chosen by kind: wrapping a Runnable with its
 * owner and sending it to the background executor, handing an endpoint string to a ResultSink, or
 * storing a flag lookup into an AtomicReference. The fields lock and target hold different types
 * for each kind, so the casts in run depend on which constructor was used.
 */
package unnamed;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredTask implements Runnable {
    /**
     * 1 schedules, 2 resolves the endpoint, and any other value does the locked lookup; the second
     * constructor always sets 3.
     */
    public final int kind;
    public final Object lock;

    public final Object target;

    public DeferredTask(Object lock, Object target, int kind) {
        super();
        this.kind = kind;
        this.lock = lock;
        this.target = target;
    }

    public DeferredTask(ServiceHandle handle, AtomicReference reference) {
        this.kind = 3;
        this.target = handle;
        this.lock = reference;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                Object owner = this.lock;
                Object runnable = this.target;
                TaskExecutor bgExecutor = ExecutorPool.taskExecutor;
                WrappedTask task = new WrappedTask(((TaskOwner)owner), ((Runnable)runnable), 3);
                ((WrappedExecutor)bgExecutor).delegate.execute(task);
                return;
            }
            case 2: {
                Object consumer = this.target;
                String usageServerUrl = ((SettingsProvider)ServiceRegistry.instance.settingsRef.get()).current().endpoint;

                // TextUtils.isEmpty also catches null, so a missing or empty endpoint fails the
                // sink with a bare Exception instead of completing it.
                if (TextUtils.isEmpty(usageServerUrl)) {
                    ((ResultSink)consumer).fail(new Exception());

                    return;
                }

                ((ResultSink)consumer).complete(usageServerUrl);
                return;
            }
            default: {
                // Holding the reference's monitor makes the notify legal, and because notify is in
                // finally, one thread waiting on the reference, if any, wakes even when the lookup
                // throws.
                synchronized (this.lock) {
                    try {
                        ((AtomicReference<Object>) this.lock).set(((ServiceHandle)this.target).service.config.lookup(((ServiceHandle)this.target).service.identity().getKey(), SettingsHolder.flagKey));
                    }
                    finally {
                        ((AtomicReference)this.lock).notify();
                    }

                    return;
                }
            }
        }
    }
}
