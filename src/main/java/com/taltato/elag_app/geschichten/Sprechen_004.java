/*
 * Shows ten animal and fairy-tale story titles in a portrait list with a banner ad and starts
 * Sprechen_004_chrom when one is tapped. The row position goes out as the "sprechen_004" extra,
 * and that screen loads asset page position+1, so the order of titles and the HTML file numbers
 * must stay aligned.
 */
package com.taltato.elag_app.geschichten;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltato.elag_app.Ads;
import com.taltato.elag_app.R;

public class Sprechen_004 extends AppCompatActivity {
    /**
     * Entry i pairs with sprechen_004/(i+1).html; the first title opens 1.html.
     */
    String[] sprechen_004 = {
            "قصة السمكة الذهبية",
            "قصة الأرنب والنيص",
            "قصة الأسد والغزالة",
            "قصةالقط والبطة",
            "قصة الأميرة والتنينة",
            "قصة البائع الطماع",
            "قصة الفلاح النبيه",
            "قصة مصباح الشارع",
            "قصة الأميرة الفراشة",
            "قصة الحمل والذئب"};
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
                new ArrayAdapter<>(this, R.layout.geschichten_raw_ads, R.id.textitme, sprechen_004);
        listView.setAdapter(adapter);
        // An anonymous listener, equivalent to the lambdas in the sibling list screens; position
        // is zero-based.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(Sprechen_004.this, Sprechen_004_chrom.class);
                // Must match the key that Sprechen_004_chrom reads from its extras.
                intent.putExtra("sprechen_004", position);
                startActivity(intent);
            }
        });

    }
}
