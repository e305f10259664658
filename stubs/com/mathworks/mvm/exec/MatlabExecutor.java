// Stand-in for the host's engine executor (com.mathworks.mvm.exec.MatlabExecutor): runs each request on its own thread through
// the handler registered for its function name; the host's engine itself is not rebuilt.
package com.mathworks.mvm.exec;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

public class MatlabExecutor {
    /** What the engine does for one function: takes the request's arguments, returns its result. */
    public interface Handler {
        Object run(Object[] arguments) throws Exception;
    }

    private final Map<String, Handler> fHandlers = new ConcurrentHashMap<>();

    /** The host (the example or a test) registers what a function name does. */
    public void register(String function, Handler handler) {
        fHandlers.put(function, handler);
    }

    public <T> FutureFevalResult<T> submit(final MatlabFevalRequest<T> request) {
        final Result<T> result = new Result<>();
        Thread thread = new Thread(() -> {
            Handler handler = fHandlers.get(request.getFunction());
            try {
                if (handler == null) {
                    throw new MvmException("Undefined function '" + request.getFunction() + "'.");
                }
                @SuppressWarnings("unchecked")
                T value = (T) handler.run(request.getArguments());
                result.fFuture.complete(value);
            } catch (Exception e) {
                result.fFuture.completeExceptionally(e instanceof MvmException ? e : new MvmException(String.valueOf(e.getMessage())));
            }
        }, "engine: " + request.getFunction());
        thread.setDaemon(true);
        thread.start();
        return result;
    }

    private static class Result<T> implements FutureFevalResult<T> {
        private final CompletableFuture<T> fFuture = new CompletableFuture<>();

        public boolean isDone() {
            return fFuture.isDone();
        }

        public boolean cancel(boolean interrupt) {
            return fFuture.cancel(interrupt);
        }

        public boolean isCancelled() {
            return fFuture.isCancelled();
        }

        public T get() throws InterruptedException, MvmExecutionException {
            try {
                return fFuture.get();
            } catch (ExecutionException e) {
                throw new MvmExecutionException((MvmException) e.getCause());
            } catch (CancellationException e) {
                throw e;
            }
        }

        public void waitForCompletion() throws InterruptedException {
            try {
                fFuture.get();
            } catch (ExecutionException | CancellationException e) {
                // Completed all the same.
            }
        }
    }
}
