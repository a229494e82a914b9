/*
 * Renders one offer card from the SDK's Offer model and restyles it with the SDK profile's
 * customization colors. Rendering takes a fixed order. Inflation runs onFinishInflate, which binds
 * the child views, builds the number formatter and installs the credit button's touch listener.
 * setCustomColorSettings then stores the customization that the listener reads, and setModel
 * chooses a layout, fills the text and starts an image load. In the watched-video layout, setModel
 * builds the star row with createStarLayout before setStarRating fills it, because setStarRating
 * indexes the list that createStarLayout creates.
 */
package com.normero.rewardr.ObroroFiles.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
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
import com.normero.rewardr.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import lib.offerwall.sdk.util.ImageUtils;

/**
 * Card for one Obroro offer, in one of three layouts: an unwatched rewarded video, a watched
 * rewarded video (an install card with a star rating), or a normal offer. Child views are bound in
 * onFinishInflate, so setModel and setCustomColorSettings only work on an inflated view.
 */
public class OfferView extends RelativeLayout {
    public TextView itemName;
    public TextView videoOfferName;
    public TextView videoOfferDescription;
    public LinearLayout header;
    public TextView headerText;
    public TextView itemDescription;
    public ImageView itemThumb;
    public ImageView videoThumb;
    public Button creditsButton;
    public ImageView videoPlayButton;
    /**
     * This is null until createStarLayout runs and is replaced by a new list on every call, so it
     * only refers to the row currently shown.
     */
    public ArrayList<ImageView> starViews;
    public RelativeLayout postPlayCard;
    public RelativeLayout videoPlayCard;
    public TextView ratingCount;
    public TextView offerName;
    public LinearLayout starViewLayout;
    public DecimalFormat decimalFormat;
    /**
     * This is null until setCustomColorSettings is called, and while it is null the touch listener
     * changes no colors.
     */
    public ADProfileResponse.Customization customization;

    /**
     * The two video branches of setModel set this, and a normal offer leaves it as it was.
     */
    public RewardedVideoOffer rewardedVideo;

    public View rewardVideoPlay;

    public ImageView closeButton;

    public OfferView(Context context) {
        super(context);
    }

