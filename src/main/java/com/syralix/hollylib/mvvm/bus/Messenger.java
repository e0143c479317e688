/*
 * Keeps one list of registrations, each pairing a recipient with a token and either an
 * argument-free action or a typed consumer. sendNoMsg calls the actions and send calls the
 * consumers whose token equals the given one, walking a copy taken under the list's lock. Tokens
 * match by Objects.equals, so a null token matches only null.
 */
package com.syralix.hollylib.mvvm.bus;

import com.syralix.hollylib.mvvm.binding.command.BindingAction;
import com.syralix.hollylib.mvvm.binding.command.BindingConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Description 消息总线: 按token(与消息类型)把消息同步分发给所有登记的接收者, 在发送者的线程执行。
 * Registrations are held until unregister(recipient) drops them.
 */
public class Messenger {
    private static final Messenger defaultInstance = new Messenger();

    /**
     * Guarded by its own monitor; duplicate registrations are kept, so each one is called.
     */
    private final List<Registration> registrations = new ArrayList<>();

    public static Messenger getDefault() {
        return defaultInstance;
    }

    /**
     * Receives sendNoMsg(token).
     */
    public void register(Object recipient, Object token, BindingAction action) {
        add(new Registration(recipient, token, null, action, null));
    }

    /**
     * Receives send(msg, token) where msg is an instance of tClass.
     */
    public <T> void register(Object recipient, Object token, Class<T> tClass, BindingConsumer<T> consumer) {
        add(new Registration(recipient, token, tClass, null, consumer));
    }

    public <T> void send(T message, Object token) {
        for (Registration r : snapshot()) {
            // Only consumer registrations pass the first test, so type is non-null here;
            // isInstance also accepts subtypes, so a Number registration gets an Integer, and a
            // null message reaches nobody.
            if (r.consumer != null && Objects.equals(r.token, token) && r.type.isInstance(message)) {
                r.consume(message);
            }
        }
    }

    public void sendNoMsg(Object token) {
        for (Registration r : snapshot()) {
            if (r.action != null && Objects.equals(r.token, token)) {
                r.action.call();
            }
        }
    }

    public void unregister(Object recipient) {
        synchronized (registrations) {
            // Walks from the end so removing index i does not shift entries still to be checked;
            // recipients match by identity, not equals.
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).recipient == recipient) {
                    registrations.remove(i);
                }
            }
        }
    }

    private void add(Registration registration) {
        synchronized (registrations) {
            registrations.add(registration);
        }
    }

    /**
     * Handlers may register, unregister or send while a message is delivered, so delivery walks a
     * copy; registrations made during delivery do not receive that message.
     */
    private List<Registration> snapshot() {
        synchronized (registrations) {
            return new ArrayList<>(registrations);
        }
    }

    /**
     * Exactly one of action and consumer is set; type is null for actions.
     */
    private static class Registration {
        final Object recipient;
        final Object token;
        final Class<?> type;
        final BindingAction action;
        final BindingConsumer<?> consumer;

        Registration(Object recipient, Object token, Class<?> type, BindingAction action, BindingConsumer<?> consumer) {
            this.recipient = recipient;
            this.token = token;
            this.type = type;
            this.action = action;
            this.consumer = consumer;
        }

        /**
         * The unchecked cast holds because send calls this only after type.isInstance accepted the
         * message.
         */
        @SuppressWarnings("unchecked")
        void consume(Object message) {
            ((BindingConsumer<Object>) consumer).call(message);
        }
    }
}
