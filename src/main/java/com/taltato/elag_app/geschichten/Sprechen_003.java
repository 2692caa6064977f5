/*
 * Shows ten adventure-story titles in a portrait list with a banner ad and opens
 * Sprechen_003_chrom for the one tapped. The zero-based row position is passed as the
 * "sprechen_003" extra and mapped there to asset page position+1, so the array order has to match
 * the numbered HTML files.
 */
package com.taltato.elag_app.geschichten;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltato.elag_app.Ads;
import com.taltato.elag_app.R;

public class Sprechen_003 extends AppCompatActivity {
    /**
     * Entry i opens sprechen_003/(i+1.html) in the assets; for example, the last of the ten opens
     * 10.html.
     */
    String[] sprechen_003 = {
            "رحلة البحث عن كنز الأحلام",
            "مغامرة في عالم الأحلام",
            "رحلة البحث عن السعاد",
            "قصة: رحلة البحث عن العدالة",
            "رحلة البحث عن الإبداع",
            "رحلة البحث عن السلام الداخلي",
            "رحلة البحث عن الكنز الضائع",
            "رحلة البحث عن القوة الداخلية",
            "قصة الأمل والمغامرة",
            "قصة التفاؤل والأمل"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.geschichten_istview_ads);

        // Setup banner ad
        FrameLayout adViewParent = findViewById(R.id.adViewParent);
        Ads.showBanner(this, adViewParent);
        ListView listView = findViewById(R.id.ListView);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, R.layout.geschichten_raw_ads, R.id.textitme, sprechen_003);
        listView.setAdapter(adapter);
        // The key "sprechen_003" must match the one Sprechen_003_chrom reads.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(Sprechen_003.this, Sprechen_003_chrom.class);
            intent.putExtra("sprechen_003", position);
            startActivity(intent);
        });
    }
}
