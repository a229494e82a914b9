package app.callbacks;

import com.ayetstudios.publishersdk.messages.ResponseMessage;

/**
 * Declares no methods and only bounds its type parameter to ResponseMessage.
 */
public interface ResponseHolder<T extends ResponseMessage> {
}
