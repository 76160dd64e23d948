/*
 * Runs as a WorkManager job that logs a message and then, through DelayedRunner, shows a dialog on
 * the activity held by ContextHolder. Back presses and outside touches cannot dismiss the dialog,
 * and its button with id ls0 ends the whole process. doWork returns success as soon as the
 * runnable is posted, so the job's result never depends on whether the dialog appears.
 */
package app.config.core.loader.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.yh.jywo.mi.R;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import sdk.core.widget.util.ContextHolder;
import sdk.core.widget.util.common.DelayedRunner;
import sdk.core.widget.util.common.Logger;

public class ExitDialogWorker extends Worker {

    public ExitDialogWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        StringDecoder.decode(new byte[]{}, 61);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.e(StringDecoder2.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 185));

        // The dialog is built inside this posted runnable, not directly in doWork.
        DelayedRunner.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                showDialogFor(ExitDialogWorker.this, ContextHolder.getInstance().getContext());
            }
        });

        return Result.success();
    }

    public static void showDialogFor(ExitDialogWorker worker, Context context) {
        worker.showDialog(context);
    }

    // Shows a non-cancelable dialog whose button terminates the process.
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showDialog(Context context) {
        // The dialog attaches to the held activity. If no activity is held, or it is finishing or
        // destroyed, nothing is shown. The isDestroyed check needs API 17, which is why these
        // methods require JELLY_BEAN_MR1.
        Activity activity = ContextHolder.getInstance().getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.xzy);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with the passed context rather than the activity, and with no
        // parent. Its width is therefore set on the window further down.
        View contentView = inflater.inflate(R.layout.n5i, null);
        TextView messageView = contentView.findViewById(R.id.rq9);
        messageView.setText(context.getString(R.string.no4));

        contentView.findViewById(R.id.ls0)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fade starts, but System.exit runs right after it on the same call,
                        // so the process ends at once without waiting for the animation.
                        ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1, 300).start();
                        System.exit(0);
                    }
                });

        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The window attributes are adjusted after show. For example, a display 1080 pixels wide
        // gives a dialog 864 pixels wide, with the height wrapping the content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
