/*
 * Gives typed access to the seventeen views of the fragment_user_list layout, all found beneath a
 * CoordinatorLayout root. Control always reaches bind, either directly or through one of the two
 * inflate overloads, which build the tree and then delegate. bind checks every view in a fixed
 * sequence and calls the private constructor only once all are present. Any binding handed out
 * therefore holds no null fields. A layout lacking any view ends in NullPointerException that
 * names the first absent ID.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenvovel.managementassistant.R;

public final class FragmentUserListBinding implements ViewBinding {
  /**
   * Only getRoot exposes this view, so the root cannot be replaced after the child fields were
   * resolved beneath it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The seventeen public fields are final and set exactly once by the constructor, so references
   * taken from a binding stay valid for its whole life.
   */
  @NonNull
  public final FloatingActionButton addUserFab;

  @NonNull
  public final ImageButton btnFirstPage;

  @NonNull
  public final ImageButton btnLastPage;

  @NonNull
  public final ImageButton btnNextPage;

  @NonNull
  public final ImageButton btnPrevPage;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final TextView pageInfoTextView;

  @NonNull
  public final LinearLayout paginationFooter;

  @NonNull
  public final TextInputEditText searchEditText;

  @NonNull
  public final TextInputLayout searchInputLayout;

  @NonNull
  public final AutoCompleteTextView sortFieldAutoCompleteTextView;

  @NonNull
  public final TextInputLayout sortFieldInputLayout;

  @NonNull
  public final AutoCompleteTextView sortOrderAutoCompleteTextView;

  @NonNull
  public final TextInputLayout sortOrderInputLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final RecyclerView usersRecyclerView;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before this runs.
   */
  private FragmentUserListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addUserFab, @NonNull ImageButton btnFirstPage,
      @NonNull ImageButton btnLastPage, @NonNull ImageButton btnNextPage,
      @NonNull ImageButton btnPrevPage, @NonNull TextView emptyTextView,
      @NonNull TextView pageInfoTextView, @NonNull LinearLayout paginationFooter,
      @NonNull TextInputEditText searchEditText, @NonNull TextInputLayout searchInputLayout,
      @NonNull AutoCompleteTextView sortFieldAutoCompleteTextView,
      @NonNull TextInputLayout sortFieldInputLayout,
      @NonNull AutoCompleteTextView sortOrderAutoCompleteTextView,
      @NonNull TextInputLayout sortOrderInputLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView titleTextView,
      @NonNull RecyclerView usersRecyclerView) {
    this.rootView = rootView;
    this.addUserFab = addUserFab;
    this.btnFirstPage = btnFirstPage;
    this.btnLastPage = btnLastPage;
    this.btnNextPage = btnNextPage;
    this.btnPrevPage = btnPrevPage;
    this.emptyTextView = emptyTextView;
    this.pageInfoTextView = pageInfoTextView;
    this.paginationFooter = paginationFooter;
    this.searchEditText = searchEditText;
    this.searchInputLayout = searchInputLayout;
    this.sortFieldAutoCompleteTextView = sortFieldAutoCompleteTextView;
    this.sortFieldInputLayout = sortFieldInputLayout;
    this.sortOrderAutoCompleteTextView = sortOrderAutoCompleteTextView;
    this.sortOrderInputLayout = sortOrderInputLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleTextView = titleTextView;
    this.usersRecyclerView = usersRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are derived from the layout root's attributes, so whoever
    // adds getRoot to a container must provide them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater whatever the flag says; parent contributes only
    // layout params, and any attaching happens in the step below.
    View root = inflater.inflate(R.layout.fragment_user_list, parent, false);
    // A true flag with a null parent throws here, because addView is called on parent without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegating after the optional attach means the lookup rules below are the same for every
    // entry point.
    return bind(root);
  }

  @NonNull
  public static FragmentUserListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out
    // of the block and its ID is reported.
    int id;
    // Leaving this labeled block by break skips the return and lands on the throw after it, which
    // gives all seventeen failure checks a single shared error path.
    missingId: {
      // The lookup order follows the field names alphabetically, not their place on screen; for
      // example, pageInfoTextView is checked before paginationFooter because 'e' sorts before 'i'.
      id = R.id.addUserFab;
      FloatingActionButton addUserFab = ViewBindings.findChildViewById(rootView, id);
      if (addUserFab == null) {
        break missingId;
      }

      id = R.id.btnFirstPage;
      ImageButton btnFirstPage = ViewBindings.findChildViewById(rootView, id);
      if (btnFirstPage == null) {
        break missingId;
      }

      id = R.id.btnLastPage;
      ImageButton btnLastPage = ViewBindings.findChildViewById(rootView, id);
      if (btnLastPage == null) {
        break missingId;
      }

      id = R.id.btnNextPage;
      ImageButton btnNextPage = ViewBindings.findChildViewById(rootView, id);
      if (btnNextPage == null) {
        break missingId;
      }

      id = R.id.btnPrevPage;
      ImageButton btnPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevPage == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.pageInfoTextView;
      TextView pageInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (pageInfoTextView == null) {
        break missingId;
      }

      id = R.id.paginationFooter;
      LinearLayout paginationFooter = ViewBindings.findChildViewById(rootView, id);
      if (paginationFooter == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      TextInputEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchInputLayout;
      TextInputLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      // The sort controls are checked as four separate views, so a layout lacking only
      // sortOrderInputLayout still fails even if the other three are found.
      id = R.id.sortFieldAutoCompleteTextView;
      AutoCompleteTextView sortFieldAutoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortFieldAutoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.sortFieldInputLayout;
      TextInputLayout sortFieldInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortFieldInputLayout == null) {
        break missingId;
      }

      id = R.id.sortOrderAutoCompleteTextView;
      AutoCompleteTextView sortOrderAutoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortOrderAutoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.sortOrderInputLayout;
      TextInputLayout sortOrderInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortOrderInputLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.usersRecyclerView;
      RecyclerView usersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (usersRecyclerView == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after every child lookup has passed, so a
      // layout with all children but another root type raises ClassCastException instead of the
      // missing-view message.
      return new FragmentUserListBinding((CoordinatorLayout) rootView, addUserFab, btnFirstPage,
          btnLastPage, btnNextPage, btnPrevPage, emptyTextView, pageInfoTextView, paginationFooter,
          searchEditText, searchInputLayout, sortFieldAutoCompleteTextView, sortFieldInputLayout,
          sortOrderAutoCompleteTextView, sortOrderInputLayout, swipeRefreshLayout, titleTextView,
          usersRecyclerView);
    }
    // id still holds the lookup in progress when the block was left, so only the first missing
    // view in lookup order is named, e.g. "com.fenvovel.managementassistant:id/addUserFab", even if
    // later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // With both sortOrderInputLayout and titleTextView absent, the break fires at the thirteenth
    // lookup and only sortOrderInputLayout appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
