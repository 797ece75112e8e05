/*
 * Shows a modal download-progress dialog and switches it between a running state and a final
 * success, failure or cancelled state. show() inflates the layout, displays a non-cancelable
 * AlertDialog, then looks up the views and wires the one button. The isDownloading flag decides
 * what that button does: while a download runs, a press shows a cancelling message and later
 * notifies the listener, and once a final state is set, a press only closes the dialog. Every
 * status method posts its view changes through a main-looper Handler, so callers on any thread
 * update the UI on the main thread.
 */
package com.galnotra.mltranslation;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class ModelDownloadDialog {
    
    public interface OnDownloadDialogListener {
        void onDownloadCancelled();
    }
    
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView tvStatus;
    private Button btnCancel;
    private TranslationManager translationManager;
    private OnDownloadDialogListener listener;
    /**
     * Set true by initViews and false by a cancel press or by any of the three final-state
     * methods; it selects which branch the button's click handler takes.
     */
    private boolean isDownloading = false;
    private Context context;
    /**
     * Bound to the main looper so view updates and the delayed cancel notice run on the UI thread
     * whatever thread calls in.
     */
    private Handler mainHandler;
    
    public ModelDownloadDialog(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Call this before any update method, because those methods silently drop their work while the
     * dialog is null or not showing. Each call builds a new dialog and replaces the stored
     * reference.
     */
    public void show(OnDownloadDialogListener listener) {
        this.listener = listener;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_model_download, null);
        builder.setView(dialogView);

        dialog = builder.create();
        dialog.setCancelable(false); // This dialog cannot be cancelled by back press or outside touch
        dialog.show();

        // initViews also marks the download as running, so the first button press goes through the
        // cancel path.
        initViews(dialogView);
        setupClickListeners();
    }

    public void setTranslationManager(TranslationManager translationManager) {
        this.translationManager = translationManager;
    }
    
    private void initViews(View dialogView) {
        progressBar = dialogView.findViewById(R.id.progress_bar);
        tvStatus = dialogView.findViewById(R.id.tv_status);
        btnCancel = dialogView.findViewById(R.id.btn_cancel);

        progressBar.setIndeterminate(true); // Indeterminate for model download progress
        tvStatus.setText("正在下载翻译模型...");
        isDownloading = true;
    }
    
    private void setupClickListeners() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag here makes a second press impossible to reach this branch, and
                // the button is disabled as well until the dialog closes.
                if (isDownloading) {
                    // Only the UI is updated and the listener notified; the download itself is not stopped here.
                    isDownloading = false;
                    
                    tvStatus.setText("正在取消下载...");
                    btnCancel.setEnabled(false);
                    
                    // After a short delay (to show "cancelling" message), notify listener and dismiss
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDownloadCancelled();
                            }
                            // dismiss checks isShowing, so this does nothing if the dialog was
                            // closed during the 500 ms wait.
                            dismiss(); // Dismiss this dialog
                        }
                    }, 500); // 500ms delay to see "cancelling" message

                } else {
                    // Download is already complete or failed, just dismiss
                    dismiss();
                }
            }
        });
    }
    
    public void updateStatus(final String status) {
        // The showing check runs on the caller's thread when the call is made; the text change
        // itself runs later on the main thread.
        if (dialog != null && dialog.isShowing()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    tvStatus.setText(status);
                }
            });
        }
    }
    
    public void showDownloadSuccess() {
        if (dialog != null && dialog.isShowing()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    isDownloading = false;
                    // A determinate bar at 100 shows as full; the failure and cancelled states
                    // only turn off indeterminate mode and leave the progress value unchanged.
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(100);
                    tvStatus.setText("模型下载完成！");
                    
                    // With isDownloading now false, pressing this relabelled button takes the
                    // plain dismiss branch.
                    btnCancel.setText("确定");
                    btnCancel.setEnabled(true);
                }
            });
        }
    }
    
    public void showDownloadFailed(final String error) {
        if (dialog != null && dialog.isShowing()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    isDownloading = false;
                    progressBar.setIndeterminate(false);
                    tvStatus.setText("下载失败: " + error);
                    
                    btnCancel.setText("确定");
                    btnCancel.setEnabled(true);
                }
            });
        }
    }

    /**
     * 显示下载取消的状态
     */
    public void showDownloadCancelled() {
        // Uses the same pattern as the failure state but with fixed text, and it does not call the
        // listener.
        if (dialog != null && dialog.isShowing()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    isDownloading = false;
                    progressBar.setIndeterminate(false);
                    tvStatus.setText("下载已取消");
                    btnCancel.setText("确定");
                    btnCancel.setEnabled(true);
                }
            });
        }
    }
    
    /**
     * 手动关闭此下载进度对话框
     */
    public void dismiss() {
        // The guard makes repeated calls, or calls before show(), harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