    /**
     * LayoutInflater calls this two-argument constructor when the card is built from XML, and
     * inflation then leads to onFinishInflate.
     */
    public OfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfferView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs onFinishInflate to have run, since every branch writes to bound child views. The
     * branch comes from getRewardedVideo() and getVideoWatch(): a video not yet watched, a watched
     * video, or no video.
     */
    public void setModel(Offer item){
        if (item.getRewardedVideo() != null && !item.getVideoWatch()){
            rewardedVideo = item.getRewardedVideo();
            videoOfferName.setText(item.getName());
            videoOfferDescription.setText(item.description);
            rewardVideoPlay.setVisibility(VISIBLE);
            postPlayCard.setVisibility(GONE);
            videoPlayCard.setVisibility(VISIBLE);
            // This branch shows getCurrencyCount() unformatted, unlike the normal-offer branch,
            // which passes the count through decimalFormat.
            creditsButton.setText("+" + item.getCurrencyCount());
        } else if(item.getRewardedVideo() != null && item.getVideoWatch()) {
            rewardedVideo = item.getRewardedVideo();
            offerName.setText(item.getName());
            // A rating count of 120 is shown as "(120)".
            ratingCount.setText("(" + rewardedVideo.getRating().getCount() + ")");

            rewardVideoPlay.setVisibility(VISIBLE);
            postPlayCard.setVisibility(VISIBLE);
            videoPlayCard.setVisibility(GONE);
            creditsButton.setVisibility(VISIBLE);
            creditsButton.setText("Install");
            // A new five-star row replaces any earlier one, and removeAllViews stops a rebound
            // card from stacking several rows.
            LinearLayout starView = createStarLayout();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            starView.setLayoutParams(layoutParams);
            // layoutParams is the same object already set on starView, so the 20-pixel top margin
            // still takes effect.
            layoutParams.setMargins(0,20,0,0);
            starViewLayout.removeAllViews();
            starViewLayout.addView(starView);
            // This call must come after createStarLayout, which creates the starViews list that
            // setStarRating indexes.
            setStarRating(Integer.valueOf(rewardedVideo.getRating().getStars()));
        } else {
            //for normal offers
            creditsButton.setVisibility(VISIBLE);
            itemName.setText(item.name);
            itemDescription.setText(item.description);

            // currencyCount is parsed as a double and formatted with grouping and at most three
            // fraction digits, so "1500" becomes "+1,500" and "12.5" stays "+12.5". A value that
            // isn't a number throws NumberFormatException.
            creditsButton.setText("+" + decimalFormat.format(Double.parseDouble(item.currencyCount)));
            rewardVideoPlay.setVisibility(GONE);
        }
        // The image source follows the same three cases as above; ImageLoader loads
        // asynchronously, and the bitmap is set in the callback.
        if(item.getRewardedVideo() != null && !item.getVideoWatch()) {
            ImageLoader.getInstance().loadImage(rewardedVideo.app_icon_url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    videoThumb.setImageBitmap(bitmap);
                    videoThumb.requestLayout();
                }
            });
            // Returning here keeps the unwatched-video card from also reaching the Picasso load at
            // the end.
            return;
        }
        if(item.getRewardedVideo() != null && item.getVideoWatch()) {
            ImageLoader.getInstance().loadImage(rewardedVideo.app_icon_url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    itemThumb.setImageBitmap(bitmap);
                    itemThumb.requestLayout();
                }
            });
        } else
            Picasso.get().load("https:"+item.thumbURL).into(itemThumb, null);
    }

    /**
     * Builds a horizontal row of five ImageViews and records them in a new starViews list; their
     * star images are only set later by setStarRating.
     */
    public LinearLayout createStarLayout(){
        starViews = new ArrayList<>();
        LinearLayout starLayout = new LinearLayout(this.getContext());
        starLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 5; i++){
            ImageView view = new ImageView(this.getContext());
            starLayout.addView(view);
            starViews.add(view);
        }
        return starLayout;
    }

    @Override
    public void onFinishInflate() {
        // This runs after the XML children are added, so the lookups below find them.
        super.onFinishInflate();
        itemName            = findViewById(R.id.offers_list_item_name);
        videoOfferName      = findViewById(R.id.video_offer_name);
        videoOfferDescription = findViewById(R.id.video_offer_description);
        header              = findViewById(R.id.header);
        headerText          = findViewById(R.id.header_text);
        itemDescription     = findViewById(R.id.offers_list_item_description);
        itemThumb           = findViewById(R.id.offers_list_item_thumb);
        videoThumb          = findViewById(R.id.video_offer_thumb);
        creditsButton       = findViewById(R.id.offers_list_item_credits);
        rewardVideoPlay     = findViewById(R.id.rewardvideo_play);
        videoPlayButton     = findViewById(R.id.videoPlay);
        postPlayCard        = findViewById(R.id.post_play_card);
        videoPlayCard       = findViewById(R.id.video_play_card);
        ratingCount         = findViewById(R.id.offers_list_item_rating_count);
        offerName           = findViewById(R.id.offer_name);
        starViewLayout      = findViewById(R.id.star_view_layout);
        closeButton         = findViewById(R.id.close_btn);

        decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        // getDecimalFormatSymbols returns a copy, so the changed grouping separator only applies
        // once it is set back on the formatter.
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        decimalFormat.setDecimalFormatSymbols(symbols);
        // Recolors the button while it is pressed: down, button-press and move show the hover
        // colors, while up and cancel restore the static text color and clear the background
        // filter. Every path returns false, so the button still receives the events and its click
        // handling runs.
        creditsButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (customization != null) {
                    switch (event.getAction()) {
                        case (MotionEvent.ACTION_DOWN):
                        case (MotionEvent.ACTION_BUTTON_PRESS):
                            creditsButton.setTextColor(Color.parseColor(customization.offer_cards_credit_button_text_hover));
                            v.getBackground().setColorFilter(Color.parseColor(customization.offer_cards_credit_button_background_hover), PorterDuff.Mode.SRC_ATOP);
                        break;

                        case (MotionEvent.ACTION_UP):
                        case (MotionEvent.ACTION_CANCEL):
                            creditsButton.setTextColor(Color.parseColor(customization.offer_cards_credit_button_text_static));
                            v.getBackground().clearColorFilter();
                        break;

                        case MotionEvent.ACTION_MOVE:
                            creditsButton.setTextColor(Color.parseColor(customization.offer_cards_credit_button_text_hover));
                            v.getBackground().setColorFilter(Color.parseColor(customization.offer_cards_credit_button_background_hover), PorterDuff.Mode.SRC_ATOP);
                        break;

                        // Other actions return early and skip the invalidate below.
                        default:
                            return false;
                    }

                    v.invalidate();
                }
            return false;
            }
        });
    }

    /**
     * Stores the customization for the touch listener and applies its static colors to the bound
     * views. Color.parseColor throws IllegalArgumentException on a string it cannot read, and a
     * null customization fails on the first field access.
     */
    public void setCustomColorSettings(ADProfileResponse.Customization customization) {
        this.customization = customization;
        itemName.setTextColor(Color.parseColor(customization.offer_cards_offer_name_text));
        videoOfferName.setTextColor(Color.parseColor(customization.offer_cards_offer_name_text));
        creditsButton.setBackgroundColor(Color.parseColor(customization.offer_cards_credit_button_background_static));
        creditsButton.setTextColor(Color.parseColor(customization.offer_cards_credit_button_text_static));
        header.setBackgroundColor(Color.parseColor(customization.offer_cards_special_offer_header_background));
        headerText.setTextColor(Color.parseColor(customization.offer_cards_special_offer_header_text));
    }


    /**
     * Star i is drawn filled when i+1 <= rating and empty otherwise. For rating 3, stars 1 to 3
     * are filled and stars 4 and 5 empty. A rating above 5 fills all five, and 0 or less fills
     * none.
     */
    public void setStarRating(int rating){
        // Needs starViews from createStarLayout with five entries; with no list or a shorter one,
        // get(i) fails.
        for (int i = 4; i >= 0; i--){
            starViews.get(i).setImageBitmap(i+1 <= rating ? ImageUtils.getFilledStarBitmap(): ImageUtils.getEmptyStarBitmap());
        }
    }
}
