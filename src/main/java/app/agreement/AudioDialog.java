/*
 * Titleless dialog whose layout comes from a DialogContentView subclass passed to setContent.
 */
package app.agreement;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * 录音提示框，内容由DialogContentView提供
 */
public class AudioDialog extends Dialog {
    public AudioDialog(Activity activity) {
        super(activity);
        // The no-title feature has to be requested before setContentView, which is why it sits in
        // the constructor and not in setContent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setContent(DialogContentView content) {
        setContentView(content.createView());
    }

    public static abstract class DialogContentView {
        protected Activity activity;

        public DialogContentView(Activity activity) {
            this.activity = activity;
        }

        public abstract View createView();
    }
}
