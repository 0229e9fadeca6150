/*
 * Runs the home screen: it applies the saved language, offers a language choice on first run, and
 * routes taps to the scanner, the list, the about screen and the language switch. The language is
 * stored under key code in the language preferences: 0 for unset, 1 for English, 2 for Persian.
 * Every change to it is committed, and then the activity starts a new copy of itself and finishes.
 * The locale set at the start of onCreate is therefore in force before the layout is inflated.
 * Back must be pressed twice within two seconds to leave.
 */
package ali.khaleghi.carvansara;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class HomeActivity extends AppCompatActivity {

    /**
     * True for two seconds after a first Back press; a second press while it is set exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Code 1 switches the default locale and the base context's resources to English. This
        // must happen before setContentView so the layout's strings resolve in that language.
        if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 0) == 1) {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration
                    (config, getBaseContext().getResources().getDisplayMetrics());
        }
        // Code 2 does the same with Persian.
        if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 0) == 2) {
            Locale locale = new Locale("fa");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
        // With no saved choice a dialog asks for one: English stores 1, Persian stores 2, and
        // cancelling also stores 2. Each path commits and restarts the activity, so the new
        // instance takes one of the locale branches above.
        if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 0) == 0) {
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/iran_sans.ttf");

            final SharedPreferences share = getSharedPreferences("language", MODE_PRIVATE);
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setMessage(getString(R.string.language_alert_title));
            ab.setPositiveButton(getString(R.string.english), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor edit = share.edit();
                    edit.putInt("code", 1);
                    edit.commit();
                    startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                    finish();
                }
            });
            ab.setNegativeButton(getString(R.string.persian), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor edit = share.edit();
                    edit.putInt("code", 2);
                    edit.commit();
                    startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                    finish();
                }
            });
            ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    SharedPreferences.Editor edit = share.edit();
                    edit.putInt("code", 2);
                    edit.commit();
                    startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                    finish();
                }
            });
            final AlertDialog alertDialog = ab.create();
            alertDialog.show();
            // The message and button views exist only once the dialog is shown, so the font is
            // applied after show().
            TextView textView = alertDialog.findViewById(android.R.id.message);
            textView.setTextSize(14);
            textView.setTypeface(face);
            TextView pos = alertDialog.findViewById(android.R.id.button1);
            pos.setTypeface(face);
            TextView neg = alertDialog.findViewById(android.R.id.button2);
            neg.setTypeface(face);
        }
        // The layout is still set while the dialog is open, so the home screen shows behind it
        // until a choice restarts the activity.
        setContentView(R.layout.activity_home);
    }

    public void qrcode(View v) {
        // If permission is not yet granted, the check only requests it, so this tap does not open
        // the scanner.
        if (isCameraPermissionGranted()) {
            Intent i = new Intent(HomeActivity.this, DecoderActivity.class);
            startActivity(i);
        }
    }

    public void list(View v) {
        Intent i = new Intent(HomeActivity.this, ListActivity.class);
        startActivity(i);
    }

    public void about(View v) {
        Intent i = new Intent(HomeActivity.this, AboutActivity.class);
        startActivity(i);
    }

    public boolean isCameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checked at run time from API 23; when it is missing, the permission is requested
            // with request code 1 and false is returned.
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("", "Permission is granted");
                return true;
            } else {

                Log.v("", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        // Example: a press at 0 s sets the flag and shows the toast; a second press at 1.5 s
        // exits, while one at 2.5 s finds the flag cleared and shows the toast again.
        this.doubleBackToExitPressedOnce = true;
        Toast toast = Toast.makeText(getApplicationContext(), R.string.back_to_exit, Toast.LENGTH_SHORT);
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        // The toast's first child is taken as its text view and given the app font at 12 sp.
        TextView toastTV = (TextView) toastLayout.getChildAt(0);
        toastTV.setTypeface(Typeface.createFromAsset(getApplication().getAssets(),"fonts/iran_sans.ttf"));
        toastTV.setTextSize(12);
        toast.show();

        // The Handler is created on the main thread, so the reset after 2000 ms runs there.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    public void language(View v) {
        SharedPreferences share = getSharedPreferences("language", MODE_PRIVATE);
        // Toggles between 1 and 2 and restarts to apply the change; with code 0 nothing happens.
        if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 0) == 1) {
            SharedPreferences.Editor edit = share.edit();
            edit.putInt("code", 2);
            edit.commit();
            startActivity(new Intent(HomeActivity.this, HomeActivity.class));
            finish();
        } else if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 0) == 2) {
            SharedPreferences.Editor edit = share.edit();
            edit.putInt("code", 1);
            edit.commit();
            startActivity(new Intent(HomeActivity.this, HomeActivity.class));
            finish();
        }

    }

}
