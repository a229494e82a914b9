// Stand-in for the closed Adscend Media SDK: the answers list the question steps open (request code 50). It lists
// "data_source" under the "question" title, marks "selected_answer" (-1 = none) and returns the tapped row's position
// as the int extra "selected_answer" with RESULT_OK.
package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** Needs a manifest entry. */
public class AnswersListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("question"));
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getIntent().getStringArrayListExtra("data_source")));
        int selected = getIntent().getIntExtra("selected_answer", -1);
        if (selected >= 0)
            list.setItemChecked(selected, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("selected_answer", position));
            finish();
        });
        setContentView(list);
    }
}
