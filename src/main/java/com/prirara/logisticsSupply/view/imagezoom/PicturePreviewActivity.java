/*
 * Displays a single image full screen through the shared ImageLoader, preferring a remote URL
 * extra over a local file path, and closes on a tap.
 */
package com.prirara.logisticsSupply.view.imagezoom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.util.Options;

/**
 * Shows the image of the extra "imageurl", or else the local file of "filePath", full size; a
 * tap closes it.
 */
public class PicturePreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        ImageView imgPreview = findViewById(R.id.img_preview);
        String url = getIntent().getStringExtra("imageurl");
        // imageurl wins when both extras are set; only when it is missing is filePath used.
        if (url == null) {
            url = "file://" + getIntent().getStringExtra("filePath");
        }
        // The placeholder is shown while the image loads and if it fails; a loaded image is cached
        // in memory and on disk.
        ImageLoader.getInstance().displayImage(url, imgPreview, Options.getListOptions(R.drawable.shopzwf));
        imgPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
