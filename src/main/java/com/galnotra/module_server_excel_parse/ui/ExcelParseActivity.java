/*
 * Lets the user scan a code whose text is a URL, has the server parse the spreadsheet behind that
 * URL, and lists the returned rows with sale prices derived from a configurable ratio and price
 * ending. At start it saves the token and loads suppliers and product classes at the same time;
 * the preprocess button is enabled only once suppliers, classes and a parse have all succeeded.
 * Confirming the preprocess bottom sheet replaces the PreprocessConfig, reprices the rows and
 * enables Update and Import. Both buttons build the same request in performImportOperation and
 * differ only in the update-price-only flag. With auto-translate on, rows that have a Chinese name
 * but no Spanish name are first translated on a thread pool, and the last finished translation
 * starts the upload on the UI thread; a successful upload clears the list and resets the
 * preprocess state.
 */
package com.galnotra.module_server_excel_parse.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.ml.scan.HmsScan;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.galnotra.common.ModuleInitializer;
import com.galnotra.common.base.ApiResponse;
import com.galnotra.common.model.Supplier;
import com.galnotra.common.repository.SupplierRepository;
import com.galnotra.common.utils.LoadingUtils;
import com.galnotra.common.utils.SPUtil;
import com.galnotra.common.utils.ToastUtils;
import com.galnotra.mltranslation.ModelDownloadDialog;
import com.galnotra.mltranslation.TranslationManager;
import com.galnotra.module_hw_scan.HWScanHelper;
import com.galnotra.module_server_excel_parse.DomainPreferenceManager;
import com.galnotra.module_server_excel_parse.adapter.ExcelDataAdapter;
import com.galnotra.module_server_excel_parse.databinding.ActivityExcelParseBinding;
import com.galnotra.module_server_excel_parse.model.ExcelDataModel;
import com.galnotra.module_server_excel_parse.model.ExcelDataRequest;
import com.galnotra.module_server_excel_parse.model.ExcelDataResponse;
import com.galnotra.module_server_excel_parse.model.GetClassSuccess;
import com.galnotra.module_server_excel_parse.model.PreprocessConfig;
import com.galnotra.module_server_excel_parse.parser.DataSourceParserFactory;
import com.galnotra.module_server_excel_parse.repository.ExcelRepository;
import com.galnotra.module_server_excel_parse.utils.DomainUtils;
import com.galnotra.module_server_excel_parse.utils.NumberUtils;
import com.galnotra.module_server_excel_parse.view.SalesInputBottomSheet;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * 解析Excel 数据并上传至服务器
 *
 */

public class ExcelParseActivity extends AppCompatActivity {

    private final String DEFAULT_SALES_RATIO = "1.00"; // 默认售卖比例
    private final SalesInputBottomSheet.NumEndingRound DEFAULT_NUM_ENDING_ROUND = SalesInputBottomSheet.NumEndingRound.OPTION_NINE; // 默认进位尾数

    /**
     * Read from the launching intent's "baseUrl" extra in onCreate; the supplier and class
     * requests and ExcelRepository all build their URLs on it, so it is assigned before
     * fetchSuppliers and fetchClass run.
     */
    private String BASE_URL = "";

    protected ExcelRepository repository;
    private ActivityExcelParseBinding binding;
    /**
     * Raw rows as returned by the server. updateList builds the displayed copies from these, so
     * sale prices are only ever set on the copies. Whether this list is empty decides whether
     * Update and Import can run.
     */
    private List<ExcelDataModel> excelDataResponseList = new ArrayList<>();
    private ExcelDataAdapter adapter;
    private SupplierRepository supplierRepository;
    private List<Supplier> supplierList = new ArrayList<>();
    private List<GetClassSuccess.DataBean> classList = new ArrayList<>();
    /**
     * Read together with isClassFetched and isParsingCompleted by checkAllRequestsCompleted. Each
     * flag is set only on success, so a failed fetch leaves preprocess disabled.
     */
    private boolean isSuppliersFetched = false;
    private boolean isClassFetched = false;
    private boolean isParsingCompleted = false;
    /**
     * Replaced wholesale by the bottom sheet's result on confirm. Until then, updateList and the
     * button handlers read this default instance.
     */
    private PreprocessConfig preprocessConfig = new PreprocessConfig();

    // 数据源解析器工厂
    private DataSourceParserFactory parserFactory;

