/*
 * Searches one product code in every store the user can see and shows one card per store. The
 * activity-wide UserMainViewModel supplies the store list, and this fragment's
 * OnlineQueryViewModel runs the search. search() is started by the search icon, the keyboard
 * search or Enter key, or a scanned barcode. It reads the trimmed code and the current stores
 * before calling the view model. Observers set up in onViewCreated turn the results, loading flag,
 * error and token-expired state into the list, empty-state text, progress bar and snackbars.
 */
package com.fenvovel.managementassistant.user.online

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvovel.managementassistant.common.network.NetworkModule
import com.fenvovel.managementassistant.common.network.TokenExpiredHandler
import com.fenvovel.managementassistant.common.utils.SnackbarUtils
import com.fenvovel.managementassistant.databinding.FragmentOnlineQueryBinding
import com.fenvovel.managementassistant.user.UserMainActivity
import com.fenvovel.managementassistant.user.UserMainViewModel

/**
 * 在线查询：在用户可见的每个门店中查询同一商品编码，每个门店一张卡片
 */
class OnlineQueryFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so binding works only while the view
     * exists; reading it outside that window throws.
     */
    private var _binding: FragmentOnlineQueryBinding? = null
    private val binding get() = _binding!!

    /**
     * Shared with the host activity, so the store list loaded here is the same list other screens
     * of that activity use.
     */
    private val userMainViewModel: UserMainViewModel by activityViewModels()
    /**
     * The factory builds the view model with a repository over NetworkModule.productApiService;
     * viewModels() keeps the instance, so the factory runs only when none exists yet.
     */
    private val viewModel: OnlineQueryViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                OnlineQueryViewModel(OnlineQueryRepository(NetworkModule.productApiService)) as T
        }
    }
    /**
     * Lives as long as the fragment, not the view, so it is attached again to each new
     * RecyclerView in onViewCreated.
     */
    private val adapter = OnlineQueryAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOnlineQueryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Puts the header below the status bar: a 63 px status bar gives a top padding of 71 px,
        // because updatePadding takes pixels. Returning the insets unconsumed leaves them for
        // other views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout) { v, insets ->
            v.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top + 8)
            insets
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        binding.ivSearch.setOnClickListener { search() }
        // Clearing the text fires the doAfterTextChanged watcher below, which hides this button
        // again.
        binding.btnClear.setOnClickListener { binding.etSearch.setText("") }
        binding.etSearch.doAfterTextChanged { binding.btnClear.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE }
        // Because of the as? cast, the tap does nothing when the host is not UserMainActivity.
        binding.btnBarcode.setOnClickListener {
            (requireActivity() as? UserMainActivity)?.startScan { barcode ->
                binding.etSearch.setText(barcode)
                // Moves the cursor after the scanned code so further typing appends to it.
                binding.etSearch.setSelection(barcode.length)
                search()
            }
        }
        // Handles both the keyboard's search action and a hardware Enter press. Only ACTION_DOWN
        // counts, so one press does not search again on key up. A null event, as with keyboard
        // actions, leaves enter false.
        binding.etSearch.setOnEditorActionListener { _, actionId, event ->
            val enter = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                search()
                true
            } else {
                false
            }
        }

        viewModel.searchResults.observe(viewLifecycleOwner) { results ->
            adapter.submitList(results)
            // The empty-state text shows only for an empty result list, not before the first
            // search.
            binding.tvEmptyState.visibility = if (results.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                SnackbarUtils.showError(binding.root, error)
                // Clearing the error keeps LiveData from showing the same snackbar again when the
                // observer is attached to a new view.
                viewModel.clearError()
            }
        }
        viewModel.tokenExpired.observe(viewLifecycleOwner) { expired ->
            if (expired == true) TokenExpiredHandler.handleTokenExpired(requireContext())
        }
        // Stores are loaded only when none are held yet. search() reads them at tap time, so a
        // search made before loading ends gets the no-stores message.
        if (!userMainViewModel.hasStores()) userMainViewModel.loadVisibleStores()
    }

    private fun search() {
        // Surrounding spaces are dropped: "  123 " searches "123", and input of only spaces counts
        // as empty.
        val code = binding.etSearch.text.toString().trim()
        if (code.isEmpty()) {
            SnackbarUtils.showInfo(binding.root, "请输入商品编码")
            return
        }
        // A stores value that is still null is treated as an empty list.
        val stores = userMainViewModel.stores.value.orEmpty()
        if (stores.isEmpty()) {
            SnackbarUtils.showInfo(binding.root, "暂无可查询的门店")
            return
        }
        viewModel.searchProductAcrossStores(stores, code)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, because the fragment can outlive its view.
        _binding = null
    }
}
