/*
 * Builds one of several objects on each call, chosen by switchId, from a delegate provider, a
 * second object held as factory, and executors from ExecutorPool. Every get creates a new
 * instance, and nothing is cached. What factory must be depends on the case: cases 2, 4 and 5 cast
 * it to ValueProvider, while the module constructor stores a ProviderModule there.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

/** Creates a different instance depending on switchId. */
public final class SwitchingProvider implements InstanceProvider {
    /**
     * 0, 1, 3 and the default bind an auth object to an executor; 2 builds a request; 4 and 5 need
     * a Context; any other value, such as the 6 set by the module constructor, takes the default.
     */
    public final int switchId;

    public final ValueProvider delegate;

    public final Object factory;

    /**
     * switchId 6 reaches the default case, which reads only delegate, so get never reads the
     * module stored here.
     */
    public SwitchingProvider(ProviderModule module, ValueProvider provider) {
        this.switchId = 6;
        this.factory = module;
        this.delegate = provider;
    }

    @Override
    public Object get() {

        switch (this.switchId) {
            case 0: {
                AuthSource authHolder = (AuthSource)this.delegate.get();
                TaskExecutor backgroundExecutor = ExecutorPool.defaultExecutor;
                // If the pool's executor is unset, this throws NullPointerException with this
                // message instead of passing null into the binding.
                Objects.requireNonNull(backgroundExecutor, "Cannot return null from a non-@Nullable @Provides method");
                return new ExecutorBinding(authHolder, backgroundExecutor);
            }
            case 1: {
                AuthStore authHolder = (AuthStore)this.delegate.get();
                TaskExecutor backgroundExecutor = ExecutorPool.defaultExecutor;
                Objects.requireNonNull(backgroundExecutor, "Cannot return null from a non-@Nullable @Provides method");
                return new ExecutorBinding(authHolder, backgroundExecutor);
            }
            case 2: {
                String url = (String)this.delegate.get();
                // This case alone reads both providers: the URL from delegate and the client from
                // factory.
                RequestClient client = (RequestClient)((ValueProvider)this.factory).get();
                return new ClientRequest(url, client);
            }
            case 3: {
                AuthCache authHolder = (AuthCache)this.delegate.get();
                TaskExecutor backgroundExecutor = ExecutorPool.defaultExecutor;
                Objects.requireNonNull(backgroundExecutor, "Cannot return null from a non-@Nullable @Provides method");
                return new ExecutorBinding(authHolder, backgroundExecutor);
            }
            case 4: {
                TaskExecutor backgroundExecutor = ExecutorPool.defaultExecutor;
                Objects.requireNonNull(backgroundExecutor, "Cannot return null from a non-@Nullable @Provides method");
                // factory must be both a ValueProvider and a ContextProvider, or this throws
                // ClassCastException.
                Context context = ((ContextProvider)(ValueProvider)this.factory).getContext();
                return new ContextTask(backgroundExecutor, context);
            }
            case 5: {
                TaskExecutor backgroundExecutor = ExecutorPool.defaultExecutor;
                Objects.requireNonNull(backgroundExecutor, "Cannot return null from a non-@Nullable @Provides method");
                Context context = ((ContextProvider)(ValueProvider)this.factory).getContext();
                return new ContextLoader(backgroundExecutor, context);
            }
            default: {
                AuthState authHolder = (AuthState)this.delegate.get();
                // The alternate executor goes in without the null check the other executor cases
                // make.
                return new ExecutorBinding(authHolder, ExecutorPool.alternateExecutor);
            }
        }
    }

    public SwitchingProvider(ValueProvider delegate, ValueProvider factory, int switchId) {
        this.switchId = switchId;
        this.delegate = delegate;
        this.factory = factory;
    }
}
