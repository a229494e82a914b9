/*
 * Holds the state shared by survey question fragments: the host activity, taken as a
 * ResultListener in onAttach, and the question index, list index, options and text that subclasses
 * fill in. The listener is dropped on detach.
 */
package obroro.survey.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.List;

import obroro.wrapper.ResultListener;
import app.obroro.util.ObroroUtils;

public class BaseQuestionFragment extends Fragment{

    public ResultListener listener;
    public List<String> options;
    public int questionIndex;
    public int questionListIndex;
    public String questionCountFormat = "Question %d of 17";
    public String questionText;
    /**
     * Built from the runtime subclass name, so each subclass logs under its own tag.
     */
    public final String logTag = ObroroUtils.makeLogTag(this.getClass( ).getSimpleName( ));

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a host that does not implement ResultListener fails at once with a
        // RuntimeException.
        if (context instanceof ResultListener) {
            listener = (ResultListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ProfileQuestionsInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the fragment at index 20 reports next on detach. The call must come before the
        // listener is cleared below.
        if(questionIndex == 20){
            listener.next(questionIndex);
        }
        listener = null;
    }
}
