/*
 * Gives typed access to the views of the titelsuchelayout resource, so callers reach each search
 * control through a final field instead of looking it up themselves. The inflate methods build the
 * view tree from the layout and, when asked, add it to a parent, then pass the tree to bind. bind
 * looks up every expected child id below the root in a fixed order and hands the results to the
 * private constructor. The root must be a TpSuche, and getRoot and titelsucherootview both expose
 * it. Once built, an instance only holds these references and sets up no listeners or other state.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import de.telnedor.coachyyplayer.view.TpSuche;

/**
 * Implements ViewBinding so that getRoot can return the concrete root type. Every field is final
 * and set once in the constructor, so an instance always points at the views it was bound to and
 * never at views from a later inflation.
 */
public final class TitelsuchelayoutBinding implements ViewBinding {
  @NonNull
  private final TpSuche rootView;

  /**
   * The bpm fields form one group: a caption, a background view, and two label, SeekBar and
   * TextView triples, one with von and one with bis in the name. The binding only locates these
   * views and does nothing to keep the two SeekBars or their TextViews in step; any such logic
   * lives with the code that uses the fields.
   */
  @NonNull
  public final TextView bpmCaptionText;

  @NonNull
  public final View bpmbackground;

  @NonNull
  public final TextView bpmbislabel;

  @NonNull
  public final SeekBar bpmbisseekbar;

  @NonNull
  public final TextView bpmbistextview;

  @NonNull
  public final TextView bpmvonlabel;

  @NonNull
  public final SeekBar bpmvonseekbar;

  @NonNull
  public final TextView bpmvontextview;

  /**
   * The dauer group has the same layout as the bpm group (caption, background, and von and bis
   * label, SeekBar and TextView triples), each found by its own id.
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
   * The three eingestellt CheckBoxes are looked up separately. The binding sets no grouping or
   * listeners between them, so nothing here stops more than one from being checked.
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
  public final TextView fahrtechnikCaptionText;

  @NonNull
  public final View fahrtechnikbackground;

  /**
   * Declared as MySportartenPicker. The lookup in bind assigns to this type, so the layout must
   * declare that class for this id, or bind fails with a ClassCastException instead of the
   * missing-view message.
   */
  @NonNull
  public final MySportartenPicker fahrtechnikpicker;

  @NonNull
  public final TextView fromuserCaptionText;

  @NonNull
  public final EditText fromuserEditText;

  @NonNull
  public final View fromuserbackground;

  /**
   * The mindestMarker group has a single SeekBar with one TextView, unlike the paired von and bis
   * controls of the bpm and dauer groups.
   */
  @NonNull
  public final View mindestMarkerBackground;

  @NonNull
  public final TextView mindestMarkerCaptionText;

  @NonNull
  public final SeekBar mindestMarkerSeekbar;

  @NonNull
  public final TextView mindestMarkerTextview;

  /**
   * The songalbum, songinterpret and songtitel groups, like fromuser, each have a caption
   * TextView, an EditText for input and a background view.
   */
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
  public final Button startesuchebtn;

  @NonNull
  public final TextView suchecaptiontextview;

  /**
   * Not a looked-up child. bind casts the root view itself, so this is the same TpSuche that
   * getRoot returns.
   */
  @NonNull
  public final TpSuche titelsucherootview;

  /**
   * tpimportlistview and tpimportlistviewlayout are each found by searching from the root, not
   * from one another, so bind does not depend on how they are nested.
   */
  @NonNull
  public final ListView tpimportlistview;

  @NonNull
  public final RelativeLayout tpimportlistviewlayout;

  @NonNull
  public final Button tpladenbtn;

  @NonNull
  public final Button tpsucheexportbtn;

  /**
   * Declared as SwitchableViewPager. As with the picker, a different class for this id in the
   * layout makes bind throw a ClassCastException.
   */
  @NonNull
  public final SwitchableViewPager viewpager;

