/*
 * Shows the device ID, an employee name kept in SharedPreferences, and a QR code built from both,
 * all in a bottom sheet. onViewCreated reads the ID and name, fills the labels, draws the QR code
 * and wires up the edit and copy buttons. Editing opens an AlertDialog whose confirm button saves
 * the trimmed name, which updates the label and draws the QR code again. The QR code is shown only
 * while the stored name is non-empty; otherwise a hint takes its place.
 */
package com.fenvovel.managementassistant.user.local

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.common.utils.DeviceIdManager
import com.fenvovel.managementassistant.common.utils.SnackbarUtils
import com.fenvovel.managementassistant.databinding.DialogDeviceIdQrBinding
import com.fenvovel.managementassistant.databinding.DialogEmployeeNameEditBinding
import com.fenvovel.managementassistant.user.local.utils.QrCodeGenerator

class DeviceIdQrDialog : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws if it is
     * read outside that span, for example by a callback that fires after the view is gone.
     */
    private var _binding: DialogDeviceIdQrBinding? = null
    private val binding get() = _binding!!

    companion object {
        /**
         * The reads in onViewCreated and generateQrCode and the write in saveEmployeeName all use
         * this file and key, so changing either one would lose access to names saved earlier.
         */
        private const val PREF_NAME = "employee_preferences"
        private const val KEY_EMPLOYEE_NAME = "employee_name"
        
        fun newInstance(): DeviceIdQrDialog {
            return DeviceIdQrDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called here
        // rather than in a later callback.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_App_BottomSheetDialog)
    }

    override fun onStart() {
        super.onStart()
        
        // 设置为展开状态
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // The sheet container is found by the Material library's design_bottom_sheet id; if
            // there is no dialog or no such view, nothing happens.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // 跳过折叠状态
            behavior.skipCollapsed = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogDeviceIdQrBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 设置底部弹出框为展开状态
        view.post {
            // Posting waits until the view is attached and laid out. With skipCollapsed set,
            // dragging the sheet down goes straight to hidden instead of stopping at the collapsed
            // height.
            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.skipCollapsed = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        
        // These values only fill the labels and the copy button; generateQrCode reads both again
        // itself, so it can be called again after a save.
        val deviceId = DeviceIdManager.getDeviceId(requireContext())
        val employeeName = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_EMPLOYEE_NAME, "") ?: ""
        
        // 显示设备ID和员工名称
        binding.tvEmployeeName.text = employeeName.ifEmpty { "未设置" }
        binding.tvDeviceId.text = deviceId
        
        // 生成二维码
        generateQrCode()
        
        // 设置编辑名称按钮点击事件
        binding.btnEditName.setOnClickListener {
            showEditNameDialog()
        }
        
        // 设置复制按钮点击事件
        binding.btnCopy.setOnClickListener {
            // Copies the ID captured when the view was created; it is not read again on each
            // click.
            copyToClipboard(deviceId)
        }
    }

    /**
     * Reads the ID and name fresh on each call, so after saveEmployeeName the QR code encodes the
     * new name.
     */
    private fun generateQrCode() {
        val deviceId = DeviceIdManager.getDeviceId(requireContext())
        val employeeName = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_EMPLOYEE_NAME, "") ?: ""
        
        // 如果员工名称为空，显示提示信息
        if (employeeName.isEmpty()) {
            // A missing key reads as "", so a fresh install also lands here and shows the hint.
            binding.ivQrCode.visibility = View.GONE
            binding.tvQrHint.visibility = View.VISIBLE
        } else {
            binding.tvQrHint.visibility = View.GONE
            
            // 生成包含设备ID和名称的二维码内容
            val qrContent = QrCodeGenerator.generate(employeeName, deviceId)
            
            try {
                val barcodeEncoder = BarcodeEncoder()
                val hints = mutableMapOf<EncodeHintType, Any>()
                hints[EncodeHintType.MARGIN] = 1
                // Draws a 400 by 400 pixel bitmap with a one-module quiet zone. If encoding
                // throws, the image is hidden and an error snackbar is shown.
                val bitmap = barcodeEncoder.encodeBitmap(qrContent, BarcodeFormat.QR_CODE, 400, 400, hints)
                binding.ivQrCode.setImageBitmap(bitmap)
                binding.ivQrCode.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
                binding.ivQrCode.visibility = View.GONE
                SnackbarUtils.showError(binding.root, "二维码生成失败")
            }
        }
    }

    private fun loadEmployeeName() {
        val employeeName = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_EMPLOYEE_NAME, "")
        binding.tvEmployeeName.text = if (employeeName.isNullOrEmpty()) {
            "未设置"
        } else {
            employeeName
        }
    }

    /**
     * apply() writes in the background, but later reads through the same SharedPreferences see the
     * new value at once. An empty name is stored as "", which makes generateQrCode hide the QR
     * code.
     */
    private fun saveEmployeeName(name: String) {
        requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_EMPLOYEE_NAME, name)
            .apply()
        binding.tvEmployeeName.text = name.ifEmpty { "未设置" }
        
        // 重新生成二维码
        generateQrCode()
    }

    private fun showEditNameDialog() {
        val dialogBinding = DialogEmployeeNameEditBinding.inflate(layoutInflater)
        val inputLayout = dialogBinding.inputEmployeeName
        val editText = inputLayout.editText!!
        
        // 设置当前值
        val currentName = binding.tvEmployeeName.text.toString()
        // The label holds the placeholder text when no name is set, so that text is turned back
        // into an empty field. The cursor is then moved to the end.
        editText.setText(if (currentName == "未设置") "" else currentName)
        editText.setSelection(editText.text?.length ?: 0)
        
        // 创建弹窗
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogBinding.root)
            .create()
        
        // 取消按钮
        dialogBinding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        
        // 确定按钮
        dialogBinding.btnConfirm.setOnClickListener {
            // Input made only of spaces trims to "", which clears the name and hides the QR code;
            // the success snackbar is still shown.
            val newName = editText.text.toString().trim()
            saveEmployeeName(newName)
            SnackbarUtils.showSuccess(binding.root, "员工名称已保存")
            dialog.dismiss()
        }
        
        dialog.show()
        
        // 设置弹窗样式
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    private fun copyToClipboard(text: String) {
        // The clip label is only a description; the clip's text is the raw device ID.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        val clip = android.content.ClipData.newPlainText("设备ID", text)
        clipboard.setPrimaryClip(clip)
        SnackbarUtils.showSuccess(binding.root, "已复制设备ID到剪贴板")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view tree is not kept alive while the fragment
        // instance lives on.
        _binding = null
    }
}
