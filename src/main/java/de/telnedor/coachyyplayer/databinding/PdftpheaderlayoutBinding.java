/*
 * Binds the pdftpheaderlayout, a RelativeLayout root with nine required children. These are six
 * TextViews, one view of unspecified class, a SectionView and a WaveformView. inflate creates the
 * tree and hands its root to bind. bind looks up each child by id in alphabetical order and stops
 * at the first one that is absent. Only when all nine are found does the private constructor store
 * them, so every field of a returned binding refers to a view inside getRoot's tree.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.view.SectionView;

import waveformview.WaveformView;

public final class PdftpheaderlayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView artistTextview;

  @NonNull
  public final TextView bpmTextview;

  @NonNull
  public final TextView laengeTextview;

  @NonNull
  public final TextView musikanalyse;

  /**
   * Kept as a plain View, so the lookup succeeds whatever view class carries this id.
   */
  @NonNull
  public final View playerlogo;

  /**
   * Typed as SectionView, so the view under this id must be that class or a subclass.
   */
  @NonNull
  public final SectionView sectionview;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView tpTextView;

  /**
   * Typed as WaveformView, with the same class requirement as sectionview.
   */
  @NonNull
  public final WaveformView waveformview;

  private PdftpheaderlayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView artistTextview, @NonNull TextView bpmTextview,
      @NonNull TextView laengeTextview, @NonNull TextView musikanalyse, @NonNull View playerlogo,
      @NonNull SectionView sectionview, @NonNull TextView titleTextView,
      @NonNull TextView tpTextView, @NonNull WaveformView waveformview) {
    this.rootView = rootView;
    this.artistTextview = artistTextview;
    this.bpmTextview = bpmTextview;
    this.laengeTextview = laengeTextview;
    this.musikanalyse = musikanalyse;
    this.playerlogo = playerlogo;
    this.sectionview = sectionview;
    this.titleTextView = titleTextView;
    this.tpTextView = tpTextView;
    this.waveformview = waveformview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdftpheaderlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation leaves the root detached. Its layout attributes are not turned into
    // layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdftpheaderlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but attached only through addView. That branch needs a
    // non-null parent, or it throws a NullPointerException.
    View root = inflater.inflate(R.layout.pdftpheaderlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdftpheaderlayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Nine lookups follow in alphabetical order of the ids. If both sectionview and waveformview
      // are absent, the block is left at sectionview and only that id is reported.
      id = R.id.artistTextview;
      TextView artistTextview = ViewBindings.findChildViewById(rootView, id);
      if (artistTextview == null) {
        break missingId;
      }

      id = R.id.bpmTextview;
      TextView bpmTextview = ViewBindings.findChildViewById(rootView, id);
      if (bpmTextview == null) {
        break missingId;
      }

      id = R.id.laengeTextview;
      TextView laengeTextview = ViewBindings.findChildViewById(rootView, id);
      if (laengeTextview == null) {
        break missingId;
      }

      id = R.id.musikanalyse;
      TextView musikanalyse = ViewBindings.findChildViewById(rootView, id);
      if (musikanalyse == null) {
        break missingId;
      }

      id = R.id.playerlogo;
      View playerlogo = ViewBindings.findChildViewById(rootView, id);
      if (playerlogo == null) {
        break missingId;
      }

      id = R.id.sectionview;
      // The generic result is cast to SectionView on assignment. A view of another class under
      // this id throws ClassCastException instead of reaching the missing-view message.
      SectionView sectionview = ViewBindings.findChildViewById(rootView, id);
      if (sectionview == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tpTextView;
      TextView tpTextView = ViewBindings.findChildViewById(rootView, id);
      if (tpTextView == null) {
        break missingId;
      }

      id = R.id.waveformview;
      WaveformView waveformview = ViewBindings.findChildViewById(rootView, id);
      if (waveformview == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException for any other type,
      // after all nine lookups have passed.
      return new PdftpheaderlayoutBinding((RelativeLayout) rootView, artistTextview, bpmTextview,
          laengeTextview, musikanalyse, playerlogo, sectionview, titleTextView, tpTextView,
          waveformview);
    }
    // id still holds the value from the failed lookup, so its resource name, such as one ending in
    // id/tpTextView, identifies the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
