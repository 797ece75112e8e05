/*
 * Runs a registration screen that collects username, email, verification code and password, lets
 * the user pick a role from a spinner and, for the normal role, requires one or more stores picked
 * from a paged dialog. Clicks call AuthViewModel methods, and every result comes back only through
 * the LiveData observers set up in setupObservers, which update the UI, start the resend countdown
 * or open LoginActivity. Store paging state (storeItems, nextStorePage, totalStores,
 * hasMoreStores, isLoadingStores) is shared by the dialog's scroll listener, loadNextStorePage and
 * the publicStoresPage observer. The dialog edits a copy of the selection and writes it back to
 * selectedStoreIds only on confirm.
 */
package com.fenvovel.managementassistant.auth.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.auth.model.PublicStore
import com.fenvovel.managementassistant.auth.model.RegisterRequest
import com.fenvovel.managementassistant.auth.repository.AuthRepository
import com.fenvovel.managementassistant.auth.viewmodel.AuthViewModel
import com.fenvovel.managementassistant.common.base.BaseActivity
import com.fenvovel.managementassistant.common.network.NetworkModule
import com.fenvovel.managementassistant.common.utils.SnackbarUtils
import com.fenvovel.managementassistant.databinding.ActivityRegisterBinding
import com.fenvovel.managementassistant.databinding.DialogStoreSelectionBinding

class RegisterActivity : BaseActivity() {
    
    private lateinit var binding: ActivityRegisterBinding
    private lateinit var viewModel: AuthViewModel
    /**
     * Non-null exactly while a resend countdown runs; updateSendCodeButtonState reads this to keep
     * the send button disabled until onFinish clears it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Holds the spinner's label text, not a role code; the register click maps it to "user" or
     * "manager".
     */
    private var selectedUserType = "普通用户"
    /**
     * Committed store selection; only the dialog's confirm button or a switch to the manager label
     * changes it.
     */
    private val selectedStoreIds = mutableSetOf<Int>()
    /**
     * Set while the store dialog is open and cleared on dismiss, so updateStoreDialogState does
     * nothing when no dialog is showing.
     */
    private var storeDialogBinding: DialogStoreSelectionBinding? = null
    private var storeSelectionAdapter: StoreSelectionAdapter? = null
    /**
     * Blocks overlapping page requests; set in loadNextStorePage and cleared when the
     * publicStoresPage observer receives any result.
     */
    private var isLoadingStores = false
    private var hasMoreStores = true
    /**
     * 1-based page number to request next; advanced only after a successful page.
     */
    private var nextStorePage = 1
    private var totalStores = 0
    /**
     * All pages loaded so far, without duplicate ids; kept after the dialog closes so reopening it
     * does not refetch.
     */
    private val storeItems = mutableListOf<PublicStore>()

    private companion object {
        // Stores requested per page; a page shorter than this is treated as the last one.
        const val STORE_PAGE_SIZE = 50
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // A new ViewModel is built directly for each onCreate; observers are registered before
        // listeners so no result can arrive unobserved.
        val repository = AuthRepository(NetworkModule.authApiService)
        viewModel = AuthViewModel(repository)
        
        setupObservers()
        setupClickListeners()
        setupUserTypeSpinner()
        applyEnterAnimations()
    }

    /**
     * Entry 0 must stay the normal-user label, because the listener, the register click and
     * updateRegisterButtonState compare against that exact text.
     */
    private fun setupUserTypeSpinner() {
        val userTypes = listOf("普通用户", "连锁店管理员")
        val adapter = ArrayAdapter(this, R.layout.item_spinner_text, userTypes)
        adapter.setDropDownViewResource(R.layout.item_spinner_text_dropdown)
        binding.spinnerUserType.setAdapter(adapter)
        binding.spinnerUserType.setSelection(0)
    }
    
