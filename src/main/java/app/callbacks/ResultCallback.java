/*
 * Callback that receives a success flag and a result typed to ConfigHolder or a subclass.
 */
package app.callbacks;

import app.models.ConfigHolder;

public interface ResultCallback<T extends ConfigHolder> {
    void onResult(boolean success, T resultObject);
}
