/*
 * Shows one generated avatar full size over a blurred copy of itself, and lets the user save it to
 * the gallery or share it. The image URL and style label travel only as intent extras and are read
 * back through two getters, so every load, the download and the share use the same URL. Download
 * and share each fetch the image again through Glide, as a bitmap or as a file, and act only once
 * it arrives.
 */
package com.zennoza.magic.avatar.maker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class SingleImageActivity extends AppCompatActivity {

    /**
     * Starts this screen; style becomes the action bar title and url is the image that is shown,
     * downloaded and shared.
     */
    public static void newInstance(Context context, String style, String url) {
        context.startActivity(new Intent(context, SingleImageActivity.class)
                .putExtra("style", style)
                .putExtra("url", url));
    }

    private String getUrl() {
        return getIntent().getStringExtra("url");
    }

    private String getStyle() {
        return getIntent().getStringExtra("style");
    }

    private ImageView mImageBg;
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);

        // Up arrives in onOptionsItemSelected as android.R.id.home, which just finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getStyle());

        mImageBg = findViewById(R.id.single_image_image_bg);
        mImageView = findViewById(R.id.single_image_image);

        // The same URL is loaded twice: the sharp copy fills the foreground view and the second
        // copy feeds the blurred background.
        Glide.with(this)
                .load(getUrl())
                .into(mImageView);

        // BlurTransformation takes radius 25 and sampling 24, so the bitmap is scaled down before
        // blurring, which gives a heavy blur at low cost.
        Glide.with(this)
                .load(getUrl())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 24)))
                .into(mImageBg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_avatar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_download:
                // The bitmap is fetched again, and Glide may serve it from its cache; if loading
                // fails, onResourceReady never runs and no toast appears.
                Glide.with(this)
                        .asBitmap()
                        .load(getUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The name comes from the URL's hash with its sign dropped, so a
                                // hash of -42 gives "42.jpg" and the same URL always gets the same
                                // name.
                                String fileName = String.format(Locale.ENGLISH, "%d.jpg",
                                        Math.abs(getUrl().hashCode()));
                                // The file name doubles as the gallery title and description.
                                // insertImage answers null when the image could not be saved.
                                final String saved = MediaStore.Images.Media.insertImage(getContentResolver(), resource,
                                        fileName, fileName);
                                Toast.makeText(SingleImageActivity.this,
                                        saved == null ? R.string.error_downloading_avatars : R.string.avatar_downloaded,
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                return true;
            case R.id.menu_share:
                // asFile yields a file on disk, which FileProvider exposes under the given
                // authority as a content URI that other apps can open.
                Glide.with(this)
                        .asFile()
                        .load(getUrl())
                        .into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, Transition<? super File> transition) {
                                Uri uri =
                                        FileProvider.getUriForFile(SingleImageActivity.this,
                                                "com.zennoza.magic.avatar.maker.provider", resource);

                                Intent intent = new Intent(Intent.ACTION_SEND);

                                // Without this read grant, the app that receives the intent could
                                // not open the content URI.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setType("image/jpeg");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent.putExtra(Intent.EXTRA_TITLE, "Mutaro Avatar");

                                startActivity(Intent.createChooser(intent, getString(R.string.share)));
                            }
                        });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
