/*
 * Gives typed, non-null references to the views of the telepromptimport layout, so callers need no
 * repeated id lookups. The inflate overloads build the view tree from the layout resource and pass
 * its root to bind. bind looks up each required descendant by id in a fixed order and stops at the
 * first one missing. If all are found, bind hands them to the private constructor. The root itself
 * must be a RelativeLayout. Every public field is final and set once, so a binding always reflects
 * the single tree it was built from.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.view.MySportartenPicker;
import de.telnedor.coachyyplayer.view.SwitchableViewPager;

/**
 * Implements ViewBinding, whose only contract is getRoot. Instances come only from bind, because
 * the constructor is private, so every field is either filled or no binding exists at all.
 */
public final class TelepromptimportBinding implements ViewBinding {
  /**
   * The tree root passed to bind, narrowed to RelativeLayout. getRoot returns it, and it is the
   * same object as telepromptimportrootview.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView a1;

  @NonNull
  public final Button a2;

  @NonNull
  public final Button a3;

  /**
   * Typed as plain View, so only View methods are reachable without a cast. The same holds for
   * center, center2 and every field ending in background. Lookups of View-typed ids can never fail
   * on type, only on absence.
   */
  @NonNull
  public final View alphaView;

  /**
   * Fields appear, and bind fetches them, in field-name order by character code, so uppercase
   * sorts first and bpmCaptionText comes before bpmbackground. That order decides which id is
   * reported when several are missing from the layout.
   */
  @NonNull
  public final TextView bpmCaptionText;

  @NonNull
  public final View bpmbackground;

  @NonNull
  public final TextView bpmbislabel;

  /**
   * The binding only exposes this SeekBar and sets nothing on it. Its range, progress and
   * listeners come from the layout or from callers.
   */
  @NonNull
  public final SeekBar bpmbisseekbar;

  /**
   * A TextView separate from the SeekBars above. The binding does not link them, so any text that
   * follows a bar's position has to be written by callers.
   */
  @NonNull
  public final TextView bpmbistextview;

  @NonNull
  public final TextView bpmvonlabel;

  @NonNull
  public final SeekBar bpmvonseekbar;

  @NonNull
  public final TextView bpmvontextview;

  /**
   * Looked up and held like every other field. This class gives center and center2 no behaviour
   * beyond being present in the tree.
   */
  @NonNull
  public final View center;

  @NonNull
  public final View center2;

  /**
   * Begins a group with the same shape as the bpm fields: a caption, a background View, and two
   * SeekBar/label/TextView triples. It is fetched in the same name order.
   */
  @NonNull
  public final TextView dauerCaptionText;

  @NonNull
  public final View dauerbackground;

  @NonNull
  public final TextView dauerbislabel;

  @NonNull
  public final SeekBar dauerbisseekbar;

  @NonNull
  public final TextView dauerbistextview;

  @NonNull
  public final TextView dauervonlabel;

  @NonNull
  public final SeekBar dauervonseekbar;

  @NonNull
  public final TextView dauervontextview;

  /**
   * The binding attaches no click listener to any Button. Pressing this one does nothing until a
   * caller sets a listener.
   */
  @NonNull
  public final Button deleteTpMarkers2;

  /**
   * No adapter is set here on this or any other ListView field. Each list stays empty until a
   * caller attaches one.
   */
  @NonNull
  public final ListView deletedTpListview;

  /**
   * One of three CheckBoxes sharing the eingestellt prefix. The binding treats them independently
   * and enforces no exclusive choice among them.
   */
  @NonNull
  public final CheckBox eingestellt30tagecheckbox;

  @NonNull
  public final CheckBox eingestellt60tagecheckbox;

  @NonNull
  public final TextView eingestelltCaptionText;

  @NonNull
  public final CheckBox eingestelltallecheckbox;

  @NonNull
  public final View eingestelltbackground;

  @NonNull
  public final Button exportTippsBtn;

  @NonNull
  public final TextView fahrtechnikCaptionText;

  @NonNull
  public final View fahrtechnikbackground;