  private TitelsuchelayoutBinding(@NonNull TpSuche rootView, @NonNull TextView bpmCaptionText,
      @NonNull View bpmbackground, @NonNull TextView bpmbislabel, @NonNull SeekBar bpmbisseekbar,
      @NonNull TextView bpmbistextview, @NonNull TextView bpmvonlabel,
      @NonNull SeekBar bpmvonseekbar, @NonNull TextView bpmvontextview,
      @NonNull TextView dauerCaptionText, @NonNull View dauerbackground,
      @NonNull TextView dauerbislabel, @NonNull SeekBar dauerbisseekbar,
      @NonNull TextView dauerbistextview, @NonNull TextView dauervonlabel,
      @NonNull SeekBar dauervonseekbar, @NonNull TextView dauervontextview,
      @NonNull CheckBox eingestellt30tagecheckbox, @NonNull CheckBox eingestellt60tagecheckbox,
      @NonNull TextView eingestelltCaptionText, @NonNull CheckBox eingestelltallecheckbox,
      @NonNull View eingestelltbackground, @NonNull TextView fahrtechnikCaptionText,
      @NonNull View fahrtechnikbackground, @NonNull MySportartenPicker fahrtechnikpicker,
      @NonNull TextView fromuserCaptionText, @NonNull EditText fromuserEditText,
      @NonNull View fromuserbackground, @NonNull View mindestMarkerBackground,
      @NonNull TextView mindestMarkerCaptionText, @NonNull SeekBar mindestMarkerSeekbar,
      @NonNull TextView mindestMarkerTextview, @NonNull TextView songalbumCaptionText,
      @NonNull EditText songalbumEditText, @NonNull View songalbumbackground,
      @NonNull TextView songinterpretCaptionText, @NonNull EditText songinterpretEditText,
      @NonNull View songinterpretbackground, @NonNull TextView songtitelCaptionText,
      @NonNull EditText songtitelEditText, @NonNull View songtitelbackground,
      @NonNull Button startesuchebtn, @NonNull TextView suchecaptiontextview,
      @NonNull TpSuche titelsucherootview, @NonNull ListView tpimportlistview,
      @NonNull RelativeLayout tpimportlistviewlayout, @NonNull Button tpladenbtn,
      @NonNull Button tpsucheexportbtn, @NonNull SwitchableViewPager viewpager) {
    this.rootView = rootView;
    this.bpmCaptionText = bpmCaptionText;
    this.bpmbackground = bpmbackground;
    this.bpmbislabel = bpmbislabel;
    this.bpmbisseekbar = bpmbisseekbar;
    this.bpmbistextview = bpmbistextview;
    this.bpmvonlabel = bpmvonlabel;
    this.bpmvonseekbar = bpmvonseekbar;
    this.bpmvontextview = bpmvontextview;
    this.dauerCaptionText = dauerCaptionText;
    this.dauerbackground = dauerbackground;
    this.dauerbislabel = dauerbislabel;
    this.dauerbisseekbar = dauerbisseekbar;
    this.dauerbistextview = dauerbistextview;
    this.dauervonlabel = dauervonlabel;
    this.dauervonseekbar = dauervonseekbar;
    this.dauervontextview = dauervontextview;
    this.eingestellt30tagecheckbox = eingestellt30tagecheckbox;
    this.eingestellt60tagecheckbox = eingestellt60tagecheckbox;
    this.eingestelltCaptionText = eingestelltCaptionText;
    this.eingestelltallecheckbox = eingestelltallecheckbox;
    this.eingestelltbackground = eingestelltbackground;
    this.fahrtechnikCaptionText = fahrtechnikCaptionText;
    this.fahrtechnikbackground = fahrtechnikbackground;
    this.fahrtechnikpicker = fahrtechnikpicker;
    this.fromuserCaptionText = fromuserCaptionText;
    this.fromuserEditText = fromuserEditText;
    this.fromuserbackground = fromuserbackground;
    this.mindestMarkerBackground = mindestMarkerBackground;
    this.mindestMarkerCaptionText = mindestMarkerCaptionText;
    this.mindestMarkerSeekbar = mindestMarkerSeekbar;
    this.mindestMarkerTextview = mindestMarkerTextview;
    this.songalbumCaptionText = songalbumCaptionText;
    this.songalbumEditText = songalbumEditText;
    this.songalbumbackground = songalbumbackground;
    this.songinterpretCaptionText = songinterpretCaptionText;
    this.songinterpretEditText = songinterpretEditText;
    this.songinterpretbackground = songinterpretbackground;
    this.songtitelCaptionText = songtitelCaptionText;
    this.songtitelEditText = songtitelEditText;
    this.songtitelbackground = songtitelbackground;
    this.startesuchebtn = startesuchebtn;
    this.suchecaptiontextview = suchecaptiontextview;
    this.titelsucherootview = titelsucherootview;
    this.tpimportlistview = tpimportlistview;
    this.tpimportlistviewlayout = tpimportlistviewlayout;
    this.tpladenbtn = tpladenbtn;
    this.tpsucheexportbtn = tpsucheexportbtn;
    this.viewpager = viewpager;
  }

