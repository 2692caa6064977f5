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

/**
 * List screen. Tapping an entry opens Sprechen_005_chrom with the entry's position.
 */
public class Sprechen_005 extends AppCompatActivity {
    /**
     * Entry i opens assets/sprechen_005/(i + 1).html, so these ten entries expect 1.html to
     * 10.html.
     */
    String[] sprechen_005 = {
            "الحكاية الأولى",
            "الحكاية الثانية",
            "الحكاية الثالثة",
            "الحكاية الرابعة",
            "الحكاية الخامسة",
            "الحكاية السادسة",
            "الحكاية السابعة",
            "الحكاية الثامنة",
            "الحكاية التاسعة",
            "الحكاية العاشرة"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.geschichten_istview_ads);

        // Setup banner ad
        FrameLayout adViewParent = findViewById(R.id.adViewParent);
        Ads.showBanner(this, adViewParent);
        ListView listView = findViewById(R.id.ListView);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.geschichten_raw_ads, R.id.textitme, sprechen_005);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(Sprechen_005.this, Sprechen_005_chrom.class);
            // The key must equal the one Sprechen_005_chrom reads from the extras.
            intent.putExtra("sprechen_005", position);
            startActivity(intent);
        });
    }
}
