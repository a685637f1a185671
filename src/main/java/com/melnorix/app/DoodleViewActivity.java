/*
 * Shows one image in a full-window ImageView: launch puts the image's Uri into the Intent's data,
 * and onCreate reads it back and has Picasso load it.
 */
package com.melnorix.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows the doodle whose Uri it is given.
 */
public class DoodleViewActivity extends AppCompatActivity {

    public static void launch(Context context, Uri uri) {
        // The Uri travels as the Intent's data, not as an extra, because onCreate reads it with
        // getData.
        context.startActivity(new Intent(context, DoodleViewActivity.class).setData(uri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doodle_view);
        Picasso.with(this).load(getIntent().getData()).into((ImageView) findViewById(R.id.imageView_doodle));
    }
}
