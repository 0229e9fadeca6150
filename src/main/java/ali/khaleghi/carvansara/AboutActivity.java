package ali.khaleghi.carvansara;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows a short text about the app.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