  /**
   * A covariant override: it returns TpSuche instead of View, so callers can use the root's own
   * methods without a cast.
   */
  @Override
  @NonNull
  public TpSuche getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment. The returned tree is detached, and because no parent
   * is given, LayoutInflater does not create layout parameters for the root from its XML layout
   * attributes.
   */
  @NonNull
  public static TitelsuchelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is only optional when attachToParent is false. With attachToParent true and a null
   * parent, the addView call below throws a NullPointerException.
   */
  @NonNull
  public static TitelsuchelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested. With true,
    // LayoutInflater would return the parent instead of the layout root, and bind would search the
    // wrong view. The parent is still passed so the root gets layout parameters suited to it.
    View root = inflater.inflate(R.layout.titelsuchelayout, parent, false);
    if (attachToParent) {
      // Attaching happens here, after inflation, so that root stays the layout's own top view for
      // bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any existing view tree, not only one from inflate, if its root is a TpSuche and every
   * required id exists below it. It either returns a fully populated binding or throws. It never
   * returns null.
   */
  @NonNull
  public static TitelsuchelayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported in the exception below.
    int id;
    // Each step assigns id before searching, so when a break leaves the block, id still holds the
    // lookup that failed. Only the first missing view in this order is reported, even if several
    // are absent.
    missingId: {
      id = R.id.bpmCaptionText;
      TextView bpmCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (bpmCaptionText == null) {
        break missingId;
      }

      // Example: if bpmCaptionText is found but bpmbackground is not, the break happens with id
      // equal to R.id.bpmbackground, and the exception names that resource. The later lookups
      // never run.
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
      MySportartenPicker fahrtechnikpicker = ViewBindings.findChildViewById(rootView, id);
      if (fahrtechnikpicker == null) {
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

      id = R.id.startesuchebtn;
      Button startesuchebtn = ViewBindings.findChildViewById(rootView, id);
      if (startesuchebtn == null) {
        break missingId;
      }

      id = R.id.suchecaptiontextview;
      TextView suchecaptiontextview = ViewBindings.findChildViewById(rootView, id);
      if (suchecaptiontextview == null) {
        break missingId;
      }

      // The root is cast instead of searched for, because ViewBindings.findChildViewById only
      // searches the root's descendants, never the root itself. This cast only runs after every
      // earlier lookup has succeeded. A root of another class then fails with a
      // ClassCastException, not the missing-view message.
      TpSuche titelsucherootview = (TpSuche) rootView;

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
      // The last lookup. Reaching the return below means every required child was present and of
      // an assignable type.
      SwitchableViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Casts rootView to TpSuche again for the private root field. It is the same object as
      // titelsucherootview, so getRoot and that field always agree.
      return new TitelsuchelayoutBinding((TpSuche) rootView, bpmCaptionText, bpmbackground,
          bpmbislabel, bpmbisseekbar, bpmbistextview, bpmvonlabel, bpmvonseekbar, bpmvontextview,
          dauerCaptionText, dauerbackground, dauerbislabel, dauerbisseekbar, dauerbistextview,
          dauervonlabel, dauervonseekbar, dauervontextview, eingestellt30tagecheckbox,
          eingestellt60tagecheckbox, eingestelltCaptionText, eingestelltallecheckbox,
          eingestelltbackground, fahrtechnikCaptionText, fahrtechnikbackground, fahrtechnikpicker,
          fromuserCaptionText, fromuserEditText, fromuserbackground, mindestMarkerBackground,
          mindestMarkerCaptionText, mindestMarkerSeekbar, mindestMarkerTextview,
          songalbumCaptionText, songalbumEditText, songalbumbackground, songinterpretCaptionText,
          songinterpretEditText, songinterpretbackground, songtitelCaptionText,
          songtitelEditText, songtitelbackground, startesuchebtn, suchecaptiontextview,
          titelsucherootview, tpimportlistview, tpimportlistviewlayout, tpladenbtn,
          tpsucheexportbtn, viewpager);
    }
    // Reached only through a break. It turns the numeric id into its resource name so the message
    // names the view that is missing, not an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view becomes an unchecked NullPointerException, so a layout that lacks any
    // required id fails on the first bind instead of causing null dereferences later through the
    // @NonNull fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
