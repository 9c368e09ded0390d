/*
 * Shows a licence agreement screen and forwards to MainScreenActivity once the stored
 * "AgreeStatus" flag is true. If the flag is not yet set, it waits for a tap on the agree text,
 * which stores the flag and then forwards. Analytics records the screen, and a screen event is
 * logged only when UtilsFile.showFullscreenAd returns false. Forwarding copies this activity's
 * extras and data onto the main screen intent, so a launch payload reaches the main screen.
 */
package com.torsavio.yogaposes.YogaPoses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.google.firebase.analytics.FirebaseAnalytics;

public class EndUserLicenceAgreementActivity extends AppCompatActivity {

    TextView txtAgree;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_licence);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, EndUserLicenceAgreementActivity.class.getSimpleName(), EndUserLicenceAgreementActivity.class.getSimpleName());

        boolean showAd = UtilsFile.showFullscreenAd(EndUserLicenceAgreementActivity.this);

        if (!showAd) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, EndUserLicenceAgreementActivity.class.getSimpleName());
            mFirebaseAnalytics.logEvent(EndUserLicenceAgreementActivity.class.getSimpleName(), params);
        }

        boolean isAgree = UtilsFile.Preference.getBoolean("AgreeStatus", false);

        // finish() inside startMainActivity does not stop onCreate, so the agree handler below is
        // still wired even on this path.
        if (isAgree) {
            startMainActivity();
        }

        txtAgree = findViewById(R.id.txtAgree);

        txtAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createPref runs first so that UtilsFile.editor is in place before it is written
                // to. commit() writes synchronously, so the flag is stored before the main screen
                // starts.
                UtilsFile.createPref(EndUserLicenceAgreementActivity.this);
                UtilsFile.editor.putBoolean("AgreeStatus", true);
                UtilsFile.editor.commit();
                startMainActivity();
            }
        });
    }

    private void startMainActivity() {
        Intent launch = new Intent(EndUserLicenceAgreementActivity.this, MainScreenActivity.class);

        // Extras are copied only when present. Data is copied even when null, which leaves the
        // launch intent without data.
        if (getIntent().getExtras() != null) {
            launch.putExtras(getIntent().getExtras());
        }
        launch.setData(getIntent().getData());
        startActivity(launch);
        finish();
        // Zero animation resources suppress the transition, so the hand-off looks instant.
        overridePendingTransition(0, 0);
    }

    /**
     * Back is swallowed here, so the only way past this screen is the agree tap or an already
     * stored agreement.
     */
    @Override
    public void onBackPressed() {

    }
}
