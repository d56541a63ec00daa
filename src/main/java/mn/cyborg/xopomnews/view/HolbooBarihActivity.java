/*
 * Contact form screen: the user types a name, email, subject and message, and the send button
 * hands them to a mail app the user picks. The app sends nothing itself; everything goes through
 * an ACTION_SEND intent to one fixed recipient. The toolbar's up arrow behaves like the back
 * button.
 */
package mn.cyborg.xopomnews.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import mn.cyborg.xopomnews.R;

public class HolbooBarihActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private EditText usernameEt, emailEt, titleEt, bodyEt;
    private Button sendBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holboo_barih);
        init();
    }

    private void init() {
        // The layout's toolbar becomes the action bar, so the getSupportActionBar calls below
        // refer to it.
        mToolbar = (Toolbar) findViewById(R.id.app_bar);
        //setting toolbar as your action bar
        setSupportActionBar(mToolbar);
        //displaying up button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //handling back button
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The four fields are read only when send is pressed, so an empty field is sent as an
        // empty string.
        usernameEt = (EditText) findViewById(R.id.hireme_username_et);
        emailEt = (EditText) findViewById(R.id.hireme_email_et);
        titleEt = (EditText) findViewById(R.id.hireme_title_et);
        bodyEt = (EditText) findViewById(R.id.hireme_body_et);

        sendBtn = (Button) findViewById(R.id.hireme_send_btn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // send message
                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                // The message/rfc822 type marks the content as an email, so mail apps are the ones
                // offered in the chooser.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"info@newsportal.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, titleEt.getText().toString());
                // Each body line is labelled, e.g. "username:user1", then "email:a@b", then
                // "body:Hi" on separate lines.
                emailIntent.putExtra(Intent.EXTRA_TEXT, "username:" + usernameEt.getText().toString() + "\nemail:" + emailEt.getText().toString() + "\nbody:" + bodyEt.getText().toString());
                try{
                    // A chooser appears every time; if no app can take the intent,
                    // ActivityNotFoundException leads to a short toast instead of a crash.
                    startActivity(Intent.createChooser(emailIntent,"Send mail..."));
                }catch(ActivityNotFoundException ex){
                    Toast.makeText(HolbooBarihActivity.this,"There are no email clients installed.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
