/*
 * Wraps the activity_main layout in typed references to its ScrollView root and sixteen child
 * views: buttons, text fields, a spinner, a seek bar, a progress bar and image views. Callers
 * either inflate the layout through one of the inflate overloads or hand an already inflated root
 * to bind. Both paths end in bind, which looks up the children one by one in field order and
 * builds the instance only when none is missing. Otherwise it throws NullPointerException naming
 * the first absent id. The public fields are final, so they keep pointing at the views found at
 * bind time.
 */
package com.jalveren.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalveren.app.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton chatButton;

  @NonNull
  public final TextView currentTrackText;

  /**
   * Typed as ImageView, not as a button, so callers get only the ImageView API on it; the same
   * holds for instagramButton and whatsappButton.
   */
  @NonNull
  public final ImageView facebookButton;

  @NonNull
  public final MaterialButton historyButton;

  @NonNull
  public final ImageView instagramButton;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final MaterialButton playPauseButton;

  @NonNull
  public final MaterialButton programmeButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner qualitySpinner;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final MaterialButton stopButton;

  @NonNull
  public final TextView textLogo;

  @NonNull
  public final SeekBar volumeSeekBar;

  @NonNull
  public final MaterialButton websiteButton;

  @NonNull
  public final ImageView whatsappButton;

  /**
   * Private so that instances come only from bind, where each argument has already been checked
   * for null.
   */
  private ActivityMainBinding(@NonNull ScrollView rootView, @NonNull MaterialButton chatButton,
      @NonNull TextView currentTrackText, @NonNull ImageView facebookButton,
      @NonNull MaterialButton historyButton, @NonNull ImageView instagramButton,
      @NonNull ImageView logoImageView, @NonNull MaterialButton playPauseButton,
      @NonNull MaterialButton programmeButton, @NonNull ProgressBar progressBar,
      @NonNull Spinner qualitySpinner, @NonNull TextView statusText,
      @NonNull MaterialButton stopButton, @NonNull TextView textLogo,
      @NonNull SeekBar volumeSeekBar, @NonNull MaterialButton websiteButton,
      @NonNull ImageView whatsappButton) {
    this.rootView = rootView;
    this.chatButton = chatButton;
    this.currentTrackText = currentTrackText;
    this.facebookButton = facebookButton;
    this.historyButton = historyButton;
    this.instagramButton = instagramButton;
    this.logoImageView = logoImageView;
    this.playPauseButton = playPauseButton;
    this.programmeButton = programmeButton;
    this.progressBar = progressBar;
    this.qualitySpinner = qualitySpinner;
    this.statusText = statusText;
    this.stopButton = stopButton;
    this.textLogo = textLogo;
    this.volumeSeekBar = volumeSeekBar;
    this.websiteButton = websiteButton;
    this.whatsappButton = whatsappButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * at this point.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done separately.
    // attachToParent true with a null parent fails in addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups decides which id is reported when several views are absent: the first
   * missing one in this sequence wins, and the rest are not checked.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      // Example: if chatButton is found but currentTrackText is not, id holds
      // R.id.currentTrackText when the block is left, and that name goes into the message.
      id = R.id.chatButton;
      MaterialButton chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.currentTrackText;
      TextView currentTrackText = ViewBindings.findChildViewById(rootView, id);
      if (currentTrackText == null) {
        break missingId;
      }

      id = R.id.facebookButton;
      ImageView facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.historyButton;
      MaterialButton historyButton = ViewBindings.findChildViewById(rootView, id);
      if (historyButton == null) {
        break missingId;
      }

      id = R.id.instagramButton;
      ImageView instagramButton = ViewBindings.findChildViewById(rootView, id);
      if (instagramButton == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      MaterialButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.programmeButton;
      MaterialButton programmeButton = ViewBindings.findChildViewById(rootView, id);
      if (programmeButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.qualitySpinner;
      Spinner qualitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (qualitySpinner == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.stopButton;
      MaterialButton stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.textLogo;
      TextView textLogo = ViewBindings.findChildViewById(rootView, id);
      if (textLogo == null) {
        break missingId;
      }

      id = R.id.volumeSeekBar;
      SeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      id = R.id.websiteButton;
      MaterialButton websiteButton = ViewBindings.findChildViewById(rootView, id);
      if (websiteButton == null) {
        break missingId;
      }

      id = R.id.whatsappButton;
      ImageView whatsappButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsappButton == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ScrollView; a root of any other type throws
      // ClassCastException here even after all sixteen lookups succeed.
      return new ActivityMainBinding((ScrollView) rootView, chatButton, currentTrackText,
          facebookButton, historyButton, instagramButton, logoImageView, playPauseButton,
          programmeButton, progressBar, qualitySpinner, statusText, stopButton, textLogo,
          volumeSeekBar, websiteButton, whatsappButton);
    }
    // The message carries the resource name of the id left in id, in package:type/entry form, for
    // example ending in id/volumeSeekBar if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