  /**
   * Typed as the app's MySportartenPicker, so the layout element with this id must be that class
   * or a subclass. Otherwise the assignment in bind fails with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final MySportartenPicker fahrtechnikpicker;

  @NonNull
  public final TextView fremdetextview;

  @NonNull
  public final TextView fromuserCaptionText;

  /**
   * An EditText whose content the binding never reads or sets. Callers query its text when they
   * need it.
   */
  @NonNull
  public final EditText fromuserEditText;

  @NonNull
  public final View fromuserbackground;

  @NonNull
  public final ListView importlistview2;

  @NonNull
  public final ListView importzuordnenlistview;

  @NonNull
  public final ListView localSearchResult;

  @NonNull
  public final TextView meinetextview;

  @NonNull
  public final View mindestMarkerBackground;

  @NonNull
  public final TextView mindestMarkerCaptionText;

  @NonNull
  public final SeekBar mindestMarkerSeekbar;

  @NonNull
  public final TextView mindestMarkerTextview;

  @NonNull
  public final ListView playlistList;

  /**
   * A RelativeLayout found by id below the root, distinct from rootView. Hiding or showing it
   * affects only its own subtree.
   */
  @NonNull
  public final RelativeLayout playlistListLayout;

  /**
   * Typed as ImageView rather than Button. It receives clicks only if a caller sets a listener, as
   * with the buttons.
   */
  @NonNull
  public final ImageView privatoffenclosebtn;

  @NonNull
  public final RelativeLayout privatoffenlayout;

  @NonNull
  public final Button restoreTpMarkers;

  /**
   * The first of three EditTexts told apart only by suffix: none, 2 and local. Each has its own
   * id, so the lookups cannot return the same view.
   */
  @NonNull
  public final EditText searchtextview;

  @NonNull
  public final EditText searchtextview2;

  @NonNull
  public final EditText searchtextviewlocal;

  @NonNull
  public final Button selectSync;

  @NonNull
  public final TextView songalbumCaptionText;

  @NonNull
  public final EditText songalbumEditText;

  @NonNull
  public final View songalbumbackground;

  @NonNull
  public final TextView songinterpretCaptionText;

  @NonNull
  public final EditText songinterpretEditText;

  @NonNull
  public final View songinterpretbackground;

  @NonNull
  public final TextView songtitelCaptionText;

  @NonNull
  public final EditText songtitelEditText;

  @NonNull
  public final View songtitelbackground;

  @NonNull
  public final ListView spotifyListView;

  @NonNull
  public final TextView suchecaptiontextview;

  /**
   * Not looked up by id like the others. bind assigns the cast root here, so this and getRoot()
   * refer to one object.
   */
  @NonNull
  public final RelativeLayout telepromptimportrootview;

  @NonNull
  public final TextView telepromtcounttextview;

  @NonNull
  public final ListView tippslistview;

  @NonNull
  public final ListView tpimportlistview;

  @NonNull
  public final RelativeLayout tpimportlistviewlayout;

  @NonNull
  public final Button tpladenbtn;

  @NonNull
  public final Button tpsucheexportbtn;

  /**
   * The app's SwitchableViewPager. The layout element must be that class or a subclass for the
   * cast in bind to succeed. Any pages or adapter come from callers.
   */
  @NonNull
  public final SwitchableViewPager viewpager;

  /**
   * The field name is the camel-cased form of the id zuordnungen_ohne_textview. Renaming either
   * side means bind must use R.id.zuordnungen_ohne_textview while the field keeps the camel-case
   * name.
   */
  @NonNull
  public final TextView zuordnungenOhneTextview;

  @NonNull
  public final TextView zuordnungentextview;

