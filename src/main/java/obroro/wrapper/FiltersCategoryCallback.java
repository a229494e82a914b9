package obroro.wrapper;

import android.util.Log;

import com.adscendmedia.sdk.rest.model.Category;
import com.adscendmedia.sdk.ui.FiltersActivity;

import java.util.List;

import lib.offerwall.sdk.api.net.ResponseCallback;

/**
 * On success the fetched list goes into the static FiltersActivity.categories, shared by every
 * screen. It is then passed to FiltersActivity with the category given at construction.
 */
public class FiltersCategoryCallback implements ResponseCallback {
    public final FiltersActivity activity;
    public final Category category;

    @Override
    public void onFailure(int responseCode, Object responseObject) {
        Log.d(activity.TAG, "Failed fetchCategories ");
        activity.handleFetchFailure();
    }

    public FiltersCategoryCallback(FiltersActivity filtersActivity, Category category) {
        activity = filtersActivity;
        this.category = category;
    }

    @Override
    public void onSuccess(int responseCode, Object responseObject) {
        FiltersActivity.categories = (List<Category>) responseObject;
        FiltersActivity.onCategoriesLoaded(activity, FiltersActivity.categories, category);
    }

}
