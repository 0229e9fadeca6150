/*
 * Scans QR codes with the camera and opens ShowContent for a code of the form "saad part N" with N
 * from 0 to 11. The decoder view calls onQRCodeRead on each read. Matching runs on a worker
 * thread, which either starts ShowContent with the code, index and title and then finishes, or
 * shows a toast and turns reading back on two seconds later. The camera is started in onResume,
 * and stopped in onPause and when a code matches.
 */
package ali.khaleghi.carvansara;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class DecoderActivity extends Activity implements QRCodeReaderView.OnQRCodeReadListener {

    private QRCodeReaderView mydecoderview;
    boolean backCamera = true;
    /**
     * Set by the worker thread when a code matches; only the not-found check below reads it.
     */
    boolean found = false;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_decoder);
        mydecoderview = findViewById(R.id.qrdecoderview);
        mydecoderview.setOnQRCodeReadListener(this);
        mydecoderview.setQRDecodingEnabled(true);
        // Refocuses every 3000 ms; the torch stays off and the rear camera is chosen before
        // onResume starts the preview.
        mydecoderview.setAutofocusInterval(3000L);
        mydecoderview.setTorchEnabled(false);
        mydecoderview.setBackCamera();
    }

    @Override
    public void onQRCodeRead(final String text, PointF[] points) {
        // Reading pauses while this text is handled, so a code held in view is handled once.
        mydecoderview.setQRDecodingEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Tries each index from 0 to 11; the strings differ by index, so at most one j
                // matches. For example "saad part 3" matches at j = 3 and sends item 3 with the
                // list_3 title, while "saad part 12" matches none and falls through to the toast.
                for (int j = 0; j < 12; j++) {
                    if (text.equals("saad part " + j)) {
                        mydecoderview.stopCamera();
                        Intent i = new Intent(DecoderActivity.this, ShowContent.class);
                        // QRCODE carries the raw text, item the index, and title the same label
                        // that ListActivity shows for that index.
                        i.putExtra("QRCODE", text);
                        i.putExtra("item", j);
                        switch (j) {
                            case 0:
                                i.putExtra("title", getString(R.string.list_0));
                                break;
                            case 1:
                                i.putExtra("title", getString(R.string.list_1));
                                break;
                            case 2:
                                i.putExtra("title", getString(R.string.list_2));
                                break;
                            case 3:
                                i.putExtra("title", getString(R.string.list_3));
                                break;
                            case 4:
                                i.putExtra("title", getString(R.string.list_4));
                                break;
                            case 5:
                                i.putExtra("title", getString(R.string.list_5));
                                break;
                            case 6:
                                i.putExtra("title", getString(R.string.list_6));
                                break;
                            case 7:
                                i.putExtra("title", getString(R.string.list_7));
                                break;
                            case 8:
                                i.putExtra("title", getString(R.string.list_8));
                                break;
                            case 9:
                                i.putExtra("title", getString(R.string.list_9));
                                break;
                            case 10:
                                i.putExtra("title", getString(R.string.list_10));
                                break;
                            case 11:
                                i.putExtra("title", getString(R.string.list_11));
                                break;
                        }
                        startActivity(i);
                        // found is set before the loop ends so the check below skips the toast;
                        // finish closes the scanner, so Back from ShowContent does not return
                        // here.
                        found = true;
                        finish();

                    }
                }
                if (!found) {
                    // Toasts and view changes must run on the UI thread, so the not-found feedback
                    // is posted there from the worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(getApplicationContext(), R.string.not_found, Toast.LENGTH_SHORT);
                            LinearLayout toastLayout = (LinearLayout) toast.getView();
                            // The toast's default view is taken as a LinearLayout whose first
                            // child holds the text, which gets the app font at 12 sp.
                            TextView toastTV = (TextView) toastLayout.getChildAt(0);
                            toastTV.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), "fonts/iran_sans.ttf"));
                            toastTV.setTextSize(12);
                            toast.show();
                            // Reading resumes once the toast is gone.
                            mydecoderview.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mydecoderview.setQRDecodingEnabled(true);
                                }
                            }, 2000);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the camera here and stopping it in onPause ties camera use to the time the
        // activity is in the foreground.
        mydecoderview.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mydecoderview.stopCamera();
    }

}
