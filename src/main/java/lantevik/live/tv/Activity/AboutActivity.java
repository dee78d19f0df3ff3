/*
 * Shows a fixed contact screen: after choosing the light or dark theme from AppConfig it inflates
 * the about layout, makes the toolbar's back arrow finish the screen, and copies the company name,
 * email, website and contact strings from AppConfig into four text views.
 */
package lantevik.live.tv.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.bongoking.R;

import tv.app.core.utils.AppConfig;

public class AboutActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView companyText, emailText, websiteText, contactText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate and setContentView, or the inflated
        // views keep the default style.
        setTheme(AppConfig.isDarkTheme ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        companyText = findViewById(R.id.company);
        emailText = findViewById(R.id.email);
        websiteText = findViewById(R.id.website);
        contactText = findViewById(R.id.contact);

        companyText.setText(AppConfig.companyName);
        emailText.setText(AppConfig.email);
        websiteText.setText(AppConfig.website);
        contactText.setText(AppConfig.contact);
    }
}
