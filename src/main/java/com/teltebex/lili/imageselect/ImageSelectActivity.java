package com.teltebex.lili.imageselect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teltebex.lili.activity.BaseActivity;
import com.teltebex.lili.coach.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the device's pictures (the shared Pictures folder) to pick one. The pick opens
 * ClipImageActivity, which scales it to the asked size and posts it as an ImageSelectEvent with
 * the asking screen's tag.
 */
public class ImageSelectActivity extends BaseActivity {

    static final String EXTRA_TAG = "tag";
    static final String EXTRA_WIDTH = "width";
    static final String EXTRA_HEIGHT = "height";
    static final String EXTRA_MAX_BYTES = "maxBytes";

    /** The picture as it is, in any size. */
    public static Intent createIntent(Context context, String tag) {
        return createIntent(context, tag, 0, 0, 0);
    }

    /** The picture scaled to width x height, as JPEG of at most maxBytes. */
    public static Intent createIntent(Context context, String tag, int width, int height, int maxBytes) {
        return new Intent(context, ImageSelectActivity.class).putExtra(EXTRA_TAG, tag)
                .putExtra(EXTRA_WIDTH, width).putExtra(EXTRA_HEIGHT, height).putExtra(EXTRA_MAX_BYTES, maxBytes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        ((TextView) findViewById(R.id.title)).setText(R.string.image_select_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        List<String> names = new ArrayList<String>();
        String[] files = dir.list();
        if (files != null) {
            Arrays.sort(files);
            for (String name : files) {
                if (name.toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
                    names.add(name);
                }
            }
        }
        findViewById(R.id.tv_empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        ((GridView) findViewById(R.id.gv_images)).setAdapter(new BaseImageSelectAdapter(this, names, dir.getPath(), false));
    }

    /** The clip screen the adapter opens gets this request's tag and size along. */
    @Override
    public void startActivity(Intent intent) {
        intent.putExtras(getIntent());
        super.startActivity(intent);
    }
}
