package com.bradalin.gamesdk.core.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradalin.pack.SdkConfig;
import com.bradalin.pack.SdkState;

/**
 * The privacy page PrivacyInstrumentation sends launches to until the user agrees: it links the
 * user agreement and the privacy policy (SdkConfig's URLs); agreeing stores the agree flag and
 * opens the activity the redirected launch asked for.
 */
public class WDPrivacyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch of this page by name went through unchecked once; later launches are checked.
        SdkState.setPrivacyActivityStarted(false);

        TextView links = new TextView(this);
        links.setText(Html.fromHtml("欢迎使用！请您阅读并同意<a href=\"" + SdkConfig.getAgreementUrl()
                + "\">《用户协议》</a>和<a href=\"" + SdkConfig.getPrivacyUrl() + "\">《隐私政策》</a>后开始使用。"));
        links.setMovementMethod(LinkMovementMethod.getInstance());

        Button agree = new Button(this);
        agree.setText("同意并继续");
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgree();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(links);
        layout.addView(agree);
        setContentView(layout);
    }

    private void onAgree() {
        SdkConfig.setAgreeDone(1);
        if (SdkState.pendingActivityName != null) {
            // The launch's own intent came here unchanged; it now goes to the activity it asked for.
            Intent intent = new Intent(getIntent());
            intent.setClassName(this, SdkState.pendingActivityName);
            startActivity(intent);
            SdkState.pendingActivityName = null;
        }
        finish();
    }
}
