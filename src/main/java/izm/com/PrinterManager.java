/*
 * Process-wide holder for the active printer strategy. Callers reach it through getInstance, and
 * every connect, print, disconnect and status call is forwarded to whichever IPrinterStrategy is
 * currently set. It starts with a MajetPrinterAdapter, and setStrategy swaps it for another
 * adapter. A null strategy is tolerated: status calls return false or null, and connect and
 * printBitmap report "No printer strategy set" to the callback.
 */
package izm.com;

import android.content.Context;
import android.graphics.Bitmap;

import com.evlario.printersdk.core.Printer;
import com.galnotra.module_bluetooth_print.contract.ConnectCallback;
import com.galnotra.module_bluetooth_print.contract.IPrinterStrategy;
import com.galnotra.module_bluetooth_print.contract.PrintCallback;
import com.galnotra.module_bluetooth_print.impl.MajetPrinterAdapter;

public class PrinterManager {
    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PrinterManager instance = new PrinterManager();
    private IPrinterStrategy strategy;

    private PrinterManager() {
        this.strategy = new MajetPrinterAdapter();
    }

    public static PrinterManager getInstance() {
        return instance;
    }

    /**
     * This replaces the strategy without disconnecting the old one, so callers must disconnect
     * first, as switchToDriver does.
     */
    public void setStrategy(IPrinterStrategy strategy) {
        this.strategy = strategy;
    }

    public IPrinterStrategy getStrategy() {
        return strategy;
    }

    public boolean isConnected() {
        return strategy != null && strategy.isConnected();
    }

    public String getDeviceName() {
        return strategy != null ? strategy.getConnectedDeviceName() : null;
    }

    public String getDeviceAddress() {
        return strategy != null ? strategy.getConnectedDeviceAddress() : null;
    }

    public void connect(Context context, String address, String name, ConnectCallback callback) {
        if (strategy != null) {
            strategy.connect(context, address, name, callback);
        } else {
            // With no strategy, a non-null callback fails at once instead of waiting for a
            // connection attempt.
            if (callback != null) callback.onFailure("No printer strategy set");
        }
    }

    public void onDisconnect() {
        if (strategy != null) {
            strategy.disconnect();
        }
    }

    public void printBitmap(Bitmap bitmap, PrintCallback callback) {
        if (strategy != null) {
            strategy.printBitmap(bitmap, callback);
        } else {
            if (callback != null) callback.onFailure("No printer strategy set");
        }
    }

    // 仅 MajetPrinterAdapter 提供 Printer 对象
    public Printer getPrinter() {
        // Any other strategy, including HprtPrinterAdapter, gets null here, so callers of
        // getPrinter must handle null.
        if (strategy instanceof MajetPrinterAdapter) {
            return ((MajetPrinterAdapter) strategy).getPrinter();
        }
        return null;
    }
}
