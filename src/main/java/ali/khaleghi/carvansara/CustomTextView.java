/*
 * Text view that draws its text in the iran_sans font from the app's assets. Each of the three
 * constructors runs the superclass setup first, then loads the font and applies it to this view.
 */
package ali.khaleghi.carvansara;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);

        // The font is skipped in the layout editor preview; on a device every new instance loads
        // it from assets again.
        if(!isInEditMode()){
            Typeface myTypeFace=Typeface.createFromAsset(context.getAssets(),"fonts/iran_sans.ttf");
            this.setTypeface(myTypeFace);
        }
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(!isInEditMode()){
            Typeface myTypeFace=Typeface.createFromAsset(context.getAssets(),"fonts/iran_sans.ttf");
            this.setTypeface(myTypeFace);
        }
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if(!isInEditMode()){
            Typeface myTypeFace=Typeface.createFromAsset(context.getAssets(),"fonts/iran_sans.ttf");
            this.setTypeface(myTypeFace);
        }
    }
}
