/*
 * setPadding stores the given value plus 5 dp converted to pixels through the held context;
 * getPadding returns that sum, or 0 before any call.
 */
package unnamed;

import android.content.Context;

public class ViewPadding {

    Context context;
    int padding;

    public ViewPadding(Context c){
        this.context = c;
    }

    public int getPadding(){
        return padding;
    }

    public void setPadding(int value){
        padding = value + AppUtils.dpToPx(context, 5);
    }
}