    private SharedPreferences sp;
    /**
     * Domain taken from the last scanned URL; it is handed to the bottom sheet when preprocessing
     * is opened.
     */
    private String mainDomain = "";

    // 翻译功能相关字段
    private TranslationManager translationManager;
    private ModelDownloadDialog modelDownloadDialog;
    /**
     * Fixed pool sized to the CPU core count. It is created in onCreate, then shut down and nulled
     * in onDestroy; after that, startConcurrentTranslation refuses to submit work.
     */
    private ExecutorService translationExecutor;
    private ActivityResultLauncher<Intent> scanLauncher;
    /**
     * Holds the callback for the one pending scan. startScan sets it, and the scan launcher's
     * result handler consumes and clears it.
     */
    private HWScanCallback scanResultCallback;

    interface HWScanCallback {
        void onScanResult(String url);
    }

    /**
     * Both counters are reset by startBatchTranslation before any task is submitted, and they are
     * advanced only inside the synchronized onSingleTranslationCompleted.
     */
    private int completedTranslationCount = 0;
    private int totalTranslationCount = 0;
    /**
     * Shallow copy of the list being translated. onBatchTranslationCompleted uploads this copy;
     * its items are the same objects that receive the Spanish names.
     */
    private List<ExcelDataModel> translationList = new ArrayList<>();
    /**
     * Kept across the asynchronous translation so that the upload which follows knows whether it
     * is an update or an import.
     */
    private boolean isOnlyUpdatePrice = false; // 记录是否为"仅更新价格"操作
    /**
     * Set once the last translation has been counted, so that later callbacks neither advance the
     * counter nor start a second upload. It is volatile because several worker threads touch it.
     */
    private volatile boolean isTranslationCompleted = false;

    // 线程池大小为CPU核心数
    private static final int MAX_CONCURRENT_TRANSLATIONS = Runtime.getRuntime().availableProcessors();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityExcelParseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Registered during onCreate because the Activity Result API requires registration before
        // the activity is started.
        scanLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                            Intent data = result.getData();
                            // The scan screen returns an HmsScan parcel under "SCAN_RESULT". Its
                            // original value, if non-empty, is passed on as the URL.
                            HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");

