/*
 * Stores a set of preprocessing choices for each domain in one private SharedPreferences file and
 * rebuilds them later. Each value sits under a key made from the domain and a fixed suffix, so
 * several domains share the file without clashing. saveConfig writes the choices. loadConfig reads
 * them back and turns the stored supplier and class ids into objects taken from lists the caller
 * passes in. clearConfig removes that domain's keys.
 */
package com.galnotra.module_server_excel_parse;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnotra.common.model.Supplier;
import com.galnotra.module_server_excel_parse.model.GetClassSuccess;
import com.galnotra.module_server_excel_parse.model.PreprocessConfig;
import com.galnotra.module_server_excel_parse.view.SalesInputBottomSheet;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 领域偏好配置管理器 - 负责SharedPreferences的存储和读取
 */
public class DomainPreferenceManager {

    /**
     * Name of the preferences file shared by every domain; domains are kept apart only by the key
     * prefix.
     */
    private static final String PREFS_NAME = "domain_configs";
    private final SharedPreferences sharedPreferences;

    public DomainPreferenceManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存领域配置
     */
    public void saveConfig(String domain, PreprocessConfig config) {
        // All puts go into one editor, so the domain's settings are committed together on apply().
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // 保存供应商ID
        if (config.getSelectedSupplier() != null) {
            // Supplier and class are written only when set, so a null selection leaves any id
            // saved earlier for this domain in place.
            editor.putString(buildKey(domain, "supplier_id"), config.getSelectedSupplier().getEmpresaID());
        }

        // 保存类别ID
        if (config.getSelectedClass() != null) {
            editor.putString(buildKey(domain, "class_id"), config.getSelectedClass().getClaseid());
        }

        // 保存商品编码类型
        editor.putInt(buildKey(domain, "pro_type"), config.getSelectProType().getValue());

        // 保存比例
        editor.putString(buildKey(domain, "sales_ratio"), config.getSalesRatio());

        // 保存结尾配置
        editor.putString(buildKey(domain, "num_ending"), config.getNumEndingRound().getDescription());

        // 保存开关状态
        editor.putBoolean(buildKey(domain, "sync_flag"), config.isSyncAllProductInfoFlag());
        editor.putBoolean(buildKey(domain, "use_recommend_flag"), config.isUseRecommendPriceFlag());
        editor.putBoolean(buildKey(domain, "auto_translate_flag"), config.isAutoTranslateFlag());
        editor.putBoolean(buildKey(domain, "save_image_flag"), config.isSaveImageFlag());

        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting failure to the caller.
        editor.apply();
    }

    /**
     * 加载领域配置
     */
    public PreprocessConfig loadConfig(String domain,
                                       List<Supplier> suppliers,
                                       List<GetClassSuccess.DataBean> categories) {
        // Starts from a fresh config and fills each field from storage, falling back to a default
        // when the key is missing; the stored supplier and class ids are matched against the lists
        // passed in.
        PreprocessConfig config = new PreprocessConfig();

        // 加载供应商
        Optional.ofNullable(sharedPreferences.getString(buildKey(domain, "supplier_id"), null))
                .flatMap(supplierId -> findSupplierById(suppliers, supplierId))
                .ifPresent(config::setSelectedSupplier);

        // 加载类别
        Optional.ofNullable(sharedPreferences.getString(buildKey(domain, "class_id"), null))
                .flatMap(classId -> findCategoryById(categories, classId))
                .ifPresent(config::setSelectedClass);

        // 加载商品编码类型
        int proTypeValue = sharedPreferences.getInt(buildKey(domain, "pro_type"),
                SalesInputBottomSheet.ProType.CODE_ONLY.getValue());
        // The default is CODE_ONLY's value, used when nothing was ever saved for this domain.
        config.setSelectProType(SalesInputBottomSheet.ProType.fromValue(proTypeValue));

        // 加载比例
        config.setSalesRatio(sharedPreferences.getString(buildKey(domain, "sales_ratio"), "1.00"));

        // 加载结尾配置
        String numEndingDesc = sharedPreferences.getString(buildKey(domain, "num_ending"),
                SalesInputBottomSheet.NumEndingRound.OPTION_NINE.getDescription());
        // The ending option is stored by its description text and mapped back here; the fallback
        // description is that of OPTION_NINE.
        config.setNumEndingRound(SalesInputBottomSheet.NumEndingRound.fromDescription(numEndingDesc));

        // 加载开关状态
        config.setSyncAllProductInfoFlag(sharedPreferences.getBoolean(buildKey(domain, "sync_flag"), false));
        config.setUseRecommendPriceFlag(sharedPreferences.getBoolean(buildKey(domain, "use_recommend_flag"), false));
        config.setAutoTranslateFlag(sharedPreferences.getBoolean(buildKey(domain, "auto_translate_flag"), false));
        config.setSaveImageFlag(sharedPreferences.getBoolean(buildKey(domain, "save_image_flag"), false));

        // Supplier and class stay unset if no id was stored or if the id matches no entry in the
        // passed lists.
        return config;
    }

    /**
     * 获取领域的销售比例（用于快速获取，不存在时返回默认值）
     */
    public String getSalesRatio(String domain) {
        // Reads only the ratio, with the same "1.00" default as loadConfig, without building the
        // whole config.
        return sharedPreferences.getString(buildKey(domain, "sales_ratio"), "1.00");
    }

    /**
     * 清除指定领域的配置
     */
    public void clearConfig(String domain) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // These nine suffixes must match the ones saveConfig writes; a suffix added there but not
        // here would survive a clear.
        String[] keys = {"supplier_id", "class_id", "pro_type", "sales_ratio",
                "num_ending", "sync_flag", "use_recommend_flag",
                "auto_translate_flag", "save_image_flag"};

        for (String key : keys) {
            editor.remove(buildKey(domain, key));
        }

        editor.apply();
    }

    // ===== 私有辅助方法 =====

    private String buildKey(String domain, String key) {
        // Example: domain "shop" and key "sales_ratio" give "shop_sales_ratio".
        return domain + "_" + key;
    }

    private Optional<Supplier> findSupplierById(List<Supplier> suppliers, String supplierId) {
        // A missing id or list yields empty, so the config keeps no supplier.
        if (supplierId == null || suppliers == null) {
            return Optional.empty();
        }
        // Matches on getEmpresaID and takes the first hit when ids repeat.
        return suppliers.stream()
                .filter(s -> supplierId.equals(s.getEmpresaID()))
                .findFirst();
    }

    private Optional<GetClassSuccess.DataBean> findCategoryById(
            List<GetClassSuccess.DataBean> categories, String classId) {
        if (classId == null || categories == null) {
            return Optional.empty();
        }
        // The map is rebuilt on each call, and Collectors.toMap throws IllegalStateException if
        // two categories share a claseid.
        Map<String, GetClassSuccess.DataBean> categoryMap = categories.stream()
                .collect(Collectors.toMap(GetClassSuccess.DataBean::getClaseid,
                        category -> category));
        return Optional.ofNullable(categoryMap.get(classId));
    }
}
