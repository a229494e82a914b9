package obroro.wrapper;

/**
 * Receives the outcome of an operation as a numeric status.
 */
public interface  ResultListener {

    public void onError(int status);

    public void onSuccess(int status);

}
