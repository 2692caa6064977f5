/*
 * Shows ten story titles in a portrait list under a banner ad and opens Sprechen_002_chrom for the
 * tapped row. The row position is sent as the "sprechen_002" extra, and that screen turns it into
 * asset page position+1, so the order of titles must follow the page numbering.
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

public class Sprechen_002 extends AppCompatActivity {
    /**
     * Entry i pairs with sprechen_002/(i+1).html in the assets.
     */
    String[] sprechen_002 = {
            "قصة: عودة الهدايا السحرية",
            "قصة: حب عمل الخير",
            "قصة: أضرار استخدام الجوال",
            "قصة: حب الأخوة",
            "قصة: احترام الجيران",
            "قصة: الاحترام",
            "الليلة المظلمة",
            "البحث عن الكنز",
            "رحلة البحث عن الغابة المفقودة",
            "سر القلعة المهجورة"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.geschichten_istview_ads);

        // Setup banner ad
        FrameLayout adViewParent = findViewById(R.id.adViewParent);
        Ads.showBanner(this, adViewParent);
        ListView listView = findViewById(R.id.ListView);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.geschichten_raw_ads, R.id.textitme, sprechen_002);
        listView.setAdapter(adapter);
        // The position is zero-based, so tapping the third title sends 2.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(Sprechen_002.this, Sprechen_002_chrom.class);
            intent.putExtra("sprechen_002", position);
            startActivity(intent);
        });
    }
}
