/*
 * Settings screen for Bluetooth printing. It first reads saved preferences to restore the enable
 * switch, paper width, print-count mode and printer driver, then attaches listeners that write
 * each change back through PrefUtils. A driver change goes through switchToDriver, which drops any
 * live connection and then swaps the strategy held by the PrinterManager singleton. The inherited
 * connection callbacks update the device name and address labels. Every saved choice is restored
 * before its change listener is attached, so restoring a value does not save it again or trigger a
 * driver switch.
 */
package izm.com;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.evlario.printersdk.constant.PrinterConstants;
import com.evlario.printersdk.core.Printer;
import com.galnotra.module_bluetooth_print.R;
import com.galnotra.module_bluetooth_print.databinding.ActivityBluetoothSettingBinding;
import com.galnotra.module_bluetooth_print.impl.HprtPrinterAdapter;
import com.galnotra.module_bluetooth_print.impl.MajetPrinterAdapter;
import com.galnotra.module_bluetooth_print.utils.PrefUtils;

import izm.com.utils.CommonUtils;

/**
 * 蓝牙连接页面
 */
public class BluetoothSettingActivity extends BluetoothPrintActivity {

    /**
     * Created in onCreate; the connection callbacks can arrive while it is still null, which is
     * why they check it.
     */
    private ActivityBluetoothSettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBluetoothSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        initListeners();
    }

    private void initView() {
        // The default of false means that, with nothing saved, printing shows as disabled and the
        // device labels below are skipped.
        boolean enabled = PrefUtils.getBoolean(this, "bluetooth_print_enabled", false);
        binding.swEnableBluetoothPrint.setChecked(enabled);

        //显示已连接打印机名称、地址
        if (enabled && PrinterManager.getInstance().isConnected()) {
            binding.tvDeviceName.setText(PrinterManager.getInstance().getDeviceName());
            binding.tvDeviceAddress.setText(PrinterManager.getInstance().getDeviceAddress());
        }

        //恢复打印纸宽度选择状态
        PrinterConstants.paperWidth = PrefUtils.getInt(this, "paperwidth", 384);
        // The saved width is also written into the shared static PrinterConstants.paperWidth, so
        // printing uses it even if nothing is changed on this screen. A saved value outside the
        // three cases still checks the 58mm button but leaves that static unchanged.
        switch (PrinterConstants.paperWidth) {
            case 384: // 58mm
                binding.rgSelectPaperSize.check(R.id.rb_58mm);
                break;
            case 576: // 80mm
                binding.rgSelectPaperSize.check(R.id.rb_80mm);
                break;
            case 724: // 100mm
                binding.rgSelectPaperSize.check(R.id.rb_100mm);
                break;
            default:
                binding.rgSelectPaperSize.check(R.id.rb_58mm);
                break;
        }


        // 恢复打印次数模式选择状态
        int countMode = PrefUtils.getInt(this, "print_count_mode", 0);
        // Only 1 selects the custom count; 0, a missing key or any other saved value shows the
        // default option.
        if (countMode == 1) {
            binding.rgSelectPrintCount.check(R.id.rb_custom_count);
        } else {
            binding.rgSelectPrintCount.check(R.id.rb_default_count);
        }

        // 恢复打印驱动选择状态
        initDriverSelection();
    }

    private void initDriverSelection() {
        int type = PrefUtils.getInt(this, "printer_driver_type", 0);
        // 1 is the common driver (HprtPrinterAdapter in switchToDriver). Any other value,
        // including the default 0, shows the izm driver (MajetPrinterAdapter).
        if (type == 1) {
            binding.rgSelectDriver.check(R.id.rb_driver_common);
        } else {
            binding.rgSelectDriver.check(R.id.rb_driver_izm);
        }

        // The listener is attached only after the check above, so restoring the saved driver does
        // not call switchToDriver.
        binding.rgSelectDriver.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_driver_izm) {
                switchToDriver(0);
            } else if (checkedId == R.id.rb_driver_common) {
                switchToDriver(1);
            }
        });
    }

    private void switchToDriver(int type) {
        int currentType = PrefUtils.getInt(this, "printer_driver_type", 0);
        // Returning early when the saved type already matches keeps a repeated selection from
        // disconnecting the printer or rebuilding the adapter.
        if (currentType == type) return;

        // The new type is saved before the swap, so initDriverSelection shows it on the next
        // visit.
        PrefUtils.setInt(this, "printer_driver_type", type);

        // 如果已有连接，断开连接并提示
        if (PrinterManager.getInstance().isConnected()) {
            // The disconnect goes to the old strategy while it is still installed; once
            // setStrategy replaces it, the manager can no longer reach that connection.
            PrinterManager.getInstance().onDisconnect();
            Toast.makeText(this, "切换驱动，已自动断开连接，请重新连接", Toast.LENGTH_SHORT).show();
            binding.tvDeviceName.setText("设备未连接");
            binding.tvDeviceAddress.setText("");
        }

        // 初始化对应的策略
        if (type == 1) {
            // A new adapter object is created on every switch, so no connection state carries over
            // from an earlier adapter of the same type.
            PrinterManager.getInstance().setStrategy(new HprtPrinterAdapter());
        } else {
            PrinterManager.getInstance().setStrategy(new MajetPrinterAdapter());
        }
    }

    private void initListeners() {
        binding.btnBack.setOnClickListener(v -> finish());

        binding.btnConnectPrinter.setOnClickListener(v -> {
            startConnect();
        });

        binding.btnSetPrintTest.setOnClickListener(v -> {
            // Without a connection the test print is refused with a toast. Otherwise printing runs
            // on a new background thread, so the UI thread is not blocked while the note is sent.
            if (!isConnected()) {
                Toast.makeText(BluetoothSettingActivity.this, "请先连接打印机", Toast.LENGTH_SHORT).show();
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.printNote(getResources(), getPrinter());
                }
            }).start();


        });

        // 打印纸宽度选择
        binding.rgSelectPaperSize.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_58mm) {
                PrinterConstants.paperWidth = 384;
            } else if (checkedId == R.id.rb_80mm) {
                PrinterConstants.paperWidth = 576;
            } else if (checkedId == R.id.rb_100mm) {
                PrinterConstants.paperWidth = 724;
            } else {
                // An unknown id falls back to 384, the 58mm value, so this listener only ever
                // saves one of the three listed widths.
                PrinterConstants.paperWidth = 384;
            }
            // 保存到本地配置
            PrefUtils.setInt(this, "paperwidth", PrinterConstants.paperWidth);
        });

        // 打印次数单选选择
        binding.rgSelectPrintCount.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_default_count) {
                PrefUtils.setInt(this, "print_count_mode", 0);
            } else if (checkedId == R.id.rb_custom_count) {
                PrefUtils.setInt(this, "print_count_mode", 1);
            }
        });

        // Turning the switch off disconnects a live printer. Turning it on only saves the flag and
        // does not connect.
        binding.swEnableBluetoothPrint.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PrefUtils.setBoolean(this, "bluetooth_print_enabled", isChecked);
            // 如果关闭开关但设备仍处于连接状态，则断开连接
            if (!isChecked && isConnected()) {
                PrinterManager.getInstance().onDisconnect();
            }
        });
    }

    @Override
    public void onConnectionSuccess(String printerName, String deviceAddress) {
        super.onConnectionSuccess(printerName, deviceAddress);
        if (binding != null) {
            binding.tvDeviceName.setText(printerName);
            binding.tvDeviceAddress.setText(deviceAddress);
        }
    }

    /**
     * The Printer argument is dropped and the call goes to this class's two-argument override.
     * That override calls only the two-argument super method, so super's three-argument version is
     * never reached from this path.
     */
    @Override
    public void onConnectionSuccess(Printer printer, String printerName, String deviceAddress) {
        // 交给两参数版本处理
        onConnectionSuccess(printerName, deviceAddress);
    }

    @Override
    public void onConnectionFailed(String errorMessage) {
        super.onConnectionFailed(errorMessage);
        if (binding != null) {
            // A failed connection blanks both labels instead of showing the "设备未连接" text that
            // switchToDriver uses.
            binding.tvDeviceName.setText("");
            binding.tvDeviceAddress.setText("");
        }
    }
}
