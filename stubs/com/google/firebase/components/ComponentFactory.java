// Stand-in for Firebase's component factory interface (firebase-components, not served here).
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