  /**
   * Private and called only from bind after every lookup has succeeded. Arguments are positional,
   * so their order here must match the order bind passes them exactly.
   */
  private TelepromptimportBinding(@NonNull RelativeLayout rootView, @NonNull TextView a1,
      @NonNull Button a2, @NonNull Button a3, @NonNull View alphaView,
      @NonNull TextView bpmCaptionText, @NonNull View bpmbackground, @NonNull TextView bpmbislabel,
      @NonNull SeekBar bpmbisseekbar, @NonNull TextView bpmbistextview,
      @NonNull TextView bpmvonlabel, @NonNull SeekBar bpmvonseekbar,
      @NonNull TextView bpmvontextview, @NonNull View center, @NonNull View center2,
      @NonNull TextView dauerCaptionText, @NonNull View dauerbackground,
      @NonNull TextView dauerbislabel, @NonNull SeekBar dauerbisseekbar,
      @NonNull TextView dauerbistextview, @NonNull TextView dauervonlabel,
      @NonNull SeekBar dauervonseekbar, @NonNull TextView dauervontextview,
      @NonNull Button deleteTpMarkers2, @NonNull ListView deletedTpListview,
      @NonNull CheckBox eingestellt30tagecheckbox, @NonNull CheckBox eingestellt60tagecheckbox,
      @NonNull TextView eingestelltCaptionText, @NonNull CheckBox eingestelltallecheckbox,
      @NonNull View eingestelltbackground, @NonNull Button exportTippsBtn,
      @NonNull TextView fahrtechnikCaptionText, @NonNull View fahrtechnikbackground,
      @NonNull MySportartenPicker fahrtechnikpicker, @NonNull TextView fremdetextview,
      @NonNull TextView fromuserCaptionText, @NonNull EditText fromuserEditText,
      @NonNull View fromuserbackground, @NonNull ListView importlistview2,
      @NonNull ListView importzuordnenlistview, @NonNull ListView localSearchResult,
      @NonNull TextView meinetextview, @NonNull View mindestMarkerBackground,
      @NonNull TextView mindestMarkerCaptionText, @NonNull SeekBar mindestMarkerSeekbar,
      @NonNull TextView mindestMarkerTextview, @NonNull ListView playlistList,
      @NonNull RelativeLayout playlistListLayout, @NonNull ImageView privatoffenclosebtn,
      @NonNull RelativeLayout privatoffenlayout, @NonNull Button restoreTpMarkers,
      @NonNull EditText searchtextview, @NonNull EditText searchtextview2,
      @NonNull EditText searchtextviewlocal, @NonNull Button selectSync,
      @NonNull TextView songalbumCaptionText, @NonNull EditText songalbumEditText,
      @NonNull View songalbumbackground, @NonNull TextView songinterpretCaptionText,
      @NonNull EditText songinterpretEditText, @NonNull View songinterpretbackground,
      @NonNull TextView songtitelCaptionText, @NonNull EditText songtitelEditText,
      @NonNull View songtitelbackground, @NonNull ListView spotifyListView,
      @NonNull TextView suchecaptiontextview, @NonNull RelativeLayout telepromptimportrootview,
      @NonNull TextView telepromtcounttextview, @NonNull ListView tippslistview,
      @NonNull ListView tpimportlistview, @NonNull RelativeLayout tpimportlistviewlayout,
      @NonNull Button tpladenbtn, @NonNull Button tpsucheexportbtn,
      @NonNull SwitchableViewPager viewpager, @NonNull TextView zuordnungenOhneTextview,
      @NonNull TextView zuordnungentextview) {
    // Each field is assigned exactly once. Because all fields are final, the binding cannot later
    // be pointed at a different view.
    this.rootView = rootView;
    this.a1 = a1;
    this.a2 = a2;
    this.a3 = a3;
    this.alphaView = alphaView;
    this.bpmCaptionText = bpmCaptionText;
    this.bpmbackground = bpmbackground;
    this.bpmbislabel = bpmbislabel;
    this.bpmbisseekbar = bpmbisseekbar;
    this.bpmbistextview = bpmbistextview;
    this.bpmvonlabel = bpmvonlabel;
    this.bpmvonseekbar = bpmvonseekbar;
    this.bpmvontextview = bpmvontextview;
    this.center = center;
    this.center2 = center2;
    this.dauerCaptionText = dauerCaptionText;
    this.dauerbackground = dauerbackground;
    this.dauerbislabel = dauerbislabel;
    this.dauerbisseekbar = dauerbisseekbar;
    this.dauerbistextview = dauerbistextview;
    this.dauervonlabel = dauervonlabel;
    this.dauervonseekbar = dauervonseekbar;
    this.dauervontextview = dauervontextview;
    this.deleteTpMarkers2 = deleteTpMarkers2;
    this.deletedTpListview = deletedTpListview;
    this.eingestellt30tagecheckbox = eingestellt30tagecheckbox;
    this.eingestellt60tagecheckbox = eingestellt60tagecheckbox;
    this.eingestelltCaptionText = eingestelltCaptionText;
    this.eingestelltallecheckbox = eingestelltallecheckbox;
    this.eingestelltbackground = eingestelltbackground;
    this.exportTippsBtn = exportTippsBtn;
    this.fahrtechnikCaptionText = fahrtechnikCaptionText;
    this.fahrtechnikbackground = fahrtechnikbackground;
    this.fahrtechnikpicker = fahrtechnikpicker;
    this.fremdetextview = fremdetextview;
    this.fromuserCaptionText = fromuserCaptionText;
    this.fromuserEditText = fromuserEditText;
    this.fromuserbackground = fromuserbackground;
    this.importlistview2 = importlistview2;
    this.importzuordnenlistview = importzuordnenlistview;
    this.localSearchResult = localSearchResult;
    this.meinetextview = meinetextview;
    this.mindestMarkerBackground = mindestMarkerBackground;
    this.mindestMarkerCaptionText = mindestMarkerCaptionText;
    this.mindestMarkerSeekbar = mindestMarkerSeekbar;
    this.mindestMarkerTextview = mindestMarkerTextview;
    this.playlistList = playlistList;
    this.playlistListLayout = playlistListLayout;
    this.privatoffenclosebtn = privatoffenclosebtn;
    this.privatoffenlayout = privatoffenlayout;
    this.restoreTpMarkers = restoreTpMarkers;
    this.searchtextview = searchtextview;
    this.searchtextview2 = searchtextview2;
    this.searchtextviewlocal = searchtextviewlocal;
    this.selectSync = selectSync;
    this.songalbumCaptionText = songalbumCaptionText;
    this.songalbumEditText = songalbumEditText;
    this.songalbumbackground = songalbumbackground;
    this.songinterpretCaptionText = songinterpretCaptionText;
    this.songinterpretEditText = songinterpretEditText;
    this.songinterpretbackground = songinterpretbackground;
    this.songtitelCaptionText = songtitelCaptionText;
    this.songtitelEditText = songtitelEditText;
    this.songtitelbackground = songtitelbackground;
    this.spotifyListView = spotifyListView;
    this.suchecaptiontextview = suchecaptiontextview;
    // Receives the same object as rootView, passed a second time from bind under this name.
    this.telepromptimportrootview = telepromptimportrootview;
    this.telepromtcounttextview = telepromtcounttextview;
    this.tippslistview = tippslistview;
    this.tpimportlistview = tpimportlistview;
    this.tpimportlistviewlayout = tpimportlistviewlayout;
    this.tpladenbtn = tpladenbtn;
    this.tpsucheexportbtn = tpsucheexportbtn;
    this.viewpager = viewpager;
    this.zuordnungenOhneTextview = zuordnungenOhneTextview;
    this.zuordnungentextview = zuordnungentextview;
  }

