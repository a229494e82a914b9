// Stand-in for the closed Adscend Media SDK: the sort and category filters screen of the offer wall, a plain screen listing the choices.
package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adscendmedia.sdk.rest.model.Category;
import com.adscendmedia.sdk.rest.model.Sort;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.obroro.api2.ObroroProfile;
import obroro.wrapper.FiltersCategoryCallback;

/**
 * Needs a manifest entry. Lists the sort orders and the categories (All Categories, Featured, then the
 * fetched ones), each as a radio button, the given selected_sort / selected_category checked; Apply returns
 * RESULT_OK with the chosen ones in the same extras, as JSON.
 */
public class FiltersActivity extends Activity {
    public static final String TAG = "FiltersActivity";
    public static final Sort[] SORTS = {new Sort("Popularity", "popularity"), new Sort("Payout", "payout")};
    /** The categories last fetched. */
    public static List<Category> categories;

    public RadioGroup sortGroup, categoryGroup;
    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        Sort sort = gson.fromJson(getIntent().getStringExtra("selected_sort"), Sort.class);
        Category category = gson.fromJson(getIntent().getStringExtra("selected_category"), Category.class);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(text("Sort by"));
        sortGroup = new RadioGroup(this);
        for (Sort s : SORTS) add(sortGroup, s.name, s, s.value.equals(sort.value));
        column.addView(sortGroup);
        column.addView(text("Category"));
        categoryGroup = new RadioGroup(this);
        column.addView(categoryGroup);
        status = text("Loading categories…");
        column.addView(status);
        Button apply = new Button(this);
        apply.setText("Apply");
        apply.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("selected_sort", gson.toJson(checked(sortGroup)));
            data.putExtra("selected_category", gson.toJson(checked(categoryGroup)));
            setResult(RESULT_OK, data);
            finish();
        });
        column.addView(apply);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);
        onCategoriesLoaded(this, List.of(), category);
        ObroroProfile.getInstance().fetchCategories("mobile", new FiltersCategoryCallback(this, category));
    }

    /** Lists All Categories, Featured and the given ones, checking the one named like selected. */
    public static void onCategoriesLoaded(FiltersActivity activity, List<Category> list, Category selected) {
        List<Category> all = new ArrayList<>(List.of(new Category("All Categories"), new Category("Featured")));
        all.addAll(list);
        activity.categoryGroup.removeAllViews();
        for (Category c : all) activity.add(activity.categoryGroup, c.categoryName, c, c.categoryName.equals(selected.categoryName));
        activity.status.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void handleFetchFailure() {
        status.setText("Categories could not be loaded");
    }

    private TextView text(String s) {
        TextView t = new TextView(this);
        t.setText(s);
        return t;
    }

    private void add(RadioGroup group, String label, Object choice, boolean checked) {
        RadioButton b = new RadioButton(this);
        b.setId(View.generateViewId());
        b.setText(label);
        b.setTag(choice);
        group.addView(b);
        if (checked) group.check(b.getId());
    }

    private static Object checked(RadioGroup group) {
        View b = group.findViewById(group.getCheckedRadioButtonId());
        return b == null ? null : b.getTag();
    }
}
