/*
 * Builds an object holding the item_ai_agent_chat_suggestion layout's root ConstraintLayout and
 * its one TextView. Both inflate overloads end in bind, which finds tv_suggestion or throws naming
 * it.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Typed handles to every view with an id in the item_ai_agent_chat_suggestion layout; instances come only from bind().
 */
public final class ItemAiAgentChatSuggestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSuggestion;

  private ItemAiAgentChatSuggestionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvSuggestion) {
    this.rootView = rootView;
    this.tvSuggestion = tvSuggestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiAgentChatSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes that depend on a container are not turned
    // into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiAgentChatSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and addView attaches the root by hand, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ai_agent_chat_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiAgentChatSuggestionBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Only the descendants of rootView are searched, so the id must sit inside this layout and
      // not on its root.
      id = R.id.tv_suggestion;
      TextView tvSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestion == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ItemAiAgentChatSuggestionBinding((ConstraintLayout) rootView, tvSuggestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
