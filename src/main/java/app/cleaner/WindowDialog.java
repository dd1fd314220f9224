/*
 * Full-screen dialog whose show and dismiss are posted as messages to a Handler on the main
 * looper, so the real work runs on the main thread in the order posted. When the context is a
 * DialogHostContext the dialog registers with it, shows only while the host reports running, and
 * is dismissed directly when the host calls onHostDismiss. Subclasses hook in through onPreShow
 * and onDismiss because show and dismiss are final.
 */
package app.cleaner;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.qqpimsecure.sc.R;

public class WindowDialog extends Dialog
implements DialogLifecycle{

    private DialogHandler handler;

    public WindowDialog(Context context) {
        super(context);

        handler = new DialogHandler(context);

        if (context instanceof DialogHostContext) {
            ((DialogHostContext)context).attachDialog(this);
        }

        // Must run before content is added, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Drawable backgroundDrawable = UiHelper.getAppDrawable(context, R.color.transparent);
        getWindow().setBackgroundDrawable(backgroundDrawable);
    }


    @Override
    public void onHostDismiss() {
        dismissInternal();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        getWindow().setAttributes(params);
    }

    public final void show() {
        // The handler only acts while it holds a dialog; it gets this one here and loses it in
        // dismissInternal. So dismiss() before any show() does nothing, and a dismiss posted after
        // an earlier one was handled is dropped.
        handler.setDialog(this);
        handler.sendEmptyMessage(1);
    }

    public final void dismiss() {
        handler.sendEmptyMessage(2);
    }

    void showInternal() {

        // Runs even when the host is not running and the window stays hidden; errors from showing
        // are printed, not thrown.
        onPreShow();

        Context context = getContext();
        if (context instanceof DialogHostContext) {
            DialogHostContext hostContext = (DialogHostContext)context;
            if (hostContext.isRunning()) {
                try {
                    // 展示dialog
                    super.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                super.show();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Hides the window if showing, then always runs onDismiss and releases the dialog from the
     * handler so later queued messages are ignored; host dismissals call this directly, not
     * through the handler.
     */
    void dismissInternal() {

        // 消失window
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 消失后的操作
        onDismiss();

        // 移除dialog
        handler.setDialog(null);
    }

    protected void onPreShow() {

    }

    protected void onDismiss() {

    }

    static class DialogHandler extends Handler{

        private WindowDialog dialog;

        DialogHandler(Context context) {
             // Main looper: messages are handled on the UI thread whichever thread posted them.
             super(context.getMainLooper());
        }

        public void setDialog(WindowDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {

            WindowDialog dialog = this.dialog;
            if (dialog != null) {

                switch (msg.what) {
                    case 1:
                        dialog.showInternal();
                        break;
                    case 2:
                        dialog.dismissInternal();
                        break;
                }

            }

        }

    }
}
