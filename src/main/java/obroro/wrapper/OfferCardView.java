/*
 * A card view for one offer, with three layouts chosen in setModel: an unwatched rewarded video, a
 * watched rewarded video with an Install button and a star rating, or a plain offer with a
 * formatted credit amount. onFinishInflate must run first, because it binds the child views and
 * builds the currency formatter. setCustomColorSettings recolors the card and stores the colors
 * that the credit button's touch listener uses for its pressed look. Thumbnails load
 * asynchronously through ImageLoader for video offers and through Picasso for plain ones.
 */
package obroro.wrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adscendmedia.sdk.rest.model.Offer;
import com.adscendmedia.sdk.rest.model.RewardedVideoOffer;
import com.adscendmedia.sdk.rest.response.ADProfileResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import lib.offerwall.sdk.R;
import lib.offerwall.sdk.util.ImageUtils;

public class OfferCardView extends RelativeLayout
{
    public TextView titleView;
    public TextView offerNameView;
    public TextView videoOfferNameView;
    public TextView videoDescriptionView;
    public TextView headerTextView;
    public LinearLayout headerLayout;
    public TextView descriptionView;
    public ImageView thumbView;
    public ImageView videoThumbView;
    public ImageView videoPlayIcon;
    public Button   creditButton;
    public View    rewardPlayView;
    public RelativeLayout postPlayCard;
    public RelativeLayout videoPlayCard;
    public TextView ratingCountView;
    public LinearLayout starLayout;
    public ImageView closeButton;

    /**
     * Built in onFinishInflate and used only for plain offers, for example "2500" is shown as
     * "+2,500".
     */
    public DecimalFormat currencyFormat;
    /**
     * The five star images from the latest createStarLayout call, at indices 0 to 4 from left to
     * right.
     */
    public ArrayList<ImageView> starViews;
    /**
     * Set only by the video branches of setModel, so it still holds the last video offer after a
     * plain offer is bound.
     */
    public RewardedVideoOffer rewardedVideo;

    /**
     * Stays null until setCustomColorSettings is called, and while it is null the touch listener
     * changes no colors.
     */
    public ADProfileResponse.Customization customization;

