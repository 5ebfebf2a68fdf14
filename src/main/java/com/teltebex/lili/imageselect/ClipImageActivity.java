/*
 * The file is decoded once in onCreate and shown. Confirm and back share one listener that always
 * finishes the screen, and only confirm with a decoded bitmap calls post first. post reads the
 * size and byte limit from the same intent.
 */
package com.teltebex.lili.imageselect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltebex.lili.activity.BaseActivity;
import com.teltebex.lili.coach.R;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;

/**
 * Shows the picked picture ("filepath"); confirming scales it to the asked size, compresses it to
 * the asked number of bytes and posts it to the asking screen as an ImageSelectEvent.
 */
public class ClipImageActivity extends BaseActivity {

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        ((TextView) findViewById(R.id.title)).setText(R.string.image_select_title);
        TextView confirm = (TextView) findViewById(R.id.right_but);
        confirm.setText(R.string.image_select_confirm);
        // A missing or unreadable file gives a null bitmap, and then confirm closes the screen
        // without posting.
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("filepath"));
        ((ImageView) findViewById(R.id.iv_clip)).setImageBitmap(bitmap);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.right_but && bitmap != null) {
                    post();
                }
                finish();
            }
        };
        confirm.setOnClickListener(listener);
        findViewById(R.id.back).setOnClickListener(listener);
    }

    private void post() {
        Intent intent = getIntent();
        int width = intent.getIntExtra(ImageSelectActivity.EXTRA_WIDTH, 0);
        int height = intent.getIntExtra(ImageSelectActivity.EXTRA_HEIGHT, 0);
        int maxBytes = intent.getIntExtra(ImageSelectActivity.EXTRA_MAX_BYTES, 0);
        // The picture is scaled only when both dimensions are positive, to exactly that size.
        // Otherwise the original bitmap is used.
        Bitmap scaled = width > 0 && height > 0 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
        ByteArrayOutputStream out;
        int quality = 100;
        // Quality starts at 100 and drops by 10 each pass. With maxBytes 50000 and sizes of
        // 120000, 80000 and 45000, it stops after the pass at 80. A maxBytes of 0 gives one pass
        // at 100. The lowest pass is at 10, whose output may still exceed maxBytes.
        do {
            out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (maxBytes > 0 && out.size() > maxBytes && quality > 0);
        // The event carries the scaled bitmap together with the bytes from the last compression
        // pass.
        EventBus.getDefault().post(new ImageSelectEvent(intent.getStringExtra(ImageSelectActivity.EXTRA_TAG), scaled, out.toByteArray()));
    }
}
