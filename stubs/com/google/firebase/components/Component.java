// Stand-in for Firebase's component registration type (firebase-components, not served here).
package com.google.firebase.components;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** A component: the interfaces it provides, whether it goes into a set, and its factory. */
public final class Component<T> {

    /**
     * These parts are public fields in this stub, while the Firebase Component keeps them private
     * behind getters such as getProvidedInterfaces(), and its builder also takes dependencies.
     */
    public final Set<Class<? super T>> providedInterfaces;
    public final boolean intoSet;
    public final ComponentFactory<T> factory;

    private Component(Set<Class<? super T>> providedInterfaces, boolean intoSet, ComponentFactory<T> factory) {
        this.providedInterfaces = providedInterfaces;
        this.intoSet = intoSet;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> anInterface) {
        return new Builder<>(anInterface);
    }

    public static final class Builder<T> {
        private final Set<Class<? super T>> providedInterfaces = new HashSet<>();
        private boolean intoSet;
        private ComponentFactory<T> factory;

        private Builder(Class<T> anInterface) {
            providedInterfaces.add(anInterface);
        }

        public Builder<T> intoSet() {
            intoSet = true;
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> value) {
            factory = value;
            return this;
        }

        public Component<T> build() {
            if (factory == null) throw new IllegalStateException("Missing required property: factory.");
            return new Component<>(Collections.unmodifiableSet(providedInterfaces), intoSet, factory);
        }
    }
}
