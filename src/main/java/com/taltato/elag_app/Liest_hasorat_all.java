/*
 * Builds a screen with a banner ad and five buttons, and registers the activity itself as the one
 * click listener for all of them. onClick tells the buttons apart only by view id, so each id
 * wired in onCreate needs a matching branch there.
 */
package com.taltato.elag_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.taltato.elag_app.hazurat.Hazurat_001;
import com.taltato.elag_app.hazurat.Hazurat_002;
import com.taltato.elag_app.hazurat.Hazurat_003;
import com.taltato.elag_app.hazurat.Hazurat_004;
import com.taltato.elag_app.hazurat.Hazurat_005;

/**
 * List of the five quizzes; each button opens its Hazurat screen.
 */
public class Liest_hasorat_all extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.liest_hasorat);

        FrameLayout adViewParent = findViewById(R.id.adViewParent);
        // The banner goes into the FrameLayout that the layout reserves for it.
        Ads.showBanner(this, adViewParent);

        // There is one shared listener rather than five, so a new button needs both a line here
        // and a branch in onClick.
        findViewById(R.id.hasorst_button_001).setOnClickListener(this);
        findViewById(R.id.hasorst_button_002).setOnClickListener(this);
        findViewById(R.id.hasorst_button_003).setOnClickListener(this);
        findViewById(R.id.hasorst_button_004).setOnClickListener(this);
        findViewById(R.id.hasorst_button_005).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view id picks the target activity; an id that no branch names falls through, and
        // nothing is started.
        int id = v.getId();
        if (id == R.id.hasorst_button_001) {
            startActivity(new Intent(this, Hazurat_001.class));
        } else if (id == R.id.hasorst_button_002) {
            startActivity(new Intent(this, Hazurat_002.class));
        } else if (id == R.id.hasorst_button_003) {
            startActivity(new Intent(this, Hazurat_003.class));
        } else if (id == R.id.hasorst_button_004) {
            startActivity(new Intent(this, Hazurat_004.class));
        } else if (id == R.id.hasorst_button_005) {
            startActivity(new Intent(this, Hazurat_005.class));
        }
    }
}