                            if (hmsScan != null) {
                                String resultUrl = hmsScan.getOriginalValue();
                                if (resultUrl != null && !resultUrl.isEmpty()) {
                                    if (scanResultCallback != null) {
                                        scanResultCallback.onScanResult(resultUrl);
                                    }
                                }
                            }
                        }

                        // Cleared whether the scan succeeded or not, so a cancelled scan cannot
                        // fire a stale callback later.
                        scanResultCallback = null;
                    }
                }
        );

        ModuleInitializer.init(this, "excel_parse");

        BASE_URL = getIntent().getStringExtra("baseUrl");
        String token = getIntent().getStringExtra("token");
        // The token from the launching intent is persisted through SPUtil before any request
        // starts.
        SPUtil.saveToken(this, token);
        translationManager = new TranslationManager(this);
        modelDownloadDialog = new ModelDownloadDialog(this);
        translationExecutor = Executors.newFixedThreadPool(MAX_CONCURRENT_TRANSLATIONS);
        // The supplier and class requests start at once and run concurrently. Each completion
        // calls checkAllRequestsCompleted, so the order in which they finish does not matter.
        fetchSuppliers();
        fetchClass();
        parserFactory = new DataSourceParserFactory(this);
        repository = new ExcelRepository(BASE_URL, getApplication());

        binding.btnBack.setOnClickListener(v -> finish());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 添加间距
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                // Every item gets a 12dp margin on the left, right and bottom, and only the first
                // item also gets one on top. This keeps neighbouring items 12dp apart rather than
                // 24dp.
                int position = parent.getChildAdapterPosition(view);
                int spacing = dp2px(ExcelParseActivity.this, 12);
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.bottom = spacing;
                if (position == 0) {
                    outRect.top = spacing;
                }
            }
        });
        adapter = new ExcelDataAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<ExcelDataModel>() {

            @Override
            public void onClick(BaseQuickAdapter<ExcelDataModel, ?> adapter, View view, int position) {

            }
        });
        binding.recyclerView.setAdapter(adapter);

        binding.btnPreprocess.setOnClickListener(v -> {
            boolean syncAllProductInfoFlag = false;
            // Sync-all is offered when the first displayed row has a suggested sale price other
            // than -1, with -1 meaning "no suggestion". compareTo is used instead of equals so
            // that -1.00 also counts as -1.
            if (!adapter.getItems().isEmpty() && adapter.getItem(0) != null && adapter.getItem(0).getSuggestedSalePrice() != null
                    && adapter.getItem(0).getSuggestedSalePrice().compareTo(BigDecimal.valueOf(-1)) != 0) {
                syncAllProductInfoFlag = true;
            }


            new SalesInputBottomSheet(this,
                    supplierList,
                    classList, syncAllProductInfoFlag, mainDomain, new SalesInputBottomSheet.SalesInputDialogListener() {
                @Override
                public void onSalesInputConfirmed(PreprocessConfig config) {
                    // 按钮生效
                    if (!excelDataResponseList.isEmpty()) {
                        // Enabled only when rows exist; updateTotal, reached through updateList,
                        // applies the same rule.
                        binding.btnUpdate.setEnabled(true);
                        binding.btnImport.setEnabled(true);
                    }

                    preprocessConfig = config;
                    // The Update and Import buttons check this flag. It stays set until a
                    // successful import or update clears it.
                    preprocessConfig.setPreprocessed(true);
                    // Recomputes sale prices from the new ratio and ending, then refreshes the
                    // totals and the button states.
                    updateList();

                    // 添加翻译模型检查
                    if (preprocessConfig.isAutoTranslateFlag() && !translationManager.isModelDownloaded()) {
                        // Starts the model download at configuration time instead of waiting for
                        // Update or Import to be pressed.
                        showModelDownloadDialog();
                    }
                }
            }).show();
        });

        binding.btnUpdate.setOnClickListener(v -> {
            if (!preprocessConfig.isPreprocessed()) {
                Toast.makeText(ExcelParseActivity.this, "请先进行预处理配置", Toast.LENGTH_SHORT).show();
                return;
            }
            if (excelDataResponseList.isEmpty()) {
                Toast.makeText(ExcelParseActivity.this, "暂无更新数据", Toast.LENGTH_SHORT).show();
                return;
            }

            // 最后防线：翻译模型未就绪时阻止操作
            if (preprocessConfig.isAutoTranslateFlag() && !translationManager.isModelDownloaded()) {
                ToastUtils.showToast("翻译模型正在下载或未下载，请稍后再试或检查下载状态。");
                showModelDownloadDialog(); // 再次触发下载界面
                return;
            }

            // The adapter's items carry the recalculated sale prices, so those are uploaded rather
            // than the rows in excelDataResponseList.
            List<ExcelDataModel> importList = adapter.getItems();

            if (preprocessConfig.isAutoTranslateFlag()) {
                // 设置标记为"仅更新价格"
                isOnlyUpdatePrice = true;
                // Translation writes Spanish names onto these items, then uploads through
                // onBatchTranslationCompleted, which reads isOnlyUpdatePrice.
                startBatchTranslation(importList);
            } else {
                // A third argument of true marks a price-only update.
                performImportOperation(importList, preprocessConfig.isSyncAllProductInfoFlag(), true);
            }
        });

        binding.btnImport.setOnClickListener(v -> {
            if (!preprocessConfig.isPreprocessed()) {
                Toast.makeText(ExcelParseActivity.this, "请先进行预处理配置", Toast.LENGTH_SHORT).show();
                return;
            }
            if (excelDataResponseList.isEmpty()) {
                Toast.makeText(ExcelParseActivity.this, "暂无入库数据", Toast.LENGTH_SHORT).show();
                return;
            }

            // 最后防线：翻译模型未就绪时阻止操作
            if (preprocessConfig.isAutoTranslateFlag() && !translationManager.isModelDownloaded()) {
                ToastUtils.showToast("翻译模型正在下载或未下载，请稍后再试或检查下载状态。");
                showModelDownloadDialog(); // 再次触发下载界面
                return;
            }

            List<ExcelDataModel> importList = adapter.getItems();

            if (preprocessConfig.isAutoTranslateFlag()) {
                // 入库操作，isOnlyUpdatePrice保持false
                isOnlyUpdatePrice = false;
                startBatchTranslation(importList);
            } else {
                // A third argument of false marks a full import.
                performImportOperation(importList, preprocessConfig.isSyncAllProductInfoFlag(), false);
            }
        });
        binding.emptyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan((resultUrl) -> {
                    // The scanned text is passed straight to parsing; no format check is made
                    // here.
                    parseExcelDataFromUrl(resultUrl);
                });
            }
        });
    }

    /**
     * Only one scan callback is held at a time, so calling this again before a result arrives
     * replaces the earlier callback.
     */
    public void startScan(HWScanCallback callback) {
        // 保存回调以便在扫码结果回调中使用
        this.scanResultCallback = callback;
        // 调用 HWScanHelper 启动扫码 (传入扫码启动器)
        HWScanHelper.startScan(this, scanLauncher);
    }

    private void setupStatusBarPadding() {
        binding.headerLayout.setPadding(
                binding.headerLayout.getPaddingLeft(),
                binding.headerLayout.getPaddingTop() + getStatusBarHeight(),
                binding.headerLayout.getPaddingRight(),
                binding.headerLayout.getPaddingBottom()
        );
    }

    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    private void loadTempData(String fileName) {
        isParsingCompleted = true;
        String json = null;
        try {
            InputStream is = getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
        Gson gson = new Gson();
        ApiResponse<List<ExcelDataResponse>> response = gson.fromJson(json, new TypeToken<ApiResponse<List<ExcelDataResponse>>>() {
        }.getType());
        excelDataResponseList.clear();
        if (response != null) {
            for (ExcelDataResponse excelDataResponse : response.getData()) {
                excelDataResponseList.add(new ExcelDataModel(excelDataResponse));
            }
        }
        updateList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放翻译资源
        if (translationManager != null) {
            translationManager.close();
        }

        // 关闭线程池
        if (translationExecutor != null && !translationExecutor.isShutdown()) {
            // shutdown lets running translations finish for up to 5 seconds; shutdownNow then
            // interrupts them and waits 5 seconds more. In the worst case this blocks the main
            // thread for about 10 seconds during onDestroy.
            translationExecutor.shutdown();
            try {
                // 等待所有任务完成
                if (!translationExecutor.awaitTermination(5, TimeUnit.SECONDS)) {
                    translationExecutor.shutdownNow();
                    // 再等待一次确保任务完全终止
                    translationExecutor.awaitTermination(5, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                translationExecutor.shutdownNow();
                // Restores the interrupt status that the catch consumed.
                Thread.currentThread().interrupt();
            }
            // Nulled so that startConcurrentTranslation sees the pool as unavailable.
            translationExecutor = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch-down outside the focused text field, the keyboard is hidden and focus is
        // cleared. The event is still passed on to the normal dispatch afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values. For example,
        // 12dp at density 2.625 gives 31.5 + 0.5 = 32.0, which becomes 32.
        return (int) (dpValue * scale + 0.5f);
    }

    // 批量翻译中文商品名称
    public void startBatchTranslation(List<ExcelDataModel> importList) {
        // A null or empty list ends here without any upload.
        if (importList == null || importList.isEmpty()) {
            ToastUtils.showToast("没有需要翻译的数据");
            return;
        }

        // 检查翻译模型是否已下载
        if (!translationManager.isModelDownloaded()) {
            ToastUtils.showToast("翻译模型未下载，请先下载模型");
            showModelDownloadDialog();
            return;
        }

        // 保存翻译列表供后续使用
        translationList = new ArrayList<>(importList);

        // 重置计数器
        completedTranslationCount = 0;
        // Reset so that the last completion of this new batch can trigger the upload.
        isTranslationCompleted = false;

        // 计算需要翻译的商品数量
        totalTranslationCount = 0;
        // Uses the same needsTranslation test on the same items that startConcurrentTranslation
        // uses to build tasks, so the number of submitted tasks equals this total. For example, 5
        // rows where 2 already have a Spanish name and 1 has no Chinese name give a total of 2.
        for (ExcelDataModel item : importList) {
            if (needsTranslation(item)) {
                totalTranslationCount++;
            }
        }

        if (totalTranslationCount == 0) {
            // With nothing to translate, the upload proceeds directly. No progress dialog was
            // shown, so performImportOperation opens a new one.
            onBatchTranslationCompleted();
            return;
        }

        // 显示进度条
        String progressMessage = "正在翻译商品名称... (0/" + totalTranslationCount + ")";
        // Not cancellable. performImportOperation later reuses this same dialog for its upload
        // message.
        LoadingUtils.showLoading(this, progressMessage, false);

        // 启动并发翻译
        startConcurrentTranslation();
    }

    // 检查是否需要翻译
    private boolean needsTranslation(ExcelDataModel item) {
        // Rows that already have a Spanish name keep it. Only rows with a non-empty Chinese name
        // and a null or empty Spanish name qualify.
        String chineseProductName = item.getNombreCN();
        String spanishProductName = item.getNombreES();

        // 跳过西班牙文列不为空的数据
        if (spanishProductName != null && !spanishProductName.isEmpty()) {
            return false;
        }

        // 只翻译中文列不为空的数据
        return chineseProductName != null && !chineseProductName.isEmpty();
    }

    /**
     * Pairs a row with the Chinese text captured when the task list is built, so the worker does
     * not read the row's name again.
     */
    private static class TranslationTask {
        ExcelDataModel item;
        String chineseProductName;

        TranslationTask(ExcelDataModel item, String chineseProductName) {
            this.item = item;
            this.chineseProductName = chineseProductName;
        }
    }

    // 启动并发翻译
    private void startConcurrentTranslation() {
        // 线程池不可用时不提交任务
        if (translationExecutor == null || translationExecutor.isShutdown()) {
            Log.e("BatchTranslation", "Translation executor is not available or has been shut down.");
            ToastUtils.showToast("翻译服务暂时不可用，请重试。");
            // 直接调用完成回调，避免流程卡住
            onBatchTranslationCompleted();
            return;
        }

        // 转换为任务列表
        List<TranslationTask> taskList = new ArrayList<>();
        // Filters with the same rule used to compute the total, so exactly totalTranslationCount
        // tasks are submitted.
        for (ExcelDataModel item : translationList) {
            String chineseProductName = item.getNombreCN();
            if (needsTranslation(item)) {
                taskList.add(new TranslationTask(item, chineseProductName));
            }
        }

        // 简单提交所有任务
        for (int i = 0; i < taskList.size(); i++) {
            final TranslationTask task = taskList.get(i);
            // Each task runs on a pool thread, and results can arrive on several threads at once.
            // That is why completion is counted in a synchronized method.
            translationExecutor.submit(() -> {
                translateSingleText(task.chineseProductName, new TranslationResultCallback() {
                    @Override
                    public void onResult(String translation) {
                        // Any failure writes an empty string, so the row is uploaded with an empty
                        // Spanish name and still counts as completed.
                        task.item.setNombreES(translation);
                        onSingleTranslationCompleted();
                    }
                });
            });
        }
    }

    // 单个文本翻译
    private void translateSingleText(String text, TranslationResultCallback callback) {
        try {
            translationManager.translateText(text, new TranslationManager.TranslationCallback() {
                @Override
                public void onTranslationSuccess(String spanishText) {
                    // A blank or null result becomes an empty string before accents are stripped.
                    String result = (spanishText != null && !spanishText.trim().isEmpty()) ? spanishText : "";
                    result = removeSpanishAccents(result);
                    callback.onResult(result);
                }

                @Override
                public void onTranslationFailure(String error) {
                    // Each failure path here, like the exception handler below, still calls back
                    // with an empty string, because the batch waits for a completion from every
                    // task.
                    callback.onResult("");
                }

                @Override
                public void onModelDownloaded() {
                }

                @Override
                public void onModelDownloading() {
                    callback.onResult("");
                }

                @Override
                public void onModelDownloadFailed(String error) {
                    Log.w("BatchTranslation", "模型下载失败: " + error + "，留空显示");
                    callback.onResult("");
                }
            });
        } catch (Exception e) {
            Log.e("BatchTranslation", "翻译过程异常: " + e.getMessage());
            // An exception thrown synchronously by translateText is handled the same way as a
            // translation failure.
            callback.onResult("");
        }
    }

    // 移除西班牙文重音字符
    private String removeSpanishAccents(String text) {
        if (text == null) return null;
        // NFD splits accented letters into a base letter plus combining marks, and \p{M} removes
        // the marks. For example, "canción" becomes "cancion" and "ñ" becomes "n".
        String normalized = Normalizer.normalize(text, Normalizer.Form.NFD);
        return normalized.replaceAll("\\p{M}", "");
    }

    private interface TranslationResultCallback {
        void onResult(String translation);
    }

    // 单个翻译完成回调
    private synchronized void onSingleTranslationCompleted() {
        // Completions that arrive after the batch has finished are ignored, so the upload runs
        // only once.
        if (isTranslationCompleted) return;

        completedTranslationCount++;
        updateTranslationProgress();

        // With a total of 3, the third completion sets the flag and triggers the upload; the
        // counter cannot pass the total because later calls return early.
        if (completedTranslationCount >= totalTranslationCount) {
            isTranslationCompleted = true;
            onBatchTranslationCompleted();
        }
    }

    // 更新翻译进度
    private void updateTranslationProgress() {
        if (!isTranslationCompleted) {
            String progressMessage = "正在翻译商品名称... (" + completedTranslationCount + "/" + totalTranslationCount + ")";
            // Errors from the loading helper are logged and swallowed, so a failed progress update
            // does not stop the counting.
            try {
                LoadingUtils.updateLoadingMessage(progressMessage);
            } catch (Exception e) {
                Log.w("BatchTranslation", "更新翻译进度失败: " + e.getMessage());
            }
        }
    }

    // 批量翻译完成
    private void onBatchTranslationCompleted() {
        // 在主线程执行后续操作
        runOnUiThread(() -> {
            // 根据标志位决定执行哪种操作
            performImportOperation(translationList, preprocessConfig.isSyncAllProductInfoFlag(), isOnlyUpdatePrice);
        });
    }

    // 显示模型下载对话框
    private void showModelDownloadDialog() {
        // Created only if missing; the same dialog instance is reused each time it is shown.
        if (modelDownloadDialog == null) {
            modelDownloadDialog = new ModelDownloadDialog(this);
        }

        modelDownloadDialog.show(new ModelDownloadDialog.OnDownloadDialogListener() {
            @Override
            public void onDownloadCancelled() {
                ToastUtils.showToast("翻译已取消");
            }
        });

        // 开始检查和下载模型，并接收回调
        translationManager.downloadModelIfNeeded(new TranslationManager.TranslationCallback() {
            @Override
            public void onModelDownloaded() {
                modelDownloadDialog.showDownloadSuccess(); // 显示成功弹窗
                modelDownloadDialog.dismiss(); // 关闭下载对话框
            }

            @Override
            public void onModelDownloadFailed(String error) {
                modelDownloadDialog.showDownloadFailed(error); // 显示失败弹窗
            }

            @Override
            public void onModelDownloading() {
                modelDownloadDialog.updateStatus("正在下载翻译模型..."); // 更新对话框状态
            }

            // 实现 TranslationCallback 未使用的方法
            @Override
            public void onTranslationSuccess(String spanishText) {
            }

            @Override
            public void onTranslationFailure(String error) {
            }
        });
    }

    /**
     * 统一的导入/更新操作执行方法
     *
     * @param importList         商品数据列表
     * @param syncAllProductInfo 是否同步所有商品信息
     * @param isOnlyUpdatePrice  是否为"仅更新价格"的操作
     */
    private void performImportOperation(List<ExcelDataModel> importList, boolean syncAllProductInfo, boolean isOnlyUpdatePrice) {
        // 根据操作类型决定弹窗文本
        String message = isOnlyUpdatePrice ? "更新中..." : "入库中...";

        // This method is reached either directly from a button or after translation. In the second
        // case the progress dialog is still showing, so it is retitled instead of stacking a
        // second dialog.
        if (LoadingUtils.isLoadingShowing()) {
            // 加载框仍在显示（如翻译进度），更新其内容
            LoadingUtils.updateLoadingMessage(message);
        } else {
            // 正常的入口，显示全新加载框
            LoadingUtils.showLoading(this, message, false);
        }

        List<ExcelDataRequest.ExcelItem> excelItems = new ArrayList<>();
        for (ExcelDataModel excelItem : importList) {
            // Every row is sent with the class id chosen during preprocessing, not a per-row
            // class.
            excelItems.add(new ExcelDataRequest.ExcelItem(
                    excelItem.getIcon(),
                    excelItem.getUserCode(),
                    excelItem.getBarcode(),
                    excelItem.getName(),
                    excelItem.getNombreCN(),
                    excelItem.getNombreES(),
                    excelItem.getUnitPrice(),
                    excelItem.getSalePrice(),
                    excelItem.getQuantity(),
                    preprocessConfig.getSelectedClass().getClaseid(),
                    excelItem.getSuggestedSalePrice()
            ));
        }

        // The supplier id is held as a string and parsed to a long; parseLong throws
        // NumberFormatException if it is not a decimal number.
        ExcelDataRequest request = new ExcelDataRequest(
                preprocessConfig.getSelectProType().getValue(),
                excelItems,
                syncAllProductInfo,
                Long.parseLong(preprocessConfig.getSelectedSupplier().getEmpresaID()),
                isOnlyUpdatePrice,
                preprocessConfig.isSaveImageFlag()
        );

        repository.insertExcelData(this, request, new ExcelRepository.ExcelDataCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                String successMsg = isOnlyUpdatePrice ? "更新成功" : "入库成功";
                Toast.makeText(ExcelParseActivity.this, successMsg, Toast.LENGTH_SHORT).show();

                LoadingUtils.dismissLoading();
                // 清空数据并禁用预处理，强制下次重新处理
                excelDataResponseList.clear();
                // 禁用预处理按钮
                binding.btnPreprocess.setEnabled(false);
                // With isParsingCompleted reset, checkAllRequestsCompleted cannot re-enable
                // preprocessing until a new scan has been parsed successfully.
                isParsingCompleted = false;
                preprocessConfig.setPreprocessed(false);
                updateList(); // 更新列表并禁用了更新/入库按钮
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure everything is kept, including the preprocess state and any Spanish
                // names written by translation. A retry therefore skips translating those rows
                // again.
                Toast.makeText(ExcelParseActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                LoadingUtils.dismissLoading();
            }
        });
    }

    private void parseExcelDataFromUrl(String url) {
        // Taken from the URL before the request starts; the bottom sheet receives it when
        // preprocessing is opened.
        mainDomain = DomainUtils.extractDomain(url);
        if (preprocessConfig == null) {
            preprocessConfig = new PreprocessConfig();
            preprocessConfig.setSalesRatio(new DomainPreferenceManager(this).getSalesRatio(mainDomain));
        }
        LoadingUtils.showLoading(this, "正在处理数据...", false);
        repository.getExcelData(url, new ExcelRepository.ExcelDataCallback<List<ExcelDataResponse>>() {
            @Override
            public void onSuccess(ApiResponse<List<ExcelDataResponse>> response) {
                Toast.makeText(ExcelParseActivity.this, "解析成功", Toast.LENGTH_SHORT).show();
                excelDataResponseList.clear();
                // The previous rows are discarded even if they had been preprocessed. updateList
                // then reprices the new rows with the current config.
                for (ExcelDataResponse excelDataResponse : response.getData()) {
                    excelDataResponseList.add(new ExcelDataModel(excelDataResponse));
                }
                updateList();
                LoadingUtils.dismissLoading();
                // Set only on a successful parse.
                isParsingCompleted = true;
                checkAllRequestsCompleted();
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(ExcelParseActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                LoadingUtils.dismissLoading();
                // Also called on failure, but it enables preprocessing only if isParsingCompleted
                // is still set from an earlier successful parse.
                checkAllRequestsCompleted();
            }
        });
    }

    /**
     * Sums quantity and amount over the raw rows, using the unit price rather than the sale price.
     * Each line total is rounded through bigDecimalToString and parsed back before it is added.
     * For example, unit price 2.5 and quantity 4 add 10 to the amount and 4 to the quantity.
     */
    private void updateTotal() {
        if (excelDataResponseList.isEmpty()) {
            binding.tvTotalContainer.setVisibility(View.GONE);
            // With no rows, Update and Import are disabled and the empty placeholder is shown;
            // tapping it starts a scan.
            binding.btnUpdate.setEnabled(false);
            binding.btnImport.setEnabled(false);
            binding.emptyContainer.setVisibility(View.VISIBLE);
        } else {
            binding.tvTotalContainer.setVisibility(View.VISIBLE);
            // When rows exist, the buttons are only ever enabled here, never disabled, and only
            // once preprocessing has been confirmed.
            if (preprocessConfig.isPreprocessed()) {
                binding.btnUpdate.setEnabled(true);
                binding.btnImport.setEnabled(true);
            }
            binding.emptyContainer.setVisibility(View.GONE);
            BigDecimal totalAmount = new BigDecimal(0);
            BigDecimal totalQuantity = new BigDecimal(0);
            for (ExcelDataModel item : excelDataResponseList) {
                BigDecimal itemQuantity = NumberUtils.parseToBigDecimal(item.getQuantity());
                totalQuantity = totalQuantity.add(itemQuantity);
                // new BigDecimal(String) throws NumberFormatException if a unit price is not a
                // plain number.
                BigDecimal itemTotal = new BigDecimal(item.getUnitPrice()).multiply(itemQuantity);
                String roundedValue = NumberUtils.bigDecimalToString(itemTotal);
                // 转换为BigDecimal再进行加法运算
                BigDecimal roundedTotal = NumberUtils.parseToBigDecimal(roundedValue);
                totalAmount = totalAmount.add(roundedTotal);
            }
            binding.tvTotalQuantity.setText("合计(" + NumberUtils.bigDecimalToString(totalQuantity) + ")");
            binding.tvTotalPrice.setText(NumberUtils.bigDecimalToString(totalAmount));
        }
    }

    /**
     * Sale price is the unit price times the sales ratio, with trailing zeros stripped, then
     * passed through formatPrice with the chosen ending. For example, unit price 3.20 × ratio 1.5
     * = 4.800, which becomes "4.8" before the ending rule is applied.
     */
    private void updateList() {
        String rateStr = preprocessConfig.getSalesRatio();
        if (rateStr == null || rateStr.isEmpty()) {
            // A missing ratio counts as 1.0, so the sale price starts equal to the unit price.
            rateStr = "1.0";
        }
        BigDecimal rate = new BigDecimal(rateStr);
        SalesInputBottomSheet.NumEndingRound endingRound = preprocessConfig.getEndingRound();
        List<ExcelDataModel> updateModelList = new ArrayList<>();
        for (ExcelDataModel excelDataModel : excelDataResponseList) {
            BigDecimal unitPrice = new BigDecimal(excelDataModel.getUnitPrice());
            BigDecimal salePrice = unitPrice.multiply(rate);
            // 消除尾部0
            String processedSalePriceStr = salePrice.stripTrailingZeros().toPlainString();
            // 格式化，但不做比较
            processedSalePriceStr = NumberUtils.formatPrice(processedSalePriceStr, endingRound);
            // 转换为BigDecimal
            salePrice = NumberUtils.parseToBigDecimal(processedSalePriceStr);

            // Working on copies keeps the raw rows unchanged, so applying a different ratio later
            // always starts from the original unit price.
            ExcelDataModel tempModel = new ExcelDataModel(excelDataModel);
            tempModel.setSalePrice(salePrice);

            updateModelList.add(tempModel);
        }

        // 根据预处理配置进行更新
        adapter.submitList(updateModelList, preprocessConfig.getSelectProType().getValue(), preprocessConfig.isUseRecommendPriceFlag());
        updateTotal();
    }

    private void fetchSuppliers() {
        supplierRepository = new SupplierRepository();
        // On success, the server's list replaces the empty default. On error, a toast is shown and
        // isSuppliersFetched stays false, so the preprocess button is not enabled by this path.
        supplierRepository.getAllSuppliers(BASE_URL, new SupplierRepository.SupplierCallback<List<Supplier>>() {
            @Override
            public void onSuccess(ApiResponse<List<Supplier>> response) {
                supplierList = response.getData();
                isSuppliersFetched = true;
                checkAllRequestsCompleted();
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.showToast("获取供应商失败");
                checkAllRequestsCompleted();
            }
        });
    }

    private void fetchClass() {
        // A response code other than "200", a parse error and a network error all show a toast and
        // leave isClassFetched false.
        String classUrl = BASE_URL + "/articulo/getClass";
        executeRequest(classUrl, GetClassSuccess.class,
                success -> {
                    String code = success.getCode();
                    if ("200".equals(code)) {
                        classList = success.getData();
                        isClassFetched = true;
                    } else {
                        ToastUtils.showToast("获取类别失败");
                    }
                    checkAllRequestsCompleted();
                },
                () -> {
                    ToastUtils.showToast("获取类别失败");
                    checkAllRequestsCompleted();
                });
    }

    /**
     * Enables the preprocess button only when all three flags are set. Disabling happens
     * elsewhere, after a successful upload.
     */
    private void checkAllRequestsCompleted() {
        if (isSuppliersFetched && isClassFetched && isParsingCompleted) {
            binding.btnPreprocess.setEnabled(true);
        }
    }

    /**
     * Sends a POST with no parameters and parses the raw body into the given type with Gson. An
     * exception thrown while parsing, or inside the success consumer, leads to onError, so onError
     * can run after the consumer has partly executed.
     */
    private <T> void executeRequest(String url, Class<T> dataModel, Consumer<T> onSuccess, Runnable onError) {
        OkGo.<String>post(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    T data = gson.fromJson(response.body(), dataModel);
                    onSuccess.accept(data);
                } catch (Exception e) {
                    onError.run();
                }
            }

            @Override
            public void onError(Response<String> response) {
                onError.run();
            }
        });
    }
}
