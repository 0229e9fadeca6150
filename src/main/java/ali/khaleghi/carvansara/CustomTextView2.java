/*
 * Text view that draws its text in the suls font from the app's assets. Each of the three
 * constructors runs the superclass setup first, then loads the font and sets it on this view.
 */
package ali.khaleghi.carvansara;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView2 extends TextView {

    public CustomTextView2(Context context) {
        super(context);

        // The font is skipped in the layout editor preview; on a device each new instance reads it
        // from assets once more.
        if(!isInEditMode()){
            Typeface myTypeFace=Typeface.createFromAsset(context.getAssets(),"fonts/suls.ttf");
            this.setTypeface(myTypeFace);
        }
    }

    public CustomTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(!isInEditMode()){
            Typeface myTypeFace=Typeface.createFromAsset(context.getAssets(),"fonts/suls.ttf");
            this.setTypeface(myTypeFace);
        }
    }

    public CustomTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if(!isInEditMode()){
            Typeface myTypeFace=Typeface.createFromAsset(context.getAssets(),"fonts/suls.ttf");
            this.setTypeface(myTypeFace);
        }
    }
}
