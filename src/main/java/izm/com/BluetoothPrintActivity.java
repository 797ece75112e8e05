/*
 * Base activity that takes the user from permissions to a connected printer. startConnect asks for
 * missing Bluetooth permissions and runs again once they are granted. It then checks the adapter
 * and opens SearchBTDevice, whose result is passed to connect. autoConnect skips the picker and
 * reuses a saved address with the name stored under reDevicesName. connect first makes the
 * PrinterManager strategy match the saved driver type. It then reports through onConnectionSuccess
 * and onConnectionFailed, which subclasses override to react to the result.
 */
package izm.com;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.evlario.printersdk.core.Printer;
import com.galnotra.module_bluetooth_print.contract.ConnectCallback;
import com.galnotra.module_bluetooth_print.contract.IPrinterStrategy;
import com.galnotra.module_bluetooth_print.impl.HprtPrinterAdapter;
import com.galnotra.module_bluetooth_print.impl.MajetPrinterAdapter;
import com.galnotra.module_bluetooth_print.utils.PrefUtils;

import java.util.Arrays;

/**
 * 蓝牙打印基类：申请蓝牙权限，通过 SearchBTDevice 选择设备，经 PrinterManager 连接打印机。
 * Connection results arrive on the main thread through onConnectionSuccess / onConnectionFailed.
 */
public class BluetoothPrintActivity extends AppCompatActivity {

    /**
     * Result of SearchBTDevice: the chosen device's address and name, then the connection starts.
     */
    private final ActivityResultLauncher<Intent> deviceLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                // A cancelled picker or a result without data does nothing, so neither connection
                // hook runs.
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    connect(data.getStringExtra(SearchBTDevice.EXTRA_DEVICE_ADDRESS),
                            data.getStringExtra(SearchBTDevice.EXTRA_DEVICE_NAME));
                }
            });

    /**
     * Both launchers are registered as field initializers because the Activity Result API requires
     * registration before the activity is started.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                // Rechecks the required set instead of reading the result map, so a denied coarse
                // location on its own does not block connecting.
                if (hasBluetoothPermissions()) {
                    startConnect();
                } else {
                    Toast.makeText(this, "缺少必要的蓝牙权限!", Toast.LENGTH_SHORT).show();
                }
            });

    /**
     * 选择设备并连接：先申请权限，再打开设备列表
     */
    public void startConnect() {
        if (!hasBluetoothPermissions()) {
            // Fine location is only granted when coarse location is asked for with it (Android 12+).
            String[] required = requiredPermissions();
            // Copies the required set with one extra slot for coarse location; on Android 12 and
            // later the request holds four permissions, below that two.
            String[] request = Arrays.copyOf(required, required.length + 1);
            request[required.length] = Manifest.permission.ACCESS_COARSE_LOCATION;
            permissionLauncher.launch(request);
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Toast.makeText(this, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!adapter.isEnabled()) {
            Toast.makeText(this, "请先打开蓝牙", Toast.LENGTH_SHORT).show();
            // Only asks the system to turn Bluetooth on and returns; the user has to start the
            // connection again afterwards.
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            return;
        }
        deviceLauncher.launch(new Intent(this, SearchBTDevice.class));
    }

    /**
     * 自动连接已保存的设备；地址为空时不连接
     */
    public void autoConnect(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // The name comes from reDevicesName and is empty when none was saved; only the address
        // decides whether a connection is attempted.
        connect(address, PrefUtils.getString(this, "reDevicesName", ""));
    }

    public boolean isConnected() {
        return PrinterManager.getInstance().isConnected();
    }

    /**
     * Null unless the IZM driver is connected.
     */
    public Printer getPrinter() {
        return PrinterManager.getInstance().getPrinter();
    }

    public void onConnectionSuccess(Printer printer, String deviceName, String deviceAddress) {
        // The default drops the Printer and forwards to the two-argument hook, so a subclass may
        // override either one.
        onConnectionSuccess(deviceName, deviceAddress);
    }

    public void onConnectionSuccess(String deviceName, String deviceAddress) {
        Toast.makeText(this, "打印机连接成功: " + deviceName, Toast.LENGTH_SHORT).show();
    }

    public void onConnectionFailed(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    private void connect(String address, String name) {
        // Runs before every connection, so a driver change in the settings takes effect on the
        // next connect.
        applySavedDriver();
        PrinterManager.getInstance().connect(this, address, name, new ConnectCallback() {
            @Override
            public void onSuccess(String deviceName, String deviceAddress) {
                onConnectionSuccess(getPrinter(), deviceName, deviceAddress);
            }

            @Override
            public void onFailure(String errorMessage) {
                onConnectionFailed(errorMessage);
            }
        });
    }

    /**
     * PrinterManager starts with the IZM driver; the driver saved in the settings is used for the
     * connection.
     */
    private void applySavedDriver() {
        int type = PrefUtils.getInt(this, "printer_driver_type", 0);
        IPrinterStrategy current = PrinterManager.getInstance().getStrategy();
        // Type 1 selects HprtPrinterAdapter, and any other value, including the default 0, selects
        // MajetPrinterAdapter; the strategy is swapped only when the active one has the other
        // class.
        boolean matches = type == 1 ? current instanceof HprtPrinterAdapter : current instanceof MajetPrinterAdapter;
        if (!matches) {
            PrinterManager.getInstance().onDisconnect();
            PrinterManager.getInstance().setStrategy(type == 1 ? new HprtPrinterAdapter() : new MajetPrinterAdapter());
        }
    }

    /**
     * The permissions SearchBTDevice and BluetoothPrinterUtil check.
     */
    private String[] requiredPermissions() {
        // Android 12 (API 31) added the runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN permissions;
        // older versions need only fine location here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    private boolean hasBluetoothPermissions() {
        for (String permission : requiredPermissions()) {
            // A single permission that is not granted makes the whole check fail.
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
