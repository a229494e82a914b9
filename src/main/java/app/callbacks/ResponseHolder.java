package app.callbacks;

import com.ayetstudios.publishersdk.messages.ResponseMessage;

/**
 * Receives an SDK response (of a type bounded to ResponseMessage) and whether the call succeeded.
 */
public interface ResponseHolder<T extends ResponseMessage> {
    void onResponse(boolean result, T response);
}
