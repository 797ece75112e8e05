/*
 * Manages one shared loading dialog built in code: a white rounded panel with an indeterminate
 * spinner tinted with colorPrimary and a message line. showLoading first dismisses any current
 * dialog, then posts the building work to the UI thread; dismissCount lets a dismissal that
 * happens between posting and running cancel the pending dialog. updateLoadingMessage changes the
 * text of a visible dialog, and dismissLoading closes it and clears the shared references. All
 * state is static, so one dialog is shared across every Activity.
 */
package com.galnotra.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.galnotra.common.R;

public class LoadingUtils {
    /**
     * The dialog currently shown, or null once dismissLoading has closed it.
     */
    private static AlertDialog loadingDialog;
    private static TextView messageTextView;
    /** Counts dismissLoading calls, so a dialog posted before one of them is not shown. */
    private static volatile int dismissCount;

    /**
     * 检查加载对话框是否正在显示
     * @return 如果对话框正在显示返回true，否则返回false
     */
    public static boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public static void showLoading(Activity activity) {
        showLoading(activity, "处理中...", false);
    }

    /**
     * 显示自定义样式加载动画
     * @param activity 当前Activity
     * @param message 自定义消息
     * @param cancelable 是否可取消
     */
    public static void showLoading(Activity activity, String message, boolean cancelable) {
        // Nothing is shown for a null or finishing Activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Dismissing first increments dismissCount, so the snapshot taken next belongs to this
        // call. For example, if the count becomes 5 here and another dismiss or show runs before
        // the posted task, the count reaches 6 and the task returns without showing; only the
        // latest posted dialog can appear.
        dismissLoading();
        int postedAt = dismissCount;

        activity.runOnUiThread(() -> {
            // A dismissLoading or showLoading call made after this one was posted cancels it.
            if (postedAt != dismissCount) {
                return;
            }
            // 加载动画
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Sizes are given in dp and converted, so the panel looks the same across screen
            // densities.
            int padding = dpToPx(activity, 24);
            layout.setPadding(padding, padding, padding, padding);

            // 设置加载圆角背景
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#FFFFFF"));  // 白色背景
            background.setCornerRadius(dpToPx(activity, 8));
            layout.setBackground(background);

            // 加载图标
            ProgressBar progressBar = new ProgressBar(activity);
            progressBar.setIndeterminate(true);
            int progressBarColor = ContextCompat.getColor(activity, R.color.colorPrimary);
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN);

            // 加载消息
            messageTextView = new TextView(activity);
            messageTextView.setText(message);
            messageTextView.setTextColor(Color.BLACK);
            messageTextView.setTextSize(16);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.topMargin = dpToPx(activity, 16);
            messageTextView.setLayoutParams(params);

            // 添加到布局
            layout.addView(progressBar);
            layout.addView(messageTextView);

            // 创建并显示加载
            loadingDialog = new AlertDialog.Builder(activity)
                    .setView(layout)
                    .setCancelable(cancelable)
                    .create();

            // 设置加载背景透明，以显示自定义布局
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


            loadingDialog.show();
        });
    }

    /**
     * 更新加载消息
     * @param message 新的加载消息
     */
    public static void updateLoadingMessage(String message) {
        // Only a visible dialog is updated, so a call made before the posted show has run is
        // dropped; the text is set through post so it runs on the view's UI thread.
        if (loadingDialog != null && loadingDialog.isShowing() && messageTextView != null) {
            messageTextView.post(() -> messageTextView.setText(message));
        }
    }

    /**
     * 关闭加载动画
     */
    public static void dismissLoading() {
        // Incremented even when no dialog is showing, so a call here still cancels a show that has
        // been posted but not yet run.
        dismissCount++;
        // The references are cleared only when the dialog was showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
            messageTextView = null;
        }
    }

    /**
     * dp转px
     */
    private static int dpToPx(Activity activity, float dp) {
        // Multiplies by the screen density and rounds; at density 2.625, 24dp becomes 63px and 8dp
        // becomes 21px.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
