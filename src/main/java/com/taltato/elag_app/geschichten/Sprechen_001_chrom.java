/*
 * Lists the titles of the first topic set under a banner ad and opens Sprechen_001 for the tapped
 * one. The order of the array is the contract with that screen: the tapped position travels as the
 * "sprechen_001" extra and becomes page position+1, so reordering or inserting titles changes
 * which page each title opens.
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

public class Sprechen_001_chrom extends AppCompatActivity {
    /**
     * Fourteen titles, some written as Unicode escapes, which display the same as literal text;
     * entry i opens page i+1.html in the extracted folder.
     */
    private final String[] sprechen_001 = {
            "أذكار الصباح والمساء",
            "أذكار الاستيقاظ من النوم",
            "أذكار  النوم",
            "الدعاء إذا تقلب ليلا",
            "\u062f\u0639\u0627\u0621 \u0627\u0644\u0641\u0632\u0639 \u0641\u064a \u0627\u0644\u0646\u0648\u0645 \u0648 \u0645\u0646 \u0628\u064f\u0644\u0650\u064a\u064e \u0628\u0627\u0644\u0648\u062d\u0634\u0629",
            "ما يفعل من رأى الرؤيا أو الحلم",
            "دعاء الهم والحزن",
            "دعاء الكرب",
            "دعاء من استصعب عليه أمر",
            "ما يقول ويفعل من أذنب ذنبا",
            "دعاء طرد الشيطان و وساوسه",
            "\u0627\u0644\u062f\u0639\u0627\u0621 \u062d\u064a\u0646\u0645\u0627 \u064a\u0642\u0639 \u0645\u0627 \u0644\u0627 \u064a\u0631\u0636\u0627\u0647 \u0623\u0648 \u064f \u063a\u0644\u0628 \u0639\u0644\u0649 \u0623\u0645\u0631\u0647",
            "\u062f\u0639\u0627\u0621 \u064f\u0644\u0628\u0652\u0633 \u0627\u0644\u062b\u0648\u0628",
            "دعاء دخول والخروج من الخلاء"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geschichten_istview_ads);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Setup banner ad
        FrameLayout adViewParent = findViewById(R.id.adViewParent);
        Ads.showBanner(this, adViewParent);

        ListView listView = findViewById(R.id.ListView);
        // Each title is placed in the R.id.textitme view of a geschichten_raw_ads row.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.geschichten_raw_ads, R.id.textitme, sprechen_001);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                startSprechenActivity(position));
    }
    /**
     * The extra key must match the one Sprechen_001 reads with getIntExtra.
     */
    private void startSprechenActivity(int position) {
        Intent intent = new Intent(this, Sprechen_001.class);
        intent.putExtra("sprechen_001", position);
        startActivity(intent);
    }
}
