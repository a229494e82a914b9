package obroro.wrapper;

/**
 * Moves the profile questions on or back from the step with the given index.
 */
public interface  ResultListener {

    public void next(int index);

    public void previous(int index);

}
