/*
 * Lets the user edit one integer, the minimum stock quantity, kept in private SharedPreferences
 * under PREFS_NAME and KEY_MIN_STOCK. onCreate inflates the binding and pads the header below the
 * status bar. It then fills the field from the stored value and wires Save to check, store and
 * close. Empty or non-integer input shows a toast, and the screen stays open.
 */
package com.fenvovel.managementassistant.user.outofstock

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.fenvovel.managementassistant.databinding.ActivityOutOfStockSettingsBinding

class OutOfStockSettingsActivity : AppCompatActivity() {

    companion object {
        const val PREFS_NAME = "OutOfStockSettings"
        const val KEY_MIN_STOCK = "min_stock_quantity"
    }

    private lateinit var binding: ActivityOutOfStockSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOutOfStockSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupStatusBarPadding()

        binding.btnBack.setOnClickListener { finish() }

        loadMinStock()
        binding.btnSave.setOnClickListener { saveMinStock() }
    }

    private fun setupStatusBarPadding() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout) { view, insetsCompat ->
            val insets = insetsCompat.getInsets(WindowInsetsCompat.Type.statusBars())
            // 8dp is converted to pixels and added under the status bar inset; at density 2.0 this
            // is 16px, so with a 48px inset the top padding becomes 64px.
            val extraPadding = (8 * resources.displayMetrics.density).toInt()
            binding.headerLayout.setPadding(
                binding.headerLayout.paddingLeft,
                insets.top + extraPadding,
                binding.headerLayout.paddingRight,
                binding.headerLayout.paddingBottom
            )
            // The insets are returned as they came, without being marked consumed.
            insetsCompat
        }
    }

    private fun loadMinStock() {
        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        // If nothing has been saved yet, the key is missing and the field shows 0.
        val current = prefs.getInt(KEY_MIN_STOCK, 0)
        binding.etMinStock.setText(current.toString())
    }

    private fun saveMinStock() {
        val input = binding.etMinStock.text.toString()
        if (input.isEmpty()) {
            Toast.makeText(this, "请输入最小库存数量", Toast.LENGTH_SHORT).show()
            return
        }
        // Input that is no Int, such as a number beyond its range, is refused too, and the screen
        // stays open.
        val value = input.toIntOrNull() ?: run {
            Toast.makeText(this, "请输入有效的最小库存数量", Toast.LENGTH_SHORT).show()
            return
        }
        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read after finish already sees the new value.
        prefs.edit().putInt(KEY_MIN_STOCK, value).apply()
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
        finish()
    }
}
