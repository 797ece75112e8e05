/*
 * Runs a password-reset screen where the user enters an email, requests a verification code, then
 * submits the code with a new password typed twice. onCreate builds the view model over a
 * repository, registers observers and click handlers, and sets the reset button's starting state.
 * The observers turn view-model LiveData into snackbars, a loading state, a 60-second resend
 * countdown and closing the screen after a successful reset. countDownTimer links the countdown
 * and the loading state: while it is non-null, the send-code button stays disabled even after
 * loading ends.
 */
package com.fenvovel.managementassistant.auth.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.AnimationUtils
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.auth.repository.AuthRepository
import com.fenvovel.managementassistant.auth.viewmodel.AuthViewModel
import com.fenvovel.managementassistant.common.base.BaseActivity
import com.fenvovel.managementassistant.common.network.NetworkModule
import com.fenvovel.managementassistant.common.utils.SnackbarUtils
import com.fenvovel.managementassistant.databinding.ActivityForgotPasswordBinding

class ForgotPasswordActivity : BaseActivity() {

    private lateinit var binding: ActivityForgotPasswordBinding
    private lateinit var viewModel: AuthViewModel
    private var currentStep = 1
    /**
     * Non-null only while a resend countdown runs; onFinish sets it back to null, and
     * stopLoadingAnimation reads it to decide whether send-code may be enabled again.
     */
    private var countDownTimer: CountDownTimer? = null
    private var emailVerified = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val repository = AuthRepository(NetworkModule.authApiService)
        viewModel = AuthViewModel(repository)