    private fun setupClickListeners() {
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        
        // Choosing the manager label hides the store picker and drops chosen stores, so a manager
        // request never carries store ids.
        binding.spinnerUserType.onItemSelectedListener =
            object : android.widget.AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: android.widget.AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    selectedUserType = parent.getItemAtPosition(position).toString()
                    val isNormalUser = selectedUserType == "普通用户"
                    if (isNormalUser) {
                        binding.tvStoreSelector.visibility = View.VISIBLE
                    } else {
                        binding.tvStoreSelector.visibility = View.GONE
                        selectedStoreIds.clear()
                        updateStoreSelectorText()
                    }
                    updateRegisterButtonState()
                }
                // With nothing selected the screen falls back to the normal role and shows the
                // store picker again.
                override fun onNothingSelected(parent: android.widget.AdapterView<*>) {
                    selectedUserType = "普通用户"
                    binding.tvStoreSelector.visibility = View.VISIBLE
                    updateRegisterButtonState()
                }
            }
        
        // Only a blank email is rejected here; no format check is made before asking for a code.
        binding.btnSendCode.setOnClickListener {
            val email = binding.inputEmail.text.trim()
            if (email.isEmpty()) {
                binding.inputEmail.setError(true)
                SnackbarUtils.showError(binding.root, getString(R.string.please_enter_email))
                return@setOnClickListener
            }
            binding.inputEmail.setError(false)
            
            viewModel.sendVerifyCode(email)
        }
        
        // Every field is checked before returning, so all empty fields are marked in one pass
        // rather than one at a time.
        binding.btnRegister.setOnClickListener {
            val username = binding.inputUsername.text.trim()
            val email = binding.inputEmail.text.trim()
            val verificationCode = binding.inputVerificationCode.text.trim()
            // The password is not trimmed, so leading and trailing spaces are sent as typed.
            val password = binding.inputPassword.text

            var hasError = false
            
            if (username.isEmpty()) {
                binding.inputUsername.setError(true)
                hasError = true
            } else {
                binding.inputUsername.setError(false)
            }
            
            if (email.isEmpty()) {
                binding.inputEmail.setError(true)
                hasError = true
            } else {
                binding.inputEmail.setError(false)
            }
            
            if (verificationCode.isEmpty()) {
                binding.inputVerificationCode.setError(true)
                hasError = true
            } else {
                binding.inputVerificationCode.setError(false)
            }
            
            if (password.isEmpty()) {
                binding.inputPassword.setError(true)
                hasError = true
            } else {
                binding.inputPassword.setError(false)
            }
            
            if (hasError) {
                SnackbarUtils.showError(binding.root, getString(R.string.please_fill_all_fields))
                return@setOnClickListener
            }

            // For example, the manager label gives "manager", and any other text, including the
            // normal label, gives "user".
            val userType = if (selectedUserType == "普通用户") "user" else "manager"
            // The normal role needs at least one store; this repeats the rule
            // updateRegisterButtonState uses to disable the button.
            if (userType == "user" && selectedStoreIds.isEmpty()) {
                SnackbarUtils.showError(binding.root, "请选择所属店铺")
                return@setOnClickListener
            }
            // storeIds is null for managers and a list copy of the selection for normal users, so
            // later changes to the set do not affect the request.
            val request = RegisterRequest(
                username = username,
                password = password,
                email = email,
                verifyCode = verificationCode,
                role = userType,
                storeIds = if (userType == "user") selectedStoreIds.toList() else null
            )
            viewModel.register(request)
        }
        
        binding.tvLoginPrompt.setOnClickListener {
            finish()
        }

        // Each text change recomputes the register button; the email field also refreshes the send
        // button.
        binding.inputUsername.setOnTextChangedListener {
            updateRegisterButtonState()
        }

        binding.inputEmail.setOnTextChangedListener {
            updateRegisterButtonState()
            updateSendCodeButtonState()
        }

        binding.inputVerificationCode.setOnTextChangedListener {
            updateRegisterButtonState()
        }

        binding.inputPassword.setOnTextChangedListener {
            updateRegisterButtonState()
        }

        binding.tvStoreSelector.setOnClickListener {
            showStoreSelectDialog()
        }
    }
    
    private fun setupObservers() {
        // The loading state also locks the send button; stopLoadingAnimation re-enables it only
        // when no countdown is running.
        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading == true) {
                startLoadingAnimation()
            } else {
                stopLoadingAnimation()
            }
        }
        
        viewModel.error.observe(this) { error ->
            if (error != null) {
                SnackbarUtils.showError(binding.root, error)
            }
        }
        
        viewModel.successMessage.observe(this) { message ->
            if (message != null) {
                SnackbarUtils.showSuccess(binding.root, message)
            }
        }
        
        // The countdown starts only when the view model reports the code was sent, not on click,
        // so a failed send leaves the button usable.
        viewModel.verifyCodeSent.observe(this) { sent ->
            if (sent == true) {
                startCountDown()
            }
        }
        
        // The credentials are read from the fields when the result arrives, not taken from the
        // request that was sent.
        viewModel.registerResult.observe(this) { result ->
            if (result != null && result.isSuccess) {
                // 读取用户名和密码，传给登录页面
                val username = binding.inputUsername.text.trim()
                val password = binding.inputPassword.text
                
                // 注册成功，使用Intent跳转到登录页面
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("username", username)
                intent.putExtra("password", password)
                // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the back stack and
                // delivers these extras through its onNewIntent instead of creating another one.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
                finish()
            }
        }

        viewModel.publicStoresPage.observe(this) { result ->
            if (result == null) return@observe
            // Cleared before either branch, so a failed page does not block the next
            // scroll-triggered retry.
            isLoadingStores = false
            updateStoreDialogState()
            if (result.isSuccess) {
                val page = result.getOrNull()
                if (page != null) {
                    val incomingStores = page.list
                    val existingIds = storeItems.mapTo(mutableSetOf()) { it.id }
                    // existingIds.add returns false for an id already seen, so this drops stores
                    // loaded before and repeats within the same page.
                    val newStores = incomingStores.filter { existingIds.add(it.id) }
                    storeItems.addAll(newStores)

                    totalStores = page.total
                    // Example with total 120 and page size 50: pages 1 and 2 leave 100 < 120 so
                    // more remain, and page 3 returns 20 < 50 so paging stops; a total of zero or
                    // less counts as unknown, and a page of only repeats also stops paging.
                    hasMoreStores = incomingStores.isNotEmpty()
                        && newStores.isNotEmpty()
                        && incomingStores.size >= STORE_PAGE_SIZE
                        && (totalStores <= 0 || storeItems.size < totalStores)
                    // Not advanced on failure, so the same page number is requested again.
                    nextStorePage++

                    storeSelectionAdapter?.submitStores(storeItems)
                    // Selector text depends on loaded names, so it can list more stores once their
                    // page arrives.
                    updateStoreSelectorText()
                    updateStoreDialogState()
                }
            } else {
                // The failure branch leaves hasMoreStores unchanged, so scrolling can retry.
                val errorMessage = result.exceptionOrNull()?.message ?: "获取店铺列表失败"
                SnackbarUtils.showError(binding.root, errorMessage)
                updateStoreDialogState()
            }
        }
    }
    
    private fun startCountDown() {
        // Cancelling first keeps two timers from writing to the button at once.
        countDownTimer?.cancel()
        binding.btnSendCode.isEnabled = false
        
        // 60 seconds with one tick per second; integer division truncates, so 59400 ms remaining
        // shows 59.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                binding.btnSendCode.text = "$seconds" + getString(R.string.seconds_resend)
            }
            
            override fun onFinish() {
                // Nulled before updateSendCodeButtonState, which would otherwise still see a
                // running countdown and keep the button disabled.
                countDownTimer = null
                binding.btnSendCode.text = getString(R.string.register_get_code)
                updateSendCodeButtonState()
            }
        }.start()
    }
    
    private fun startLoadingAnimation() {
        binding.progressBar.visibility = View.VISIBLE
        binding.btnSendCode.isEnabled = false
        binding.btnRegister.setLoading(true)
    }
    
    private fun stopLoadingAnimation() {
        // INVISIBLE keeps the layout space; updateSendCodeButtonState treats anything but VISIBLE
        // as not loading.
        binding.progressBar.visibility = View.INVISIBLE
        binding.btnRegister.setLoading(false)
        updateSendCodeButtonState()
    }
    
    /**
     * Staggers slide-up animations by start offset so elements appear top to bottom.
     */
    private fun applyEnterAnimations() {
        val ctx = this
        binding.tvTitle.apply {
            val anim = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_in)
            anim.duration = 1000
            startAnimation(anim)
        }
        binding.spinnerUserType.apply {
            val anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_up)
            anim.startOffset = 100
            startAnimation(anim)
        }
        val fields = listOf(
            binding.inputUsername,
            binding.inputPassword,  // 密码
            binding.inputEmail,     // 邮箱
            binding.inputVerificationCode  // 验证码
        )
        fields.forEachIndexed { index, view ->
            view.apply {
                val anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_up)
                // Indices 0 to 3 give offsets 300, 400, 500 and 600 ms in list order: username,
                // password, email, code.
                anim.startOffset = 200L + (index + 1) * 100L
                startAnimation(anim)
            }
        }
        binding.btnSendCode.apply {
            val anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_up)
            anim.startOffset = 600
            startAnimation(anim)
        }
        binding.tvStoreSelector.apply {
            val anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_up)
            anim.startOffset = 700
            startAnimation(anim)
        }
        binding.btnRegister.apply {
            val anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_up)
            anim.startOffset = 800
            startAnimation(anim)
        }
        binding.tvLoginPrompt.apply {
            val anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_up)
            anim.startOffset = 900
            startAnimation(anim)
        }
    }

    private fun showStoreSelectDialog() {
        val ctx = this
        val dialogBinding = DialogStoreSelectionBinding.inflate(LayoutInflater.from(ctx))
        storeDialogBinding = dialogBinding
        // The adapter's checkboxes write to this copy, so Cancel or dismissing the dialog leaves
        // selectedStoreIds unchanged.
        val tempSelected = mutableSetOf<Int>().apply { addAll(selectedStoreIds) }
        val adapter = StoreSelectionAdapter(tempSelected) { }
        storeSelectionAdapter = adapter
        dialogBinding.rvStoreOptions.layoutManager = LinearLayoutManager(ctx)
        dialogBinding.rvStoreOptions.adapter = adapter
        dialogBinding.rvStoreOptions.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger loading, and never while a page is in flight
                // or after the last page.
                if (dy <= 0 || isLoadingStores || !hasMoreStores) return
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                // Loads when the last visible row is within five of the end; with 50 rows,
                // reaching position 45 triggers the next page.
                if (lastVisible >= adapter.itemCount - 5) {
                    loadNextStorePage()
                }
            }
        })
        // Stores already loaded are shown at once when the dialog reopens.
        adapter.submitStores(storeItems)

        val dialog = AlertDialog.Builder(ctx)
            .setView(dialogBinding.root)
            .create()

        dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }
        dialogBinding.btnConfirm.setOnClickListener {
            selectedStoreIds.clear()
            selectedStoreIds.addAll(tempSelected)
            updateStoreSelectorText()
            updateRegisterButtonState()
            dialog.dismiss()
        }

        // Dropping these references stops later page results from touching a closed dialog, while
        // storeItems stays loaded.
        dialog.setOnDismissListener {
            storeDialogBinding = null
            storeSelectionAdapter = null
        }

        dialog.show()
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))

        // The first page is fetched only when nothing is loaded and no request is running;
        // otherwise only the spinner and empty text are refreshed.
        if (storeItems.isEmpty() && !isLoadingStores) {
            resetStorePaging()
            loadNextStorePage()
        } else {
            updateStoreDialogState()
        }
    }

    /**
     * Names come only from loaded stores, so a selected id whose store is not in storeItems adds
     * no name.
     */
    private fun updateStoreSelectorText() {
        if (selectedStoreIds.isEmpty()) {
            binding.tvStoreSelector.text = ""
            return
        }
        val selectedNames = storeItems.filter { selectedStoreIds.contains(it.id) }.map { it.name }
        // Up to two names are joined; with three or more, the first two are shown followed by the
        // total count.
        binding.tvStoreSelector.text = if (selectedNames.size <= 2) {
            selectedNames.joinToString("、")
        } else {
            "${selectedNames.take(2).joinToString("、")} 等 ${selectedNames.size} 家"
        }
    }

    private fun resetStorePaging() {
        storeItems.clear()
        // The adapter is null when no dialog is open; the call then does nothing.
        storeSelectionAdapter?.submitStores(storeItems)
        nextStorePage = 1
        totalStores = 0
        hasMoreStores = true
    }

    private fun loadNextStorePage() {
        // Guarded here as well because both the dialog opening and the scroll listener call this.
        if (isLoadingStores || !hasMoreStores) return
        isLoadingStores = true
        updateStoreDialogState()
        viewModel.loadPublicStoresPage(nextStorePage, STORE_PAGE_SIZE)
    }

    private fun updateStoreDialogState() {
        val dialogBinding = storeDialogBinding ?: return
        // The spinner shows only while the first page loads; later pages load without any
        // indicator. The empty text shows only when idle with nothing loaded.
        dialogBinding.progressStores.visibility = if (isLoadingStores && storeItems.isEmpty()) View.VISIBLE else View.GONE
        dialogBinding.tvStoreEmpty.visibility = if (!isLoadingStores && storeItems.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun updateRegisterButtonState() {
        val username = binding.inputUsername.text.trim()
        val email = binding.inputEmail.text.trim()
        val verificationCode = binding.inputVerificationCode.text.trim()
        val password = binding.inputPassword.text

        val isNormalUser = selectedUserType == "普通用户"
        // Store selection counts only for the normal label; managers pass this check with an empty
        // set.
        val storeValid = if (isNormalUser) selectedStoreIds.isNotEmpty() else true

        binding.btnRegister.isEnabled = username.isNotEmpty()
            && email.isNotEmpty()
            && verificationCode.isNotEmpty()
            && password.isNotEmpty()
            && storeValid
    }

    private fun updateSendCodeButtonState() {
        val email = binding.inputEmail.text.trim()
        // Enabled state depends only on the progress bar and the countdown, not on the email text.
        val isLoading = binding.progressBar.visibility == View.VISIBLE || countDownTimer != null
        binding.btnSendCode.isEnabled = !isLoading
    }

    private class StoreSelectionAdapter(
        private val selectedStoreIds: MutableSet<Int>,
        private val onSelectionChanged: () -> Unit
    ) : RecyclerView.Adapter<StoreSelectionAdapter.StoreViewHolder>() {

        /**
         * Holds its own copy; submitStores replaces the whole list and redraws every row, so later
         * changes to storeItems appear only after the next submit.
         */
        private val stores = mutableListOf<PublicStore>()

        fun submitStores(newStores: List<PublicStore>) {
            stores.clear()
            stores.addAll(newStores)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
            val checkBox = MaterialCheckBox(parent.context).apply {
                // 48 dp in pixels; at density 2.0 this is 96 px.
                minHeight = (48 * parent.resources.displayMetrics.density).toInt()
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                setPadding(0, 0, 0, 0)
            }
            return StoreViewHolder(checkBox)
        }

        override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
            // Each row writes to the same set the dialog passed in, so checks accumulate across
            // rows and pages.
            holder.bind(stores[position], selectedStoreIds, onSelectionChanged)
        }

        override fun getItemCount(): Int = stores.size

        class StoreViewHolder(private val checkBox: MaterialCheckBox) : RecyclerView.ViewHolder(checkBox) {
            fun bind(
                store: PublicStore,
                selectedStoreIds: MutableSet<Int>,
                onSelectionChanged: () -> Unit
            ) {
                // The old listener is removed before setting isChecked; otherwise rebinding a
                // recycled row would fire it and change the selection of the store it showed
                // before.
                checkBox.setOnCheckedChangeListener(null)
                checkBox.text = store.name
                checkBox.isChecked = selectedStoreIds.contains(store.id)
                checkBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        selectedStoreIds += store.id
                    } else {
                        selectedStoreIds -= store.id
                    }
                    // Runs after every check change, after the set is updated.
                    onSelectionChanged()
                }
            }
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from writing to views after the activity is destroyed.
        countDownTimer?.cancel()
    }

    private fun Int.dpToPx(): Int {
        // Converts dp to pixels with truncation; 48 at density 1.5 gives 72.
        return (this * resources.displayMetrics.density).toInt()
    }
}
