/*
 * Wraps the activity_main_old layout in typed references to its ConstraintLayout root and nineteen
 * child views. These are the same sixteen views that ActivityMainBinding exposes, plus two
 * LinearLayout containers and a CardView. Because R.id values are app-wide, both bindings look up
 * the shared views with the same constants; the layout that was inflated decides which binding can
 * succeed. Both inflate overloads inflate the layout and pass its root to bind. bind checks every
 * child in field order, then constructs the instance or throws NullPointerException naming the
 * first missing id.
 */
package com.jalveren.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalveren.app.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityMainOldBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton chatButton;

  @NonNull
  public final TextView currentTrackText;

  /**
   * Typed as ImageView rather than a button, like instagramButton and whatsappButton, so only the
   * ImageView API is available on it.
   */
  @NonNull
  public final ImageView facebookButton;

  /**
   * headerLayout, navigationLayout and playerCard are the containers this binding adds over
   * ActivityMainBinding; bind requires them too, so a layout without them cannot be bound here.
   */
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final MaterialButton historyButton;

  @NonNull
  public final ImageView instagramButton;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final LinearLayout navigationLayout;

  @NonNull
  public final MaterialButton playPauseButton;

  @NonNull
  public final CardView playerCard;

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
   * Private so that instances are built only by bind, after each of the nineteen lookups has
   * returned a view.
   */
  private ActivityMainOldBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton chatButton, @NonNull TextView currentTrackText,
      @NonNull ImageView facebookButton, @NonNull LinearLayout headerLayout,
      @NonNull MaterialButton historyButton, @NonNull ImageView instagramButton,
      @NonNull ImageView logoImageView, @NonNull LinearLayout navigationLayout,
      @NonNull MaterialButton playPauseButton, @NonNull CardView playerCard,
      @NonNull MaterialButton programmeButton, @NonNull ProgressBar progressBar,
      @NonNull Spinner qualitySpinner, @NonNull TextView statusText,
      @NonNull MaterialButton stopButton, @NonNull TextView textLogo,
      @NonNull SeekBar volumeSeekBar, @NonNull MaterialButton websiteButton,
      @NonNull ImageView whatsappButton) {
    this.rootView = rootView;
    this.chatButton = chatButton;
    this.currentTrackText = currentTrackText;
    this.facebookButton = facebookButton;
    this.headerLayout = headerLayout;
    this.historyButton = historyButton;
    this.instagramButton = instagramButton;
    this.logoImageView = logoImageView;
    this.navigationLayout = navigationLayout;
    this.playPauseButton = playPauseButton;
    this.playerCard = playerCard;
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so no container supplies layout params.
   */
  @NonNull
  public static ActivityMainOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params during inflation; attaching happens afterwards.
    // attachToParent true with a null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.activity_main_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup overwrites id before searching, so on failure id always names the view just looked
   * for. Lookups stop at the first miss, and later views are not checked.
   */
  @NonNull
  public static ActivityMainOldBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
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

      // Example: a root that has chatButton, currentTrackText and facebookButton but no
      // headerLayout leaves the block here. id then holds R.id.headerLayout, and the exception
      // names headerLayout.
      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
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

      id = R.id.navigationLayout;
      LinearLayout navigationLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationLayout == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      MaterialButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      // playerCard must be a CardView; the generic lookup infers its type from this declaration,
      // so a differently typed view under that id fails with ClassCastException rather than null.
      id = R.id.playerCard;
      CardView playerCard = ViewBindings.findChildViewById(rootView, id);
      if (playerCard == null) {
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

      // The root cast expects a ConstraintLayout. It runs only after all child lookups pass, so a
      // wrong root type is reported after the missing-view checks.
      return new ActivityMainOldBinding((ConstraintLayout) rootView, chatButton, currentTrackText,
          facebookButton, headerLayout, historyButton, instagramButton, logoImageView,
          navigationLayout, playPauseButton, playerCard, programmeButton, progressBar,
          qualitySpinner, statusText, stopButton, textLogo, volumeSeekBar, websiteButton,
          whatsappButton);
    }
    // getResourceName gives the package:type/entry form of the failing id, so a missing
    // whatsappButton yields a message ending in id/whatsappButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
