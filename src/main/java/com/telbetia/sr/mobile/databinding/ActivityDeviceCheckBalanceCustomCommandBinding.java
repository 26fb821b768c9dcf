/*
 * Binds the custom-command version of the check-balance layout, exposing two input fields, their
 * container rows and two text views as typed fields. inflate passes the detached root to bind.
 * bind finds six children by id in a fixed order and throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceCheckBalanceCustomCommandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCommand;

  @NonNull
  public final EditText etReceiver;

  @NonNull
  public final LinearLayout llCommand;

  @NonNull
  public final LinearLayout llReceiver;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvSend;

  /**
   * The same object as rootView, because bind passes the cast root for both parameters.
   */
  @NonNull
  public final LinearLayout llRoot;

  private ActivityDeviceCheckBalanceCustomCommandBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etCommand, @NonNull EditText etReceiver, @NonNull LinearLayout llCommand,
      @NonNull LinearLayout llReceiver, @NonNull TextView tvIntro, @NonNull TextView tvSend,
      @NonNull LinearLayout llRoot) {
    this.rootView = rootView;
    this.etCommand = etCommand;
    this.etReceiver = etReceiver;
    this.llCommand = llCommand;
    this.llReceiver = llReceiver;
    this.tvIntro = tvIntro;
    this.tvSend = tvSend;
    this.llRoot = llRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceCheckBalanceCustomCommandBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceCheckBalanceCustomCommandBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself, which is what bind expects;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_device_check_balance_custom_command, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceCheckBalanceCustomCommandBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id still set to the missing resource, so the
    // throw after the block can report it. For example, with et_command present but et_receiver
    // absent, id equals R.id.et_receiver when the break happens.
    missingId: {
      id = R.id.et_command;
      EditText etCommand = ViewBindings.findChildViewById(rootView, id);
      if (etCommand == null) {
        break missingId;
      }

      id = R.id.et_receiver;
      EditText etReceiver = ViewBindings.findChildViewById(rootView, id);
      if (etReceiver == null) {
        break missingId;
      }

      id = R.id.ll_command;
      LinearLayout llCommand = ViewBindings.findChildViewById(rootView, id);
      if (llCommand == null) {
        break missingId;
      }

      id = R.id.ll_receiver;
      LinearLayout llReceiver = ViewBindings.findChildViewById(rootView, id);
      if (llReceiver == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException before any
      // instance is built.
      LinearLayout llRoot = (LinearLayout) rootView;

      return new ActivityDeviceCheckBalanceCustomCommandBinding(llRoot, etCommand,
          etReceiver, llCommand, llReceiver, tvIntro, tvSend, llRoot);
    }
    // Reached only through a break, because the block otherwise returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
