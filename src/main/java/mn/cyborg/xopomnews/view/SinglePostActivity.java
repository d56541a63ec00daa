package mn.cyborg.xopomnews.view;

import android.support.v7.app.AppCompatActivity;

public class SinglePostActivity extends AppCompatActivity {
}