    /**
     * The layout depends on two things: whether the offer has a rewarded video, and whether that
     * video was watched. The same test runs again below to pick which image view receives the
     * thumbnail.
     */
    public void setModel(Offer model) {
        if (model.getRewardedVideo() != null && model.getVideoWatch() == false) {
            rewardedVideo = model.getRewardedVideo();
            videoOfferNameView.setText(model.getName());
            videoDescriptionView.setText(model.description);
            rewardPlayView.setVisibility(VISIBLE);
            postPlayCard.setVisibility(GONE);
            videoPlayCard.setVisibility(VISIBLE);
            // The unwatched-video button shows the raw currency count with a "+" prefix and does
            // not pass it through currencyFormat.
            creditButton.setText("+" + model.getCurrencyCount());
        } else if (model.getRewardedVideo() != null && model.getVideoWatch() == true) {
            rewardedVideo = model.getRewardedVideo();
            offerNameView.setText(model.getName());
            ratingCountView.setText("(" + rewardedVideo.getRating().getCount() + ")");
            rewardPlayView.setVisibility(VISIBLE);
            postPlayCard.setVisibility(VISIBLE);
            videoPlayCard.setVisibility(GONE);
            creditButton.setVisibility(VISIBLE);
            // Once the video is watched, the button label changes from the credit amount to
            // Install.
            creditButton.setText("Install");
            //setting the stars layout
            LinearLayout starLinearLayout = createStarLayout();
            LinearLayout.LayoutParams linParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linParam.gravity = Gravity.TOP;
            starLinearLayout.setLayoutParams(linParam);
            // The margin is set on the params object that is already attached, so it still takes
            // effect at the next layout pass.
            linParam.setMargins(0, 20, 0, 0);
            // Clears the stars from any earlier bind, so binding this card again does not add a
            // second row.
            starLayout.removeAllViews();
            starLayout.addView(starLinearLayout);

            // This must follow createStarLayout, because it writes into the starViews list that
            // call has just rebuilt.
            setStarRating(Integer.valueOf(rewardedVideo.getRating().getStars()));
        } else {
            creditButton.setVisibility(VISIBLE);
            titleView.setText(model.name);
            descriptionView.setText(model.description);
            // Double.parseDouble throws NumberFormatException if currencyCount is not numeric. A
            // value of "1234.5" becomes "+1,234.5".
            creditButton.setText("+" + currencyFormat.format(Double.parseDouble(model.currencyCount)));
            rewardPlayView.setVisibility(GONE);
        }

        if (model.getRewardedVideo() != null && model.getVideoWatch() == false) {
            // The bitmap arrives in a callback after loading finishes, so the thumbnail stays
            // unchanged until then.
            ImageLoader.getInstance().loadImage(rewardedVideo.app_icon_url, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    videoThumbView.setImageBitmap(bitmap);
                    videoThumbView.requestLayout();
                }
            });
        } else if (model.getRewardedVideo() != null && model.getVideoWatch() == true) {
            ImageLoader.getInstance().loadImage(rewardedVideo.app_icon_url, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    thumbView.setImageBitmap(bitmap);
                    thumbView.requestLayout();
                }
            });
        } else {
            // The "https:" prefix turns a thumbURL that starts with // into a full https address.
            Picasso.get()
                    .load("https:" + model.thumbURL)
                    .into(thumbView, null);
        }
    }

    //the LinearLayout and ImageViews used for displaying the Rating Stars
    public LinearLayout createStarLayout() {
        starViews = new ArrayList<>();
        LinearLayout starLinearLayout = new LinearLayout(getContext());
        starLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(getContext());
            starLinearLayout.addView(star);
            starViews.add(star);
        }

        return starLinearLayout;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.offers_list_item_name);
        videoOfferNameView = findViewById(R.id.video_offer_name);
        videoDescriptionView = findViewById(R.id.video_offer_description);
        headerLayout = findViewById(R.id.header);
        headerTextView = findViewById(R.id.header_text);
        descriptionView = findViewById(R.id.offers_list_item_description);
        thumbView = findViewById(R.id.offers_list_item_thumb);
        videoThumbView = findViewById(R.id.video_offer_thumb);
        creditButton = findViewById(R.id.offers_list_item_credits);
        rewardPlayView = findViewById(R.id.rewardvideo_play);
        videoPlayIcon = findViewById(R.id.videoPlay);
        postPlayCard = findViewById(R.id.post_play_card);
        videoPlayCard = findViewById(R.id.video_play_card);
        ratingCountView = findViewById(R.id.offers_list_item_rating_count);
        offerNameView = findViewById(R.id.offer_name);
        starLayout = findViewById(R.id.star_view_layout);
        closeButton = findViewById(R.id.close_btn);

        currencyFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        // getDecimalFormatSymbols returns a copy, so the changed symbols only take effect through
        // the setDecimalFormatSymbols call that follows.
        DecimalFormatSymbols f = currencyFormat.getDecimalFormatSymbols();
        f.setGroupingSeparator(',');
        currencyFormat.setDecimalFormatSymbols(f);

        // Down, move and button-press tint the button with the hover colors; up and cancel restore
        // the static text color and clear the tint. The listener always returns false, so the
        // touch still reaches the button's normal click handling.
        creditButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (customization != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            creditButton.setTextColor(Color.parseColor(customization.offer_cards_credit_button_text_hover));
                            v.getBackground().setColorFilter(Color.parseColor(customization.offer_cards_credit_button_background_hover), PorterDuff.Mode.SRC_ATOP);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            creditButton.setTextColor(Color.parseColor(customization.offer_cards_credit_button_text_hover));
                            v.getBackground().setColorFilter(Color.parseColor(customization.offer_cards_credit_button_background_hover), PorterDuff.Mode.SRC_ATOP);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            creditButton.setTextColor(Color.parseColor(customization.offer_cards_credit_button_text_static));
                            // Clearing the filter brings back the background color that
                            // setCustomColorSettings set.
                            v.getBackground().clearColorFilter();
                            break;
                        case MotionEvent.ACTION_BUTTON_PRESS:
                            creditButton.setTextColor(Color.parseColor(customization.offer_cards_credit_button_text_hover));
                            v.getBackground().setColorFilter(Color.parseColor(customization.offer_cards_credit_button_background_hover), PorterDuff.Mode.SRC_ATOP);
                            break;
                        case MotionEvent.ACTION_UP:
                            creditButton.setTextColor(Color.parseColor(customization.offer_cards_credit_button_text_static));
                            v.getBackground().clearColorFilter();
                            break;
                        default:
                            // Any other action returns early and skips the redraw.
                            return false;
                    }
                    // Redraws the button so that the new tint shows at once.
                    v.invalidate();
                }
                return false;
            }
        });
    }

    /**
     * Stores the colors for the touch listener and applies the static colors now. Color.parseColor
     * throws IllegalArgumentException on any color string it cannot parse.
     */
    public void setCustomColorSettings(ADProfileResponse.Customization customization) {
        this.customization = customization;
        titleView.setTextColor(Color.parseColor(customization.offer_cards_offer_name_text));
        videoOfferNameView.setTextColor(Color.parseColor(customization.offer_cards_offer_name_text));
        creditButton.setBackgroundColor(Color.parseColor(customization.offer_cards_credit_button_background_static));
        creditButton.setTextColor(Color.parseColor(customization.offer_cards_credit_button_text_static));
        headerLayout.setBackgroundColor(Color.parseColor(customization.offer_cards_special_offer_header_background));
        headerTextView.setTextColor(Color.parseColor(customization.offer_cards_special_offer_header_text));
    }

    /**
     * The star at index i is filled when i+1 is no greater than the rating. For example, 3 fills
     * indices 0 to 2 and leaves 3 and 4 empty; 0 or less leaves all five empty, and 5 or more
     * fills all five.
     */
    public void setStarRating(int rating) {
        for (int i = 4; i >= 0; i--) {
            int pos = i + 1;
            if (pos <= rating) {
                starViews.get(i).setImageBitmap(ImageUtils.getFilledStarBitmap());
            } else {
                starViews.get(i).setImageBitmap(ImageUtils.getEmptyStarBitmap());
            }
        }
    }

    /**
     * This is the constructor that layout inflation calls. The child fields stay null until
     * onFinishInflate runs.
     */
    public OfferCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
