/*
 * Keeps one list of receivers, each an object paired with one of its public @BusReceiver methods
 * that takes a single argument, and on post calls every receiver whose argument type accepts the
 * event, on the main thread. register and unregister change that shared list. post walks it and
 * either calls each receiver at once or queues the call on the main looper, where deliver first
 * checks that the receiver is still registered.
 */
package com.bradalin.gamesdk.framework.xbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers posted events to the @BusReceiver methods of registered objects whose argument type
 * accepts the event.
 */
public final class Bus {
    private static final String TAG = "Bus";
    private static final Bus DEFAULT = new Bus();

    public enum EventMode {
        /** Called on the main thread: at once when posted there, else posted to it. */
        Main
    }

    /**
     * A copy-on-write list lets post and unregister iterate it while entries are removed, because
     * each loop walks a snapshot.
     */
    private final List<Receiver> receivers = new CopyOnWriteArrayList<>();

    public static Bus getDefault() {
        return DEFAULT;
    }

    public void register(Object target) {
        // getMethods returns only public methods, inherited ones included. Registering the same
        // object twice adds its receivers twice, so each event then reaches them twice.
        for (Method method : target.getClass().getMethods()) {
            BusReceiver annotation = method.getAnnotation(BusReceiver.class);
            // The annotation's mode is never read here. Marked methods with zero or two or more
            // parameters are skipped without any message.
            if (annotation != null && method.getParameterTypes().length == 1) {
                this.receivers.add(new Receiver(target, method));
            }
        }
    }

    public void unregister(Object target) {
        for (Receiver receiver : this.receivers) {
            // Targets are matched by identity, not equals.
            if (receiver.target == target) {
                this.receivers.remove(receiver);
            }
        }
    }

    public void post(Object event) {
        for (final Receiver receiver : this.receivers) {
            // isInstance is false for null, so a null event reaches no receiver.
            if (!receiver.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            // On the main thread, receivers run synchronously in list order, and an exception from
            // one stops the rest.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                receiver.deliver(event);
            } else {
                final Object posted = event;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        receiver.deliver(posted);
                    }
                });
            }
        }
    }

    private final class Receiver {
        private final Object target;
        private final Method method;

        private Receiver(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        private void deliver(Object event) {
            // An unregister between posting and delivery stops the event.
            if (!receivers.contains(this)) {
                return;
            }
            try {
                this.method.invoke(this.target, event);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot call " + this.method, e);
            } catch (InvocationTargetException e) {
                // The receiver's own exception is rethrown, wrapped in a RuntimeException, on the
                // main thread.
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
