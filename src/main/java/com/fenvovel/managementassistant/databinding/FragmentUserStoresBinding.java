/*
 * Holds direct references to the views of the fragment_user_stores layout so callers can reach
 * them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate methods, both of which end in bind, or passes an already inflated root straight to bind.
 * bind looks up eight child views by id in a fixed order. It either returns an instance whose
 * public fields are all set, or throws naming the first view it could not find. The root view must
 * be a ConstraintLayout, because bind casts it to that type.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovel.managementassistant.R;

/**
 * FragmentUserStoresBinding
 * 关联布局文件
 */
public final class FragmentUserStoresBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, the accessor the ViewBinding interface defines.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnBarcode;

    @NonNull
    public final LinearLayout emptyStateContainer;

    @NonNull
    public final TextView emptyTextView;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView storeRecyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragmentUserStoresBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBarcode,
            @NonNull LinearLayout emptyStateContainer, @NonNull TextView emptyTextView,
            @NonNull ConstraintLayout headerLayout, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView storeRecyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnBarcode = btnBarcode;
        this.emptyStateContainer = emptyStateContainer;
        this.emptyTextView = emptyTextView;
        this.headerLayout = headerLayout;
        this.progressBar = progressBar;
        this.storeRecyclerView = storeRecyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserStoresBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUserStoresBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with a fixed false lets the inflater build the root's layout params from
        // parent without adding it. Attaching, if requested, happens in the next step. parent must
        // be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_user_stores, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserStoresBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was not found.
        int id;
        // A failed lookup breaks out of this labeled block, which skips the constructor and falls
        // through to the error path. Only a run in which all eight children are found reaches the
        // return.
        missingId: {
            id = R.id.btnBarcode;
            // ViewBindings.findChildViewById searches below rootView and returns null when no view
            // has the id. Its generic return is assigned to the declared type, so a view of
            // another class under this id would fail with ClassCastException.
            ImageButton btnBarcode = ViewBindings.findChildViewById(rootView, id);
            if (btnBarcode == null) {
                break missingId;
            }

            id = R.id.emptyStateContainer;
            LinearLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateContainer == null) {
                break missingId;
            }

            id = R.id.emptyTextView;
            TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
            if (emptyTextView == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.storeRecyclerView;
            RecyclerView storeRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (storeRecyclerView == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new FragmentUserStoresBinding((ConstraintLayout) rootView, btnBarcode, emptyStateContainer,
                    emptyTextView, headerLayout, progressBar, storeRecyclerView, swipeRefreshLayout, tvTitle);
        }
        // Example: if storeRecyclerView is absent but the five views checked before it exist, id
        // still equals R.id.storeRecyclerView here. The message therefore ends with that id's full
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
