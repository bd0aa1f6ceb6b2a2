/*
 * Shows the loading screen with a different layout, a random tip image and its own event handling.
 * onCreate lets the base class finish its setup first, then sets the pro layout and injects again,
 * which binds the fields to the new layout's views before a tip is shown. Events are handled as in
 * the base class, except that the update prompt gets an empty URL and failures show the event's
 * own error message instead of a fixed string.
 */
package com.welnetix.configuration;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.shopenning.preview.R;
import com.welnetix_config.event.ConfigEvent;

import java.util.Random;

public class ProLoadConfigActivity extends LoadConfigActivity {
    @InjectView(R.id.relative_description_progress)
    RelativeLayout relativeDescriptionProgress;
    @InjectView(R.id.relative_progress)
    RelativeLayout relativeProgress;
    @InjectView(R.id.relative_bg)
    RelativeLayout relativeBg;
    @InjectView(R.id.random_tips)
    @Optional
    ImageView randomTips;
    /**
     * Eleven tip images; setRandomTip picks an index into this array.
     */
    int[] tipImages = new int[]{R.drawable.tips_about, R.drawable.tips_brand_branch, R.drawable.tips_category, R.drawable.tips_coupon, R.drawable.tips_dashboard, R.drawable.tips_gallery, R.drawable.tips_location, R.drawable.tips_material, R.drawable.tips_notification, R.drawable.tips_qr_scanner, R.drawable.tips_stampcard};

    /**
     * Worked range: nextInt(11) gives 0 to 10, adding one gives 1 to 11, and 11 is moved back to
     * 10, so the index falls between 1 and 10.
     */
    private void setRandomTip() {
        int selectedTips = new Random().nextInt(tipImages.length) + 1;
        if (selectedTips == tipImages.length) {
            selectedTips = selectedTips - 1;
        }
        randomTips.setImageResource(tipImages[selectedTips]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_load_config);
        ButterKnife.inject(this);
        setRandomTip();
    }

    @Override
    public void onEventMainThread(ConfigEvent event) {
        switch (event.getStatus()) {
            case ConfigEvent.NEW_VERSION:
                showNewVersion();
                break;
            case ConfigEvent.UP_TO_DATE:
                showUpToDate();
                break;
            case ConfigEvent.EXPIRED:
                showExpired();
                break;
            case ConfigEvent.UPDATE_NEEDED:
                // An empty URL is passed, so the OK button starts a VIEW intent on an empty Uri
                // before any fallback.
                showUpdateDialog("");
                break;
            case ConfigEvent.NO_CONNECTION:
                // NO_CONNECTION, LOAD_FAILED and IMAGE_FAILED read event.getError(), so these
                // events must carry an error.
                showRetryDialog(event.getError().getMessage());
                break;
            case ConfigEvent.LOADED:
                showLoadSuccess();
                break;
            case ConfigEvent.LOAD_FAILED:
                showRetryDialog(event.getError().getMessage());
                break;
            case ConfigEvent.IMAGE_COUNT:
                setImageCount(event.getImageCount());
                break;
            case ConfigEvent.IMAGE_PROGRESS:
                onImageProgress(event.getProgress());
                break;
            case ConfigEvent.IMAGES_DONE:
                onLoadDone();
                break;
            case ConfigEvent.IMAGE_FAILED:
                showRetryDialog(event.getError().getMessage());
                break;
        }
    }
}
