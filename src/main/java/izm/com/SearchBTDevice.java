/*
 * Device picker started for a result. It lists bonded devices, can run a Bluetooth discovery scan,
 * and returns the chosen device's address and name to the caller. The result is set to canceled up
 * front, so leaving by the back button or through the failed permission check yields
 * RESULT_CANCELED; only tapping a list entry sets RESULT_OK. One BroadcastReceiver, registered in
 * onResume and unregistered in onStop, fills the list from discovery results and restores the idle
 * title and scan button when discovery finishes. doDiscovery and onStop call that receiver
 * directly when the system would not send the finished event. Permissions are only checked here,
 * never requested.
 */
package izm.com;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.galnotra.module_bluetooth_print.R;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * 蓝牙设备查询
 */
public class SearchBTDevice extends Activity {

    /**
     * Intent extra keys for the result; the caller reads the address, name and re-pair flag under
     * these names. The list tap always puts the re-pair flag as false.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    public static String EXTRA_DEVICE_NAME = "device_name";
    public static String EXTRA_RE_PAIR = "re_pair";

    /**
     * Holds the bonded devices at startup and, once a scan starts, only the discovered ones. Each
     * entry is a name with a bond tag, a newline, then the device address.
     */
    private ArrayAdapter<String> mPairedDevicesArrayAdapter;

    private static final String TAG = "SearchBTDevice";
    private BluetoothAdapter mBtAdapter;

    private Button scanButton;
    private ImageButton backButton;
    private ListView pairedListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_bt_device_list);

        setTitle("请选择要连接的设备");
        setResult(Activity.RESULT_CANCELED);

        // 检查必要的权限
        if (!hasRequiredPermissions()) {
            Toast.makeText(this, "缺少必要的蓝牙权限!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initView();
    }

    private boolean hasRequiredPermissions() {
        // From API level S (Android 12) the connect and scan permissions are needed as well as
        // fine location; older versions check only fine location. If any required one is missing,
        // onCreate closes the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_item);

        pairedListView = findViewById(R.id.paired_devices);
        pairedListView.setAdapter(mPairedDevicesArrayAdapter);
        pairedListView.setOnItemClickListener(mDeviceClickListener);

        // The adapter, list view and scan button are set up here, before onResume registers the
        // receiver that uses them.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

        // Bonded devices are listed with the "(已配对)" tag only at startup; if none are bonded, the
        // list starts empty.
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                mPairedDevicesArrayAdapter.add(device.getName()
                        + " (已配对)"
                        + "\n"
                        + device.getAddress());
            }
        }

        scanButton = findViewById(R.id.btnScan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until the discovery-finished handling in mReceiver
                // enables it again.
                v.setEnabled(false);
                doDiscovery();
            }
        });

        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * 停止时取消发现和取消广播接收器
     */
    @Override
    protected void onStop() {
        if (mBtAdapter != null && mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
            // The finished broadcast of this cancel comes after the receiver is gone, so the
            // screen leaves its scanning state here.
            mReceiver.onReceive(this, new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
        this.unregisterReceiver(mReceiver);
        super.onStop();
    }

    /**
     * 注册广播接收器
     */
    @Override
    protected void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(mReceiver, filter);

        super.onResume();
    }


    private void doDiscovery() {
        Log.d(TAG, "doDiscovery()");

        setProgressBarIndeterminateVisibility(true);
        setTitle("扫描设备中...");

        // Clearing first means the list then shows only the devices this scan reports, bonded or
        // not, each tagged with its bond state at the moment it is found.
        mPairedDevicesArrayAdapter.clear();
        // A scan that cannot start (Bluetooth off) sends no finished broadcast, so the screen
        // leaves its scanning state here.
        if (!mBtAdapter.startDiscovery()) {
            mReceiver.onReceive(this, new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
    }


    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // 获取设备的MAC地址，这是最后17个字符
            String fullText = ((TextView) view).getText().toString();
            // For example, "P1 (已配对)\n00:11:22:33:44:55" gives the address "00:11:22:33:44:55" (17
            // characters) and the name "P1 (已配对)\n", so the returned name keeps the bond tag and
            // the newline.
            String address = fullText.substring(fullText.length() - 17);
            String name = fullText.substring(0, fullText.length() - 17);

            // 返回MAC地址给上一个页面
            returnToPreviousActivity(address, false, name);
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                // 开始发现设备

            }
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //在列表中显示每个已发现的设备
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String state = (device.getBondState() == BluetoothDevice.BOND_BONDED ? "已配对" : "未配对");
                String deviceId = device.getName() + " ( " + state + " )" + "\n"
                        + device.getAddress();
                // Removing before adding keeps a device that is reported more than once in a scan
                // to a single entry, as long as its name and bond state are unchanged; the entry
                // moves to the end of the list.
                mPairedDevicesArrayAdapter.remove(deviceId);
                mPairedDevicesArrayAdapter.add(deviceId);
                // This enables the list again in case an earlier scan left it disabled behind the
                // not-found placeholder.
                pairedListView.setEnabled(true);
            }
            // 当发现完成时改变标题
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setProgressBarIndeterminateVisibility(false);
                setTitle("请选择要连接的设备");
                // The placeholder is added only when nothing was found. Disabling the list stops
                // it from being tapped, since its text is shorter than the 17 characters the click
                // handler cuts off as an address.
                if (mPairedDevicesArrayAdapter.getCount() == 0) {
                    mPairedDevicesArrayAdapter.add("没有找到设备");
                    pairedListView.setEnabled(false);
                }
                // Re-enabling here serves both real finished events and the direct calls from
                // doDiscovery and onStop.
                scanButton.setEnabled(true);
            }
            // Bond state changes are only logged; the list is not updated.
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int bondState = device.getBondState();
                switch (bondState) {
                    case BluetoothDevice.BOND_NONE:
                        Log.e(TAG, "----------bound cancel, mac:" + device.getAddress() + "----------");
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        Log.d(TAG, "----------bounding......,mac" + device.getAddress() + "----------");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.d(TAG, "----------bound success, mac:" + device.getAddress() + "----------");
                        break;
                }
            }
        }
    };

    private void returnToPreviousActivity(String address, boolean repair,
                                          String printername) {
        // 确保我们没有设备扫描
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }

        // 创建结果意图并发送MAC地址
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
        intent.putExtra(EXTRA_RE_PAIR, repair);
        intent.putExtra(EXTRA_DEVICE_NAME, printername);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 解除配对
     */
    public static boolean removeBond(@SuppressWarnings("rawtypes") Class clas,
                                     BluetoothDevice btDevice) throws Exception {
        // getMethod sees only public members, so this finds a public no-argument method named
        // removeBond on the given class. It invokes that method on btDevice and returns its
        // Boolean result unboxed. Lookup or invocation failures reach the caller as the declared
        // Exception.
        Method m = clas.getMethod("removeBond");
        return (Boolean) m.invoke(btDevice);
    }
}