  /**
   * Returns the RelativeLayout root stored at construction, so callers get the concrete type
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching. With a null parent, LayoutInflater cannot
   * build LayoutParams for the root, so the root's own layout_ attributes go unused until it is
   * added to a container.
   */
  @NonNull
  public static TelepromptimportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When a parent is given, it supplies
   * LayoutParams for the root even if the root is not attached.
   */
  @NonNull
  public static TelepromptimportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so inflate returns the layout's own root rather
    // than parent. That is the view bind needs to cast to RelativeLayout.
    View root = inflater.inflate(R.layout.telepromptimport, parent, false);
    // Attaches afterwards with addView, which places the root after parent's existing children and
    // uses the LayoutParams produced during inflation. A null parent here throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, binding runs on the same inflated root. Any missing
    // view surfaces as the exception from bind.
    return bind(root);
  }

  /**
   * Works on a tree that already exists, for example one inflated elsewhere. rootView must be a
   * RelativeLayout holding every required id below it. Otherwise bind throws, and no partial
   * binding is returned.
   */
  @NonNull
  public static TelepromptimportBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A labelled block. Any break jumps straight to the lines after it, skipping the constructor
    // call, while id still holds the last id tried.
    missingId: {
      id = R.id.a1;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // the first match. Its generic return type lets one call serve every field type, with the
      // cast checked at assignment.
      TextView a1 = ViewBindings.findChildViewById(rootView, id);
      if (a1 == null) {
        break missingId;
      }

      id = R.id.a2;
      Button a2 = ViewBindings.findChildViewById(rootView, id);
      if (a2 == null) {
        break missingId;
      }

      id = R.id.a3;
      Button a3 = ViewBindings.findChildViewById(rootView, id);
      if (a3 == null) {
        break missingId;
      }

      // A plain View target, so any view with this id is accepted. Only its absence can stop the
      // lookup.
      id = R.id.alphaView;
      View alphaView = ViewBindings.findChildViewById(rootView, id);
      if (alphaView == null) {
        break missingId;
      }

      id = R.id.bpmCaptionText;
      TextView bpmCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (bpmCaptionText == null) {
        break missingId;
      }

      id = R.id.bpmbackground;
      View bpmbackground = ViewBindings.findChildViewById(rootView, id);
      if (bpmbackground == null) {
        break missingId;
      }

      id = R.id.bpmbislabel;
      TextView bpmbislabel = ViewBindings.findChildViewById(rootView, id);
      if (bpmbislabel == null) {
        break missingId;
      }

      id = R.id.bpmbisseekbar;
      SeekBar bpmbisseekbar = ViewBindings.findChildViewById(rootView, id);
      if (bpmbisseekbar == null) {
        break missingId;
      }

      id = R.id.bpmbistextview;
      TextView bpmbistextview = ViewBindings.findChildViewById(rootView, id);
      if (bpmbistextview == null) {
        break missingId;
      }

      id = R.id.bpmvonlabel;
      TextView bpmvonlabel = ViewBindings.findChildViewById(rootView, id);
      if (bpmvonlabel == null) {
        break missingId;
      }

      id = R.id.bpmvonseekbar;
      SeekBar bpmvonseekbar = ViewBindings.findChildViewById(rootView, id);
      if (bpmvonseekbar == null) {
        break missingId;
      }

      id = R.id.bpmvontextview;
      TextView bpmvontextview = ViewBindings.findChildViewById(rootView, id);
      if (bpmvontextview == null) {
        break missingId;
      }

      id = R.id.center;
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.center2;
      View center2 = ViewBindings.findChildViewById(rootView, id);
      if (center2 == null) {
        break missingId;
      }

      id = R.id.dauerCaptionText;
      TextView dauerCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (dauerCaptionText == null) {
        break missingId;
      }

      id = R.id.dauerbackground;
      View dauerbackground = ViewBindings.findChildViewById(rootView, id);
      if (dauerbackground == null) {
        break missingId;
      }

      id = R.id.dauerbislabel;
      TextView dauerbislabel = ViewBindings.findChildViewById(rootView, id);
      if (dauerbislabel == null) {
        break missingId;
      }

      id = R.id.dauerbisseekbar;
      SeekBar dauerbisseekbar = ViewBindings.findChildViewById(rootView, id);
      if (dauerbisseekbar == null) {
        break missingId;
      }

      id = R.id.dauerbistextview;
      TextView dauerbistextview = ViewBindings.findChildViewById(rootView, id);
      if (dauerbistextview == null) {
        break missingId;
      }

      id = R.id.dauervonlabel;
      TextView dauervonlabel = ViewBindings.findChildViewById(rootView, id);
      if (dauervonlabel == null) {
        break missingId;
      }

      id = R.id.dauervonseekbar;
      SeekBar dauervonseekbar = ViewBindings.findChildViewById(rootView, id);
      if (dauervonseekbar == null) {
        break missingId;
      }

      id = R.id.dauervontextview;
      TextView dauervontextview = ViewBindings.findChildViewById(rootView, id);
      if (dauervontextview == null) {
        break missingId;
      }

      id = R.id.deleteTpMarkers2;
      Button deleteTpMarkers2 = ViewBindings.findChildViewById(rootView, id);
      if (deleteTpMarkers2 == null) {
        break missingId;
      }

      id = R.id.deletedTpListview;
      ListView deletedTpListview = ViewBindings.findChildViewById(rootView, id);
      if (deletedTpListview == null) {
        break missingId;
      }

      // The CheckBox lookups follow the same pattern. A view found under this id but of another
      // type throws ClassCastException, not the missing-view error.
      id = R.id.eingestellt30tagecheckbox;
      CheckBox eingestellt30tagecheckbox = ViewBindings.findChildViewById(rootView, id);
      if (eingestellt30tagecheckbox == null) {
        break missingId;
      }

      id = R.id.eingestellt60tagecheckbox;
      CheckBox eingestellt60tagecheckbox = ViewBindings.findChildViewById(rootView, id);
      if (eingestellt60tagecheckbox == null) {
        break missingId;
      }

      id = R.id.eingestelltCaptionText;
      TextView eingestelltCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (eingestelltCaptionText == null) {
        break missingId;
      }

      id = R.id.eingestelltallecheckbox;
      CheckBox eingestelltallecheckbox = ViewBindings.findChildViewById(rootView, id);
      if (eingestelltallecheckbox == null) {
        break missingId;
      }

      id = R.id.eingestelltbackground;
      View eingestelltbackground = ViewBindings.findChildViewById(rootView, id);
      if (eingestelltbackground == null) {
        break missingId;
      }

      id = R.id.exportTippsBtn;
      Button exportTippsBtn = ViewBindings.findChildViewById(rootView, id);
      if (exportTippsBtn == null) {
        break missingId;
      }

      id = R.id.fahrtechnikCaptionText;
      TextView fahrtechnikCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (fahrtechnikCaptionText == null) {
        break missingId;
      }

      id = R.id.fahrtechnikbackground;
      View fahrtechnikbackground = ViewBindings.findChildViewById(rootView, id);
      if (fahrtechnikbackground == null) {
        break missingId;
      }

      id = R.id.fahrtechnikpicker;
      // The cast to MySportartenPicker happens here. A plain view with this id in the layout would
      // fail at this assignment.
      MySportartenPicker fahrtechnikpicker = ViewBindings.findChildViewById(rootView, id);
      if (fahrtechnikpicker == null) {
        break missingId;
      }

      id = R.id.fremdetextview;
      TextView fremdetextview = ViewBindings.findChildViewById(rootView, id);
      if (fremdetextview == null) {
        break missingId;
      }

      id = R.id.fromuserCaptionText;
      TextView fromuserCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (fromuserCaptionText == null) {
        break missingId;
      }

      id = R.id.fromuserEditText;
      EditText fromuserEditText = ViewBindings.findChildViewById(rootView, id);
      if (fromuserEditText == null) {
        break missingId;
      }

      id = R.id.fromuserbackground;
      View fromuserbackground = ViewBindings.findChildViewById(rootView, id);
      if (fromuserbackground == null) {
        break missingId;
      }

      id = R.id.importlistview2;
      ListView importlistview2 = ViewBindings.findChildViewById(rootView, id);
      if (importlistview2 == null) {
        break missingId;
      }

      id = R.id.importzuordnenlistview;
      ListView importzuordnenlistview = ViewBindings.findChildViewById(rootView, id);
      if (importzuordnenlistview == null) {
        break missingId;
      }

      id = R.id.localSearchResult;
      ListView localSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (localSearchResult == null) {
        break missingId;
      }

      id = R.id.meinetextview;
      TextView meinetextview = ViewBindings.findChildViewById(rootView, id);
      if (meinetextview == null) {
        break missingId;
      }

      id = R.id.mindestMarkerBackground;
      View mindestMarkerBackground = ViewBindings.findChildViewById(rootView, id);
      if (mindestMarkerBackground == null) {
        break missingId;
      }

      id = R.id.mindestMarkerCaptionText;
      TextView mindestMarkerCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (mindestMarkerCaptionText == null) {
        break missingId;
      }

      id = R.id.mindestMarkerSeekbar;
      SeekBar mindestMarkerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (mindestMarkerSeekbar == null) {
        break missingId;
      }

      id = R.id.mindestMarkerTextview;
      TextView mindestMarkerTextview = ViewBindings.findChildViewById(rootView, id);
      if (mindestMarkerTextview == null) {
        break missingId;
      }

      id = R.id.playlistList;
      ListView playlistList = ViewBindings.findChildViewById(rootView, id);
      if (playlistList == null) {
        break missingId;
      }

      id = R.id.playlistListLayout;
      RelativeLayout playlistListLayout = ViewBindings.findChildViewById(rootView, id);
      if (playlistListLayout == null) {
        break missingId;
      }

      id = R.id.privatoffenclosebtn;
      ImageView privatoffenclosebtn = ViewBindings.findChildViewById(rootView, id);
      if (privatoffenclosebtn == null) {
        break missingId;
      }

      id = R.id.privatoffenlayout;
      RelativeLayout privatoffenlayout = ViewBindings.findChildViewById(rootView, id);
      if (privatoffenlayout == null) {
        break missingId;
      }

      id = R.id.restoreTpMarkers;
      Button restoreTpMarkers = ViewBindings.findChildViewById(rootView, id);
      if (restoreTpMarkers == null) {
        break missingId;
      }

      id = R.id.searchtextview;
      EditText searchtextview = ViewBindings.findChildViewById(rootView, id);
      if (searchtextview == null) {
        break missingId;
      }

      id = R.id.searchtextview2;
      EditText searchtextview2 = ViewBindings.findChildViewById(rootView, id);
      if (searchtextview2 == null) {
        break missingId;
      }

      id = R.id.searchtextviewlocal;
      EditText searchtextviewlocal = ViewBindings.findChildViewById(rootView, id);
      if (searchtextviewlocal == null) {
        break missingId;
      }

      id = R.id.selectSync;
      Button selectSync = ViewBindings.findChildViewById(rootView, id);
      if (selectSync == null) {
        break missingId;
      }

      id = R.id.songalbumCaptionText;
      TextView songalbumCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (songalbumCaptionText == null) {
        break missingId;
      }

      id = R.id.songalbumEditText;
      EditText songalbumEditText = ViewBindings.findChildViewById(rootView, id);
      if (songalbumEditText == null) {
        break missingId;
      }

      id = R.id.songalbumbackground;
      View songalbumbackground = ViewBindings.findChildViewById(rootView, id);
      if (songalbumbackground == null) {
        break missingId;
      }

      id = R.id.songinterpretCaptionText;
      TextView songinterpretCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (songinterpretCaptionText == null) {
        break missingId;
      }

      id = R.id.songinterpretEditText;
      EditText songinterpretEditText = ViewBindings.findChildViewById(rootView, id);
      if (songinterpretEditText == null) {
        break missingId;
      }

      id = R.id.songinterpretbackground;
      View songinterpretbackground = ViewBindings.findChildViewById(rootView, id);
      if (songinterpretbackground == null) {
        break missingId;
      }

      id = R.id.songtitelCaptionText;
      TextView songtitelCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (songtitelCaptionText == null) {
        break missingId;
      }

      id = R.id.songtitelEditText;
      EditText songtitelEditText = ViewBindings.findChildViewById(rootView, id);
      if (songtitelEditText == null) {
        break missingId;
      }

      id = R.id.songtitelbackground;
      View songtitelbackground = ViewBindings.findChildViewById(rootView, id);
      if (songtitelbackground == null) {
        break missingId;
      }

      id = R.id.spotifyListView;
      ListView spotifyListView = ViewBindings.findChildViewById(rootView, id);
      if (spotifyListView == null) {
        break missingId;
      }

      id = R.id.suchecaptiontextview;
      TextView suchecaptiontextview = ViewBindings.findChildViewById(rootView, id);
      if (suchecaptiontextview == null) {
        break missingId;
      }

      // The root is cast instead of looked up because findChildViewById skips rootView itself. A
      // root that is not a RelativeLayout throws ClassCastException here, after all earlier
      // lookups have passed.
      RelativeLayout telepromptimportrootview = (RelativeLayout) rootView;

      // The lookups resume after the root assignment, in the same field-name order.
      id = R.id.telepromtcounttextview;
      TextView telepromtcounttextview = ViewBindings.findChildViewById(rootView, id);
      if (telepromtcounttextview == null) {
        break missingId;
      }

      id = R.id.tippslistview;
      ListView tippslistview = ViewBindings.findChildViewById(rootView, id);
      if (tippslistview == null) {
        break missingId;
      }

      id = R.id.tpimportlistview;
      ListView tpimportlistview = ViewBindings.findChildViewById(rootView, id);
      if (tpimportlistview == null) {
        break missingId;
      }

      id = R.id.tpimportlistviewlayout;
      RelativeLayout tpimportlistviewlayout = ViewBindings.findChildViewById(rootView, id);
      if (tpimportlistviewlayout == null) {
        break missingId;
      }

      id = R.id.tpladenbtn;
      Button tpladenbtn = ViewBindings.findChildViewById(rootView, id);
      if (tpladenbtn == null) {
        break missingId;
      }

      id = R.id.tpsucheexportbtn;
      Button tpsucheexportbtn = ViewBindings.findChildViewById(rootView, id);
      if (tpsucheexportbtn == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // The cast to SwitchableViewPager is checked here in the same way as for the picker.
      SwitchableViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The id constant keeps the underscores of the layout resource, while the local variable and
      // field use camel case.
      id = R.id.zuordnungen_ohne_textview;
      TextView zuordnungenOhneTextview = ViewBindings.findChildViewById(rootView, id);
      if (zuordnungenOhneTextview == null) {
        break missingId;
      }

      id = R.id.zuordnungentextview;
      TextView zuordnungentextview = ViewBindings.findChildViewById(rootView, id);
      if (zuordnungentextview == null) {
        break missingId;
      }

      // Reached only when no break fired, so every argument is non-null. The root is cast again
      // for the rootView parameter, giving the same object as telepromptimportrootview.
      return new TelepromptimportBinding((RelativeLayout) rootView, a1, a2, a3, alphaView,
          bpmCaptionText, bpmbackground, bpmbislabel, bpmbisseekbar, bpmbistextview, bpmvonlabel,
          bpmvonseekbar, bpmvontextview, center, center2, dauerCaptionText, dauerbackground,
          dauerbislabel, dauerbisseekbar, dauerbistextview, dauervonlabel, dauervonseekbar,
          dauervontextview, deleteTpMarkers2, deletedTpListview, eingestellt30tagecheckbox,
          eingestellt60tagecheckbox, eingestelltCaptionText, eingestelltallecheckbox,
          eingestelltbackground, exportTippsBtn, fahrtechnikCaptionText, fahrtechnikbackground,
          fahrtechnikpicker, fremdetextview, fromuserCaptionText, fromuserEditText,
          fromuserbackground, importlistview2, importzuordnenlistview, localSearchResult,
          meinetextview, mindestMarkerBackground, mindestMarkerCaptionText, mindestMarkerSeekbar,
          mindestMarkerTextview, playlistList, playlistListLayout, privatoffenclosebtn,
          privatoffenlayout, restoreTpMarkers, searchtextview, searchtextview2, searchtextviewlocal,
          selectSync, songalbumCaptionText, songalbumEditText, songalbumbackground,
          songinterpretCaptionText, songinterpretEditText, songinterpretbackground,
          songtitelCaptionText, songtitelEditText, songtitelbackground, spotifyListView,
          suchecaptiontextview, telepromptimportrootview, telepromtcounttextview, tippslistview,
          tpimportlistview, tpimportlistviewlayout, tpladenbtn, tpsucheexportbtn, viewpager,
          zuordnungenOhneTextview, zuordnungentextview);
    }
    // Only reached through a break. getResourceName turns the remembered integer id into its
    // package:type/entry name, for example a missing a2 yields a name ending in id/a2.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing id in lookup order. Views after it were never
    // checked, so several may be absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
