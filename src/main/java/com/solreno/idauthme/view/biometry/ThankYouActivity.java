/*
 * Final screen after the uploads. On creation it binds its views and clears the company and URL
 * token from the UserSession singleton. It then shows the session's thank-you content when there
 * is any and wires the OK button to ThankYouNextListener.
 */
package com.solreno.idauthme.view.biometry;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solreno.idauthme.R;
import com.solreno.idauthme.singleton.UserSession;

public class ThankYouActivity extends Activity {

    private final String tag = ThankYouActivity.class.getSimpleName();

    Button btnOk;

    TextView tvSubtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thank_you_dialog);
        // Binding must come before setupContent, which uses tvSubtitle and btnOk.
        ButterKnife.bind(this);
        UserSession.getInstance().setCompany(null);
        UserSession.getInstance().setUrlToken(null);
        setupContent();
    }

    private void setupContent() {
        if (!UserSession.getInstance().getThankYouPageContent().isEmpty())
            tvSubtitle.setText(Html.fromHtml(UserSession.getInstance().getThankYouPageContent()));

        btnOk.setOnClickListener(new ThankYouNextListener(this));
    }

    /**
     * Left empty, so the back button cannot leave this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
