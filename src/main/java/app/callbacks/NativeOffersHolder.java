/*
 * Empty generic interface whose type parameter is bounded to NativeOffersResponseMessage.
 */
package app.callbacks;

import com.ayetstudios.publishersdk.messages.NativeOffersResponseMessage;

public interface NativeOffersHolder<T extends NativeOffersResponseMessage> {
}
