/*
 * Shows admins a paged, sortable, searchable list of users and lets them add, edit or delete
 * accounts through dialogs. Every load goes through the view model's loadUsers or searchUsers,
 * using the fragment's current sort field, sort order and keyword. The view model's LiveData then
 * drives the list, the empty label, the refresh spinner, the snackbars and the page footer.
 * onViewCreated must check the role first, then bind views with initViews before any setup or
 * observer code touches the lateinit fields.
 */
package com.fenvovel.managementassistant.admin.users

import android.app.AlertDialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.fenvovel.managementassistant.R
import com.fenvovel.managementassistant.auth.model.User
import com.fenvovel.managementassistant.common.session.UserSessionManager
import com.fenvovel.managementassistant.common.utils.SnackbarUtils

/**
 * 用户列表Fragment
 * 显示系统中所有用户的列表
 */
class UserListFragment : Fragment() {

    /**
     * The factory ignores modelClass and always builds an AdminUserViewModel with no arguments.
     * The unchecked cast holds only because viewModels requests exactly that type. The view model
     * is scoped to this fragment, so it survives configuration changes.
     */
    private val viewModel: AdminUserViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return AdminUserViewModel() as T
            }
        }
    }

    /**
     * These views are bound in initViews. Any listener or observer set up before that call would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var userListAdapter: UserListAdapter
    private lateinit var searchEditText: TextInputEditText
    private lateinit var addUserFab: FloatingActionButton
    private lateinit var usersRecyclerView: RecyclerView
    private lateinit var emptyTextView: TextView
    private lateinit var paginationFooter: LinearLayout
    private lateinit var btnFirstPage: ImageButton
    private lateinit var btnPrevPage: ImageButton
    private lateinit var btnNextPage: ImageButton
    private lateinit var btnLastPage: ImageButton
    private lateinit var pageInfoTextView: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    
    private lateinit var sortFieldAutoCompleteTextView: AutoCompleteTextView
    private lateinit var sortOrderAutoCompleteTextView: AutoCompleteTextView
    
    /**
     * A dropdown position indexes this list directly, because the dropdown adapter is built by
     * mapping this list in the same order. The second value is what the server receives as sortBy.
     */
    private val sortFields = listOf(
        SortField("创建时间", "created_at"),
        SortField("用户ID", "user_id"),
        SortField("用户名", "username")
    )
    
    private val sortOrders = listOf(
        SortOrder("降序", "desc"),
        SortOrder("升序", "asc")
    )
    
    /**
     * Defaults are the first entries, so the first load is sorted by created_at in descending
     * order.
     */
    private var currentSortField = sortFields[0]
    private var currentSortOrder = sortOrders[0]
    // The keyword of the last search, kept for paging, sorting and refreshing until the box is cleared
    private var currentKeyword: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_user_list, container, false)
    }

    /**
     * The role check runs before anything is bound. A user who is neither admin nor super admin
     * sees an error snackbar, the host activity finishes, and no views, listeners or observers are
     * set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 检查用户权限
        val isAdmin = UserSessionManager.isAdmin()
        val isSuperAdmin = UserSessionManager.isSuperAdmin()
        if (!isAdmin && !isSuperAdmin) {
            SnackbarUtils.showError(view, "无权限访问")
            requireActivity().finish()
            return
        }
        
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        setupRecyclerView()
        setupSortDropdown()
        setupListeners()
        observeViewModel()

        // Load initial data
        if (savedInstanceState == null) {
            // This loads only on first creation. After recreation the retained view model still
            // holds the last list, and LiveData re-delivers it to the new observers.
            viewModel.loadUsers(sortBy = currentSortField.sortBy, sortOrder = currentSortOrder.sortOrder)
        }
    }

    private fun initViews(view: View) {
        searchEditText = view.findViewById(R.id.searchEditText)
        addUserFab = view.findViewById(R.id.addUserFab)
        usersRecyclerView = view.findViewById(R.id.usersRecyclerView)
        emptyTextView = view.findViewById(R.id.emptyTextView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        
        // Pagination views
        paginationFooter = view.findViewById(R.id.paginationFooter)
        btnFirstPage = view.findViewById(R.id.btnFirstPage)
        btnPrevPage = view.findViewById(R.id.btnPrevPage)
        btnNextPage = view.findViewById(R.id.btnNextPage)
        btnLastPage = view.findViewById(R.id.btnLastPage)
        pageInfoTextView = view.findViewById(R.id.pageInfoTextView)
        
        // Sort controls
        sortFieldAutoCompleteTextView = view.findViewById(R.id.sortFieldAutoCompleteTextView)
        sortOrderAutoCompleteTextView = view.findViewById(R.id.sortOrderAutoCompleteTextView)
    }

    private fun setupRecyclerView() {
        userListAdapter = UserListAdapter()
        // LinearLayoutManager defaults to a vertical list.
        usersRecyclerView.layoutManager = LinearLayoutManager(usersRecyclerView.context)
        usersRecyclerView.adapter = userListAdapter
    }

    private fun setupSortDropdown() {
        val context = requireContext()
        
        // Setup sort field dropdown
        val sortFieldNames = sortFields.map { it.displayName }
        val sortFieldAdapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, sortFieldNames)
        sortFieldAutoCompleteTextView.setAdapter(sortFieldAdapter)
        // Picking a field keeps the current order and keyword and reloads. No page is passed, so
        // whatever default page loadUsers uses applies.
        sortFieldAutoCompleteTextView.setOnItemClickListener { _, _, position, _ ->
            currentSortField = sortFields[position]
            viewModel.loadUsers(username = currentKeyword, sortBy = currentSortField.sortBy, sortOrder = currentSortOrder.sortOrder)
        }
        
        // Setup sort order dropdown
        val sortOrderNames = sortOrders.map { it.displayName }
        val sortOrderAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, sortOrderNames)
        sortOrderAutoCompleteTextView.setAdapter(sortOrderAdapter)
        // This mirrors the field dropdown: the position indexes sortOrders, and the reload keeps
        // the current field and keyword.
        sortOrderAutoCompleteTextView.setOnItemClickListener { _, _, position, _ ->
            currentSortOrder = sortOrders[position]
            viewModel.loadUsers(username = currentKeyword, sortBy = currentSortField.sortBy, sortOrder = currentSortOrder.sortOrder)
        }
    }
    
    private fun setupListeners() {
        // Search functionality
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Searching runs only on the keyboard's search action, not while typing. Returning
                // true consumes the action.
                doSearch()
                true
            } else {
                // Returning false lets other editor actions get their default handling.
                false
            }
        }
        
        // FAB for adding user
        addUserFab.setOnClickListener {
            showAddUserDialog()
        }
        
        // Pagination buttons
        btnFirstPage.setOnClickListener {
            // Each paging call passes the keyword as username, so paging through a search keeps
            // filtering by it.
            viewModel.loadUsers(page = 1, username = currentKeyword, sortBy = currentSortField.sortBy, sortOrder = currentSortOrder.sortOrder)
        }
        
        btnPrevPage.setOnClickListener {
            // This reads the page from the view model rather than the footer. The guard stops a
            // request below page 1; for example, on page 1, prevPage is 0 and nothing loads.
            val prevPage = viewModel.currentPage - 1
            if (prevPage >= 1) {
                viewModel.loadUsers(page = prevPage, username = currentKeyword, sortBy = currentSortField.sortBy, sortOrder = currentSortOrder.sortOrder)
            }
        }
        
        btnNextPage.setOnClickListener {
            val nextPage = viewModel.currentPage + 1
            // For example, with currentPage 3 and totalPages 3, nextPage is 4, so nothing loads.
            // This guard matters because the loading observer re-enables every paging button when
            // a load ends.
            if (nextPage <= viewModel.totalPages) {
                viewModel.loadUsers(page = nextPage, username = currentKeyword, sortBy = currentSortField.sortBy, sortOrder = currentSortOrder.sortOrder)
            }
        }
        
        btnLastPage.setOnClickListener {
            viewModel.loadUsers(page = viewModel.totalPages, username = currentKeyword, sortBy = currentSortField.sortBy, sortOrder = currentSortOrder.sortOrder)
        }
        
        // Pull to refresh
        swipeRefreshLayout.setOnRefreshListener {
            // Refresh keeps the keyword and sort but passes no page, so it falls back to the
            // default page of loadUsers.
            viewModel.loadUsers(username = currentKeyword, sortBy = currentSortField.sortBy, sortOrder = currentSortOrder.sortOrder)
        }
        
        // Search text changes
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Only an emptied box triggers work here. A non-empty change does nothing until the
            // search action fires.
            override fun afterTextChanged(s: Editable?) {
                // Clearing drops the stored keyword, so later paging, sorting and refreshing
                // return to the full list.
                if (s.isNullOrEmpty()) {
                    // When search is cleared, reload all users
                    currentKeyword = null
                    viewModel.loadUsers(sortBy = currentSortField.sortBy, sortOrder = currentSortOrder.sortOrder)
                }
            }
        })
    }

    private fun doSearch() {
        // The text is trimmed, so "  bob " becomes "bob". A blank entry is ignored and leaves
        // currentKeyword unchanged.
        val keyword = searchEditText.text.toString().trim()
        if (keyword.isNotEmpty()) {
            currentKeyword = keyword
            // The first search goes through searchUsers. Later pages of the same search go through
            // loadUsers with username set to the keyword.
            viewModel.searchUsers(keyword, currentSortField.sortBy, currentSortOrder.sortOrder)
        }
    }

    private fun observeViewModel() {
        // Observe users
        viewModel.users.observe(viewLifecycleOwner) { users ->
            userListAdapter.updateUsers(users)
            // An empty result swaps the list for the empty label rather than showing a blank
            // RecyclerView.
            if (users.isEmpty()) {
                emptyTextView.visibility = View.VISIBLE
                usersRecyclerView.visibility = View.GONE
            } else {
                emptyTextView.visibility = View.GONE
                usersRecyclerView.visibility = View.VISIBLE
            }
        }
        
        // Observe total users count
        viewModel.totalUsers.observe(viewLifecycleOwner) { _ ->
        }
        
        // Observe loading state
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            swipeRefreshLayout.isRefreshing = isLoading
            // While a load runs, adding and paging are disabled. When it ends, all four paging
            // buttons are enabled here, and the pageInfo observer may narrow them again.
            addUserFab.isEnabled = !isLoading
            btnFirstPage.isEnabled = !isLoading
            btnPrevPage.isEnabled = !isLoading
            btnNextPage.isEnabled = !isLoading
            btnLastPage.isEnabled = !isLoading
        }
        
        // Observe error messages
        viewModel.error.observe(viewLifecycleOwner) { errorMessage ->
            errorMessage?.let {
                // Clearing after showing stops LiveData from replaying the same error when the
                // view is recreated.
                SnackbarUtils.showError(requireView(), it)
                viewModel.clearMessages()
            }
        }
        
        // Observe success messages
        viewModel.successMessage.observe(viewLifecycleOwner) { successMessage ->
            successMessage?.let {
                // This is cleared for the same reason as errors, so a success snackbar shows only
                // once.
                SnackbarUtils.showSuccess(requireView(), it)
                viewModel.clearMessages()
            }
        }
        
        // Observe pagination info
        viewModel.pageInfo.observe(viewLifecycleOwner) { info ->
            if (info != null) {
                paginationFooter.visibility = View.VISIBLE
                
                // Display "Page X of Y" with the current page in bold
                val pageText = "Page ${info.currentPage} of ${info.totalPages}"
                val spannable = SpannableString(pageText)
                // "Page " contains no digits, so the first match is always the current page
                // number. In "Page 3 of 10", the span runs from 5 to 6 and bolds only the 3.
                val currentPageStart = pageText.indexOf(info.currentPage.toString())
                val currentPageEnd = currentPageStart + info.currentPage.toString().length
                spannable.setSpan(StyleSpan(Typeface.BOLD), currentPageStart, currentPageEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                pageInfoTextView.text = spannable
                
                // Enable/disable buttons based on current page
                btnFirstPage.isEnabled = info.currentPage > 1
                btnPrevPage.isEnabled = info.currentPage > 1
                btnNextPage.isEnabled = info.currentPage < info.totalPages
                btnLastPage.isEnabled = info.currentPage < info.totalPages
            } else {
                // A null pageInfo hides the whole footer, including the page text.
                paginationFooter.visibility = View.GONE
            }
        }
    }

    /**
     * This reuses the edit layout with its default title. The dialog closes as soon as the request
     * is sent, and the outcome arrives through the error and success observers.
     */
    private fun showAddUserDialog() {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_user_edit, null)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()

        val usernameEditText = dialogView.findViewById<TextInputEditText>(R.id.usernameEditText)
        val emailEditText = dialogView.findViewById<TextInputEditText>(R.id.emailEditText)
        val passwordEditText = dialogView.findViewById<TextInputEditText>(R.id.passwordEditText)
        val adminCheckBox = dialogView.findViewById<MaterialCheckBox>(R.id.adminCheckBox)
        val saveButton = dialogView.findViewById<MaterialButton>(R.id.saveButton)
        val cancelButton = dialogView.findViewById<MaterialButton>(R.id.cancelButton)

        // Setup save button
        saveButton.setOnClickListener {
            val username = usernameEditText.text.toString().trim()
            val email = emailEditText.text.toString().trim()
            // The password is trimmed like the other fields, so surrounding spaces are never sent.
            val password = passwordEditText.text.toString().trim()
            val isAdmin = adminCheckBox.isChecked

            // Check if required fields are filled
            if (username.isEmpty() || email.isEmpty() || password.isEmpty()) {
                // The snackbar appears on the fragment's view and the dialog stays open, so the
                // user can finish the form.
                SnackbarUtils.showError(requireView(), "请填写所有必填字段")
                return@setOnClickListener
            }

            // The argument order is username, password, email, then the admin flag.
            viewModel.createUser(username, password, email, isAdmin)
            dialog.dismiss()
        }
        
        // Setup cancel button
        cancelButton.setOnClickListener {
            dialog.dismiss()
        }
        
        dialog.show()
    }

    /**
     * This uses the same layout as the add dialog, but with the title changed and the fields
     * pre-filled. The password field starts empty.
     */
    private fun showEditUserDialog(user: User) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_user_edit, null)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()
            
        val dialogTitle = dialogView.findViewById<TextView>(R.id.dialogTitle)
        val usernameEditText = dialogView.findViewById<TextInputEditText>(R.id.usernameEditText)
        val emailEditText = dialogView.findViewById<TextInputEditText>(R.id.emailEditText)
        val passwordEditText = dialogView.findViewById<TextInputEditText>(R.id.passwordEditText)
        val adminCheckBox = dialogView.findViewById<MaterialCheckBox>(R.id.adminCheckBox)
        val saveButton = dialogView.findViewById<MaterialButton>(R.id.saveButton)
        val cancelButton = dialogView.findViewById<MaterialButton>(R.id.cancelButton)

        // Fill fields with user data
        dialogTitle.text = "编辑用户"
        usernameEditText.setText(user.username)
        emailEditText.setText(user.email)
        // The checkbox shows the stored admin flag, but save never reads it.
        adminCheckBox.isChecked = user.admin

        // Setup save button
        saveButton.setOnClickListener {
            val username = usernameEditText.text.toString().trim()
            val email = emailEditText.text.toString().trim()
            // A blank password is sent as null, which leaves the password unchanged. A trimmed,
            // non-blank value replaces it.
            val password = passwordEditText.text.toString().trim()

            // Check if required fields are filled
            if (username.isEmpty() || email.isEmpty()) {
                // Unlike adding, editing requires only username and email. The dialog stays open
                // on this error.
                SnackbarUtils.showError(requireView(), "请填写用户名和邮箱")
                return@setOnClickListener
            }

            // Only update fields that have changed; the admin flag is not sent
            viewModel.updateUser(
                userId = user.userId ?: 0,
                username = if (username != user.username) username else null,
                email = if (email != user.email) email else null,
                password = if (password.isNotEmpty()) password else null
            )
            
            // Only changed fields go as non-null. For example, if the email alone changes,
            // username is sent as null. A null userId is sent as 0.
            dialog.dismiss()
        }
        
        // Setup cancel button
        cancelButton.setOnClickListener {
            dialog.dismiss()
        }
        
        dialog.show()
    }

    private fun showDeleteUserDialog(user: User) {
        // Confirmation is required before deleting. The positive button passes the user's id, or 0
        // when it is null. The negative button has no listener, so it only closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle("删除用户")
            .setMessage("确定要删除用户 ${user.username} 吗？此操作不可撤销。")
            .setPositiveButton("删除") { _, _ ->
                viewModel.deleteUser(user.userId ?: 0)
            }
            .setNegativeButton("取消", null)
            .show()
    }
    
    // Sort field data class
    private data class SortField(val displayName: String, val sortBy: String)
    
    // Sort order data class
    private data class SortOrder(val displayName: String, val sortOrder: String)
}
