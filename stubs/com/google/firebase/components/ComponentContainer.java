// Stand-in for Firebase's component container (firebase-components, not served here): the type a
// component factory is handed; nothing in the repo asks it for anything.
package com.google.firebase.components;

public interface ComponentContainer {
}