        setupObservers()
        setupClickListeners()
        applyEnterAnimations()
        // Runs after the listeners are attached so the reset button starts disabled when any of
        // the four fields is empty.
        updateResetButtonState()
    }

    private fun setupClickListeners() {
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.btnSendCode.setOnClickListener {
            // Trimming first means whitespace-only input counts as empty and no request is sent.
            val email = binding.inputEmail.text.trim()
            if (email.isNullOrEmpty()) {
                SnackbarUtils.showError(binding.root, getString(R.string.please_enter_email))
                return@setOnClickListener
            }
            viewModel.sendResetVerifyCode(email)
        }

        binding.btnResetPassword.setOnClickListener {
            val email = binding.inputEmail.text.trim()
            val code = binding.inputVerificationCode.text.trim()
            val newPassword = binding.inputNewPassword.text
            val confirmPassword = binding.inputConfirmPassword.text

            // Every field is checked without stopping at the first failure, so each empty field is
            // flagged in one pass and fields that are now filled have old flags cleared.
            var hasError = false
            if (email.isNullOrEmpty()) {
                binding.inputEmail.setError(true)
                hasError = true
            } else {
                binding.inputEmail.setError(false)
            }
            if (code.isNullOrEmpty()) {
                binding.inputVerificationCode.setError(true)
                hasError = true
            } else {
                binding.inputVerificationCode.setError(false)
            }
            if (newPassword.isNullOrEmpty()) {
                binding.inputNewPassword.setError(true)
                hasError = true
            } else {
                binding.inputNewPassword.setError(false)
            }
            if (confirmPassword.isNullOrEmpty()) {
                binding.inputConfirmPassword.setError(true)
                hasError = true
            } else {
                binding.inputConfirmPassword.setError(false)
            }

            if (hasError) {
                SnackbarUtils.showError(binding.root, getString(R.string.please_fill_all_fields))
                return@setOnClickListener
            }

            // Passwords are compared as strings because the inputs are CharSequences, and they are
            // not trimmed, so "abc " and "abc" do not match.
            if (newPassword.toString() != confirmPassword.toString()) {
                SnackbarUtils.showError(binding.root, getString(R.string.password_not_match))
                binding.inputConfirmPassword.setError(true)
                return@setOnClickListener
            }

            // Email and code are sent trimmed, while the new password is sent exactly as typed.
            viewModel.resetPassword(email.toString(), code.toString(), newPassword.toString())
        }

        // Listen for input changes to update button state
        binding.inputEmail.setOnTextChangedListener { updateResetButtonState() }
        binding.inputVerificationCode.setOnTextChangedListener { updateResetButtonState() }
        binding.inputNewPassword.setOnTextChangedListener { updateResetButtonState() }
        binding.inputConfirmPassword.setOnTextChangedListener { updateResetButtonState() }
    }

    private fun setupObservers() {
        // A null value counts as not loading.
        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading == true) startLoadingAnimation() else stopLoadingAnimation()
        }

        viewModel.error.observe(this) { error ->
            error?.let { SnackbarUtils.showError(binding.root, it) }
        }

        viewModel.successMessage.observe(this) { message ->
            message?.let { SnackbarUtils.showSuccess(binding.root, it) }
        }

        // Only a true value starts the countdown; false or null leaves the button as it is.
        viewModel.verifyCodeSent.observe(this) { sent ->
            if (sent == true) {
                startCountDown()
            }
        }

        // A null or unsuccessful result does nothing here.
        viewModel.resetPasswordResult.observe(this) { result ->
            if (result != null && result.isSuccess) {
                SnackbarUtils.showSuccess(binding.root, getString(R.string.password_reset_success))
                // Delay before finishing to show success message
                binding.btnResetPassword.postDelayed({
                    finish()
                }, 1500)
            }
        }
    }

    private fun startCountDown() {
        binding.btnSendCode.isEnabled = false
        // Runs for 60000 ms and ticks every 1000 ms. Integer division truncates the remaining
        // time, so 59800 ms shows as "59" followed by the seconds_resend text.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.btnSendCode.text = "${millisUntilFinished / 1000}${getString(R.string.seconds_resend)}"
            }
            override fun onFinish() {
                // Cleared before the button is enabled again, so a later stopLoadingAnimation also
                // treats the countdown as finished.
                countDownTimer = null
                binding.btnSendCode.isEnabled = true
                binding.btnSendCode.text = getString(R.string.forgot_password_get_code)
            }
        }.start()
    }

    private fun startLoadingAnimation() {
        binding.progressBar.visibility = View.VISIBLE
        // Send-code is disabled during any request, including a reset, so a second code cannot be
        // requested while a call is running.
        binding.btnSendCode.isEnabled = false
        binding.btnResetPassword.setLoading(true)
    }

    private fun stopLoadingAnimation() {
        binding.progressBar.visibility = View.INVISIBLE
        // Stays disabled if loading ends while a countdown is still running.
        binding.btnSendCode.isEnabled = countDownTimer == null
        binding.btnResetPassword.setLoading(false)
    }

    private fun applyEnterAnimations() {
        val fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in)
        fadeIn.duration = 1000
        binding.tvTitle.startAnimation(fadeIn)

        listOf(
            binding.inputEmail,
            binding.inputVerificationCode,
            binding.inputNewPassword,
            binding.inputConfirmPassword
        ).forEachIndexed { index, view ->
            val slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up)
            // The four inputs start at 100, 200, 300 and 400 ms. The send-code button below shares
            // the last input's 400 ms, and the reset button follows at 500 ms.
            slideUp.startOffset = (100 * (index + 1)).toLong()
            view.startAnimation(slideUp)
        }

        val slideUpCode = AnimationUtils.loadAnimation(this, R.anim.slide_up)
        slideUpCode.startOffset = 400
        binding.btnSendCode.startAnimation(slideUpCode)

        val slideUpButton = AnimationUtils.loadAnimation(this, R.anim.slide_up)
        slideUpButton.startOffset = 500
        binding.btnResetPassword.startAnimation(slideUpButton)
    }

    /**
     * Uses the same emptiness rules as the reset click handler but does not compare the passwords.
     * The button can therefore be enabled while they differ, and the click handler rejects that
     * case.
     */
    private fun updateResetButtonState() {
        val email = binding.inputEmail.text.trim()
        val code = binding.inputVerificationCode.text.trim()
        val newPassword = binding.inputNewPassword.text
        val confirmPassword = binding.inputConfirmPassword.text
        binding.btnResetPassword.isEnabled =
            !email.isNullOrEmpty() &&
            !code.isNullOrEmpty() &&
            !newPassword.isNullOrEmpty() &&
            !confirmPassword.isNullOrEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a running countdown so that onTick and onFinish do not update the binding after
        // the activity is destroyed.
        countDownTimer?.cancel()
    }
}
