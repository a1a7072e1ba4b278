/*
 * Gives typed, final references to the views of the playermain layout, so screen code can reach
 * each widget without its own findViewById calls. Both inflate overloads end in bind. bind looks
 * up every id below the given root, wraps the two included subtrees in LoginBinding and
 * MainscreenmenuBinding, and passes all results to the private constructor. Views declared
 * @NonNull are required: the first one bind cannot find stops the lookup and ends in a
 * NullPointerException that names its resource id. Views declared @Nullable are looked up without
 * a check and stay null when the layout in use lacks them. Once built, a binding holds no other
 * state, and its fields never change.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.view.KeyboardEditText;
import de.telnedor.coachyyplayer.view.PlaylistListview;
import de.telnedor.coachyyplayer.view.RingView;
import de.telnedor.coachyyplayer.view.SectionView;
import de.telnedor.coachyyplayer.view.SwitchableViewPager;
import de.telnedor.coachyyplayer.view.TelepromptView;

import waveformview.WaveformView;

/**
 * Instances come only from bind, since the constructor is private. Callers use inflate when they
 * need the layout created, or bind when they already hold an inflated root. Every view field is
 * public and final, so callers read views directly rather than through getters.
 */
public final class PlayermainBinding implements ViewBinding {
  /**
   * Same object as mainscreenroot, because bind casts the root it receives and passes it for both.
   * It is kept private and exposed through getRoot to satisfy ViewBinding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button abkuerzungen;

  /**
   * Typed as plain View, so only View methods are available here without a cast, and bind accepts
   * any view class under this id.
   */
  @NonNull
  public final View alphaView;

  @NonNull
  public final View alphaView2;

  @NonNull
  public final TextView anzahlmarkertextview;

  @NonNull
  public final TextView artistTextview;

  @NonNull
  public final TextView audiocodectextview;

  @NonNull
  public final TextView beispieltext;

  @NonNull
  public final CheckBox bildschirmschonercheckbox;

  @NonNull
  public final View bottomview;

  /**
   * May be null: bind looks it up with no check, so a layout without this id still binds. Test it
   * before each use, unlike bottomview above, whose absence stops bind.
   */
  @Nullable
  public final View bottomview2;

  /**
   * A RingView from this app's view package. bind's typed lookup requires the view under this id
   * to be of that class or a subclass of it.
   */
  @NonNull
  public final RingView bpmRingview;

  @NonNull
  public final TextView bpmTextview;

  @NonNull
  public final View center;

  /**
   * Optional: bind stores null when the id is missing. The same holds separately for
   * neuenachricht, neuenachrichttext, newslayout and newspopupbackground. bind never checks that
   * these appear together, so each needs its own null test.
   */
  @Nullable
  public final ImageView closenewspopup;

  /**
   * Optional, while coachyyplayerversion just below is required. A layout may drop this text and
   * still bind, but it may not drop coachyyplayerversion.
   */
  @Nullable
  public final TextView coachyyplayer;

  @NonNull
  public final TextView coachyyplayerversion;

  @NonNull
  public final TextView currentTitleTextview;

  @NonNull
  public final CheckBox detectBpm;

  @NonNull
  public final SeekBar fadeoutseekbar;

  /**
   * Typed as plain View, so adding children or reading layout-specific state needs a cast first.
   */
  @NonNull
  public final View fadeouttimelayout;

  @NonNull
  public final TextView fadeouttimetextview;

  @NonNull
  public final TextView fahrtechnikTextview;

  @NonNull
  public final ImageView infoicon;

  @NonNull
  public final TextView kommentarTextview;

  /**
   * Holds a LoginBinding built from the view with id loginroot2, not that view itself. Reach the
   * included layout's widgets through this binding's own fields.
   */
  @NonNull
  public final LoginBinding loginroot2;

  /**
   * Not found by id: bind fills it by casting the root it was given, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout mainscreenroot;

  /**
   * SwitchableViewPager from this app. If another class sits under this id, the typed lookup fails
   * with a cast error rather than the missing-view error.
   */
  @NonNull
  public final SwitchableViewPager menuviewpager2;

  /**
   * The RadioButtons nachrichtenalle30tage, nachrichtengarnicht and nachrichtenwoechentlich are
   * bound as separate fields. The binding adds no grouping, so any one-of-three checking comes
   * from the layout, not from here.
   */
  @NonNull
  public final RadioButton nachrichtenalle30tage;

  @NonNull
  public final RadioButton nachrichtengarnicht;

  @NonNull
  public final RadioButton nachrichtenwoechentlich;

  @Nullable
  public final TextView neuenachricht;

  @Nullable
  public final TextView neuenachrichttext;

  @Nullable
  public final RelativeLayout newslayout;

  @Nullable
  public final View newspopupbackground;

  @NonNull
  public final TextView nextTrackArtist;

  @NonNull
  public final TextView nextTrackBpm;

  @NonNull
  public final ImageView nextTrackBtn;

  @NonNull
  public final TextView nextTrackLaenge;

  @NonNull
  public final RelativeLayout nextTrackLayout;

  @NonNull
  public final View nextTrackLayoutTop;

  @NonNull
  public final TextView nextTrackTitle;

  @NonNull
  public final View padding1;

  /**
   * Optional, whereas padding1 above is required; bind stores null here when the id is absent.
   */
  @Nullable
  public final View padding2;

  @NonNull
  public final ImageView pauseBtn;

  @NonNull
  public final ImageView pauseTimerBtn;

  @NonNull
  public final RelativeLayout playlistListLayout;

  @NonNull
  public final TextView playlistNameView;

  @NonNull
  public final TextView playlistsButton;

  /**
   * PlaylistListview from this app's view package, required and cast to that class by bind's
   * lookup.
   */
  @NonNull
  public final PlaylistListview playlistviewnew;

  @NonNull
  public final ImageView prevTrackBtn;

  @NonNull
  public final View progressTouchRegognizer;

  @NonNull
  public final View progressView;

  @NonNull
  public final LinearLayout progressViewLayout;

  @NonNull
  public final CheckBox pulszonen;

  @NonNull
  public final TextView relaxPowerTextview;

  @NonNull
  public final TextView remainingTime;

  /**
   * Optional container. bind stores null when the layout has no rightpartroot, so code that places
   * views in it must check first.
   */
  @Nullable
  public final RelativeLayout rightpartroot;

  @NonNull
  public final TextView runningTime;

  @NonNull
  public final TextView satzTextview;

  @NonNull
  public final LinearLayout schriftlayout;

  @NonNull
  public final SeekBar schriftseekbar;

  @NonNull
  public final TextView schrifttextview;

  @NonNull
  public final SectionView sectionview;

  @NonNull
  public final TextView selectspotifyplayertextview;

  @NonNull
  public final ListView selecttplistview;

  @NonNull
  public final LinearLayout settingslinearlayout;

  /**
   * Optional, although settingslinearlayout above is required. With this ScrollView absent,
   * settingslinearlayout is still bound on its own.
   */
  @Nullable
  public final ScrollView settingsscrollview;

  @NonNull
  public final CheckBox showMehrereTP;

  @NonNull
  public final CheckBox showNachrichtenCheckbox;

  @NonNull
  public final TextView showNachrichtenTextView;

  @NonNull
  public final ImageView showSongsInPlaylistBtn;

  @NonNull
  public final RelativeLayout showSongsInPlaylistLayout;

  @NonNull
  public final ListView showSongsInPlaylistList;

  @NonNull
  public final CheckBox showWaveformCheckbox;

  @NonNull
  public final CheckBox singlePlay;

  /**
   * Optional ImageView; it is null when the layout lacks slideBtn.
   */
  @Nullable
  public final ImageView slideBtn;

  /**
   * Typed as plain View, so bind accepts any view class under this id, and click handling uses
   * only View's own listeners.
   */
  @NonNull
  public final View songmenubtn;

  @NonNull
  public final View splitline1;

  @NonNull
  public final RadioButton spotifyextern;

  @NonNull
  public final RadioButton spotifyintern;

  @NonNull
  public final RadioButton spotifyinternpitch;

  @NonNull
  public final ImageView startBtn;

  @NonNull
  public final ImageView startTimerBtn;

  @NonNull
  public final ImageView stopBtn;

  @NonNull
  public final ImageView stopTimerBtn;

  @NonNull
  public final ImageView taptarget;

  @NonNull
  public final RelativeLayout telepromptLayout;

  @NonNull
  public final TextView telepromptPruefenBtn;

  @NonNull
  public final TextView telepromptSchliessenBtn;

  /**
   * KeyboardEditText from this app. tptag2edittext below has the same type and is bound
   * independently.
   */
  @NonNull
  public final KeyboardEditText telepromptedittext;

  @NonNull
  public final TelepromptView telepromptview;

  /**
   * timer1, timer2 and timer3 are three separate required LinearLayouts. bind stops at the first
   * of them that is missing, in that order.
   */
  @NonNull
  public final LinearLayout timer1;

  @NonNull
  public final LinearLayout timer2;

  @NonNull
  public final LinearLayout timer3;

  @NonNull
  public final RelativeLayout timerLayout;

  @NonNull
  public final LinearLayout timerLinearLayout;

  /**
   * Holds a MainscreenmenuBinding built from the view with id timerModeLayout, not the view
   * itself, so its children are reached through that binding.
   */
  @NonNull
  public final MainscreenmenuBinding timerModeLayout;

  @NonNull
  public final TextView timerSchliessenBtn;

  @NonNull
  public final TextView timerTimeTextview;

  @NonNull
  public final CheckBox timestampsCheckbox;

  @NonNull
  public final ScrollView tphelpscrollview;

  @NonNull
  public final TextView tphelptextview;

  @NonNull
  public final TextView tpnametextview;

  @NonNull
  public final ImageView tpselect;

  @NonNull
  public final ImageView tpselectplus;

  @NonNull
  public final KeyboardEditText tptag2edittext;

  @NonNull
  public final TextView tptag2textview;

  @NonNull
  public final TextView trackLenTextview;

  /**
   * Optional Button; it is null when the layout has no tutorial id.
   */
  @Nullable
  public final Button tutorial;

  @NonNull
  public final RadioButton usealternativecodec;

  @NonNull
  public final RadioButton useandroidplayer;

  @NonNull
  public final RadioButton usespuerpowered;

  @NonNull
  public final SeekBar volumeSlider;

  @NonNull
  public final RelativeLayout volumeSliderLayout;

  @NonNull
  public final ImageView volumedownimg;

  @NonNull
  public final ImageView volumeupimg;

  /**
   * WaveformView from the waveformview package rather than this app's view package. bind requires
   * it and casts to that class.
   */
  @NonNull
  public final WaveformView waveformview;

  /**
   * Required FrameLayout and the last one bind looks up, so a binding exists only after this final
   * check passes.
   */
  @NonNull
  public final FrameLayout yourstuffhere;

  /**
   * Only bind calls this constructor. It stores each argument without checking it, so nullness
   * rests entirely on bind's checks, and parameter order is the only link between bind's arguments
   * and the fields.
   */
  private PlayermainBinding(@NonNull RelativeLayout rootView, @NonNull Button abkuerzungen,
      @NonNull View alphaView, @NonNull View alphaView2, @NonNull TextView anzahlmarkertextview,
      @NonNull TextView artistTextview, @NonNull TextView audiocodectextview,
      @NonNull TextView beispieltext, @NonNull CheckBox bildschirmschonercheckbox,
      @NonNull View bottomview, @Nullable View bottomview2, @NonNull RingView bpmRingview,
      @NonNull TextView bpmTextview, @NonNull View center, @Nullable ImageView closenewspopup,
      @Nullable TextView coachyyplayer, @NonNull TextView coachyyplayerversion,
      @NonNull TextView currentTitleTextview, @NonNull CheckBox detectBpm,
      @NonNull SeekBar fadeoutseekbar, @NonNull View fadeouttimelayout,
      @NonNull TextView fadeouttimetextview, @NonNull TextView fahrtechnikTextview,
      @NonNull ImageView infoicon, @NonNull TextView kommentarTextview,
      @NonNull LoginBinding loginroot2, @NonNull RelativeLayout mainscreenroot,
      @NonNull SwitchableViewPager menuviewpager2, @NonNull RadioButton nachrichtenalle30tage,
      @NonNull RadioButton nachrichtengarnicht, @NonNull RadioButton nachrichtenwoechentlich,
      @Nullable TextView neuenachricht, @Nullable TextView neuenachrichttext,
      @Nullable RelativeLayout newslayout, @Nullable View newspopupbackground,
      @NonNull TextView nextTrackArtist, @NonNull TextView nextTrackBpm,
      @NonNull ImageView nextTrackBtn, @NonNull TextView nextTrackLaenge,
      @NonNull RelativeLayout nextTrackLayout, @NonNull View nextTrackLayoutTop,
      @NonNull TextView nextTrackTitle, @NonNull View padding1, @Nullable View padding2,
      @NonNull ImageView pauseBtn, @NonNull ImageView pauseTimerBtn,
      @NonNull RelativeLayout playlistListLayout, @NonNull TextView playlistNameView,
      @NonNull TextView playlistsButton, @NonNull PlaylistListview playlistviewnew,
      @NonNull ImageView prevTrackBtn, @NonNull View progressTouchRegognizer,
      @NonNull View progressView, @NonNull LinearLayout progressViewLayout,
      @NonNull CheckBox pulszonen, @NonNull TextView relaxPowerTextview,
      @NonNull TextView remainingTime, @Nullable RelativeLayout rightpartroot,
      @NonNull TextView runningTime, @NonNull TextView satzTextview,
      @NonNull LinearLayout schriftlayout, @NonNull SeekBar schriftseekbar,
      @NonNull TextView schrifttextview, @NonNull SectionView sectionview,
      @NonNull TextView selectspotifyplayertextview, @NonNull ListView selecttplistview,
      @NonNull LinearLayout settingslinearlayout, @Nullable ScrollView settingsscrollview,
      @NonNull CheckBox showMehrereTP, @NonNull CheckBox showNachrichtenCheckbox,
      @NonNull TextView showNachrichtenTextView, @NonNull ImageView showSongsInPlaylistBtn,
      @NonNull RelativeLayout showSongsInPlaylistLayout, @NonNull ListView showSongsInPlaylistList,
      @NonNull CheckBox showWaveformCheckbox, @NonNull CheckBox singlePlay,
      @Nullable ImageView slideBtn, @NonNull View songmenubtn, @NonNull View splitline1,
      @NonNull RadioButton spotifyextern, @NonNull RadioButton spotifyintern,
      @NonNull RadioButton spotifyinternpitch, @NonNull ImageView startBtn,
      @NonNull ImageView startTimerBtn, @NonNull ImageView stopBtn, @NonNull ImageView stopTimerBtn,
      @NonNull ImageView taptarget, @NonNull RelativeLayout telepromptLayout,
      @NonNull TextView telepromptPruefenBtn, @NonNull TextView telepromptSchliessenBtn,
      @NonNull KeyboardEditText telepromptedittext, @NonNull TelepromptView telepromptview,
      @NonNull LinearLayout timer1, @NonNull LinearLayout timer2, @NonNull LinearLayout timer3,
      @NonNull RelativeLayout timerLayout, @NonNull LinearLayout timerLinearLayout,
      @NonNull MainscreenmenuBinding timerModeLayout, @NonNull TextView timerSchliessenBtn,
      @NonNull TextView timerTimeTextview, @NonNull CheckBox timestampsCheckbox,
      @NonNull ScrollView tphelpscrollview, @NonNull TextView tphelptextview,
      @NonNull TextView tpnametextview, @NonNull ImageView tpselect, @NonNull ImageView tpselectplus,
      @NonNull KeyboardEditText tptag2edittext, @NonNull TextView tptag2textview,
      @NonNull TextView trackLenTextview, @Nullable Button tutorial,
      @NonNull RadioButton usealternativecodec, @NonNull RadioButton useandroidplayer,
      @NonNull RadioButton usespuerpowered, @NonNull SeekBar volumeSlider,
      @NonNull RelativeLayout volumeSliderLayout, @NonNull ImageView volumedownimg,
      @NonNull ImageView volumeupimg, @NonNull WaveformView waveformview,
      @NonNull FrameLayout yourstuffhere) {
    // Assignments follow the parameter list one to one. Many neighbouring parameters share a type
    // such as TextView or View, so swapping two of them in bind's call would still compile and
    // would bind one view to the other's field.
    this.rootView = rootView;
    this.abkuerzungen = abkuerzungen;
    this.alphaView = alphaView;
    this.alphaView2 = alphaView2;
    this.anzahlmarkertextview = anzahlmarkertextview;
    this.artistTextview = artistTextview;
    this.audiocodectextview = audiocodectextview;
    this.beispieltext = beispieltext;
    this.bildschirmschonercheckbox = bildschirmschonercheckbox;
    this.bottomview = bottomview;
    // May store null, passed through from bind's unchecked lookup.
    this.bottomview2 = bottomview2;
    this.bpmRingview = bpmRingview;
    this.bpmTextview = bpmTextview;
    this.center = center;
    this.closenewspopup = closenewspopup;
    this.coachyyplayer = coachyyplayer;
    this.coachyyplayerversion = coachyyplayerversion;
    this.currentTitleTextview = currentTitleTextview;
    this.detectBpm = detectBpm;
    this.fadeoutseekbar = fadeoutseekbar;
    this.fadeouttimelayout = fadeouttimelayout;
    this.fadeouttimetextview = fadeouttimetextview;
    this.fahrtechnikTextview = fahrtechnikTextview;
    this.infoicon = infoicon;
    this.kommentarTextview = kommentarTextview;
    // Stores the wrapping binding that bind built, not the raw included view.
    this.loginroot2 = loginroot2;
    // Receives the same object as rootView, which was assigned at the top of this constructor.
    this.mainscreenroot = mainscreenroot;
    this.menuviewpager2 = menuviewpager2;
    this.nachrichtenalle30tage = nachrichtenalle30tage;
    this.nachrichtengarnicht = nachrichtengarnicht;
    this.nachrichtenwoechentlich = nachrichtenwoechentlich;
    this.neuenachricht = neuenachricht;
    this.neuenachrichttext = neuenachrichttext;
    this.newslayout = newslayout;
    this.newspopupbackground = newspopupbackground;
    this.nextTrackArtist = nextTrackArtist;
    this.nextTrackBpm = nextTrackBpm;
    this.nextTrackBtn = nextTrackBtn;
    this.nextTrackLaenge = nextTrackLaenge;
    this.nextTrackLayout = nextTrackLayout;
    this.nextTrackLayoutTop = nextTrackLayoutTop;
    this.nextTrackTitle = nextTrackTitle;
    this.padding1 = padding1;
    this.padding2 = padding2;
    this.pauseBtn = pauseBtn;
    this.pauseTimerBtn = pauseTimerBtn;
    this.playlistListLayout = playlistListLayout;
    this.playlistNameView = playlistNameView;
    this.playlistsButton = playlistsButton;
    this.playlistviewnew = playlistviewnew;
    this.prevTrackBtn = prevTrackBtn;
    this.progressTouchRegognizer = progressTouchRegognizer;
    this.progressView = progressView;
    this.progressViewLayout = progressViewLayout;
    this.pulszonen = pulszonen;
    this.relaxPowerTextview = relaxPowerTextview;
    this.remainingTime = remainingTime;
    this.rightpartroot = rightpartroot;
    this.runningTime = runningTime;
    this.satzTextview = satzTextview;
    this.schriftlayout = schriftlayout;
    this.schriftseekbar = schriftseekbar;
    this.schrifttextview = schrifttextview;
    this.sectionview = sectionview;
    this.selectspotifyplayertextview = selectspotifyplayertextview;
    this.selecttplistview = selecttplistview;
    this.settingslinearlayout = settingslinearlayout;
    this.settingsscrollview = settingsscrollview;
    this.showMehrereTP = showMehrereTP;
    this.showNachrichtenCheckbox = showNachrichtenCheckbox;
    this.showNachrichtenTextView = showNachrichtenTextView;
    this.showSongsInPlaylistBtn = showSongsInPlaylistBtn;
    this.showSongsInPlaylistLayout = showSongsInPlaylistLayout;
    this.showSongsInPlaylistList = showSongsInPlaylistList;
    this.showWaveformCheckbox = showWaveformCheckbox;
    this.singlePlay = singlePlay;
    this.slideBtn = slideBtn;
    this.songmenubtn = songmenubtn;
    this.splitline1 = splitline1;
    this.spotifyextern = spotifyextern;
    this.spotifyintern = spotifyintern;
    this.spotifyinternpitch = spotifyinternpitch;
    this.startBtn = startBtn;
    this.startTimerBtn = startTimerBtn;
    this.stopBtn = stopBtn;
    this.stopTimerBtn = stopTimerBtn;
    this.taptarget = taptarget;
    this.telepromptLayout = telepromptLayout;
    this.telepromptPruefenBtn = telepromptPruefenBtn;
    this.telepromptSchliessenBtn = telepromptSchliessenBtn;
    this.telepromptedittext = telepromptedittext;
    this.telepromptview = telepromptview;
    this.timer1 = timer1;
    this.timer2 = timer2;
    this.timer3 = timer3;
    this.timerLayout = timerLayout;
    this.timerLinearLayout = timerLinearLayout;
    // Stores the MainscreenmenuBinding built in bind, not the raw timerModeLayout view.
    this.timerModeLayout = timerModeLayout;
    this.timerSchliessenBtn = timerSchliessenBtn;
    this.timerTimeTextview = timerTimeTextview;
    this.timestampsCheckbox = timestampsCheckbox;
    this.tphelpscrollview = tphelpscrollview;
    this.tphelptextview = tphelptextview;
    this.tpnametextview = tpnametextview;
    this.tpselect = tpselect;
    this.tpselectplus = tpselectplus;
    this.tptag2edittext = tptag2edittext;
    this.tptag2textview = tptag2textview;
    this.trackLenTextview = trackLenTextview;
    this.tutorial = tutorial;
    this.usealternativecodec = usealternativecodec;
    this.useandroidplayer = useandroidplayer;
    this.usespuerpowered = usespuerpowered;
    this.volumeSlider = volumeSlider;
    this.volumeSliderLayout = volumeSliderLayout;
    this.volumedownimg = volumedownimg;
    this.volumeupimg = volumeupimg;
    this.waveformview = waveformview;
    // Last assignment. The constructor does no other work, so a binding is only a set of
    // references and does not change the views it holds.
    this.yourstuffhere = yourstuffhere;
  }

  /**
   * Required by the ViewBinding interface.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the private root, which is the very RelativeLayout that bind received.
    return rootView;
  }

  /**
   * Creates the layout with no parent and leaves it unattached.
   */
  @NonNull
  public static PlayermainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot turn the root's XML layout attributes into
    // LayoutParams, so the caller must set or supply them when adding the root to a container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates playermain and binds it, optionally adding the root to parent. Callers passing true
   * must also pass a non-null parent, or parent.addView throws NullPointerException before bind
   * runs.
   */
  @NonNull
  public static PlayermainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. parent is still passed, so the root
    // gets LayoutParams generated by that parent, and the call returns the inflated root instead
    // of parent, which is what bind needs.
    View root = inflater.inflate(R.layout.playermain, parent, false);
    // Attachment is done by hand after inflation, so the root joins parent as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is missing, the exception is thrown while
    // the root is already a child of parent.
    return bind(root);
  }

  /**
   * Binds an already inflated root. rootView must be a RelativeLayout; otherwise the cast that
   * fills mainscreenroot throws ClassCastException once the lookups before it have passed.
   */
  @NonNull
  public static PlayermainBinding bind(@NonNull View rootView) {
    // Holds the id of the required view being looked up. It is read after the block only when a
    // lookup fails, and each break comes right after id was set, so it always names the view that
    // was missing.
    int id;
    // Labeled block used as a jump target: each break leaves it and skips the return, so the code
    // after the block runs only for a missing required view. The label shares the name missingId
    // with the String declared after it, which Java allows because labels live in a separate
    // namespace.
    missingId: {
      // Lookups run in the same order as the fields, and the first required one that fails decides
      // the message. For example, if both pauseBtn and stopBtn are missing, the break after
      // pauseBtn fires first and the exception names pauseBtn.
      id = R.id.abkuerzungen;
      // ViewBindings.findChildViewById returns null when no view below rootView has the id. Its
      // result is cast to the declared variable type, so a view of another class under this id
      // ends in ClassCastException, not in the missing-view path.
      Button abkuerzungen = ViewBindings.findChildViewById(rootView, id);
      if (abkuerzungen == null) {
        break missingId;
      }

      // Assigned to a plain View, so any class under this id passes and only the null test
      // matters.
      id = R.id.alphaView;
      View alphaView = ViewBindings.findChildViewById(rootView, id);
      if (alphaView == null) {
        break missingId;
      }

      id = R.id.alphaView2;
      View alphaView2 = ViewBindings.findChildViewById(rootView, id);
      if (alphaView2 == null) {
        break missingId;
      }

      id = R.id.anzahlmarkertextview;
      TextView anzahlmarkertextview = ViewBindings.findChildViewById(rootView, id);
      if (anzahlmarkertextview == null) {
        break missingId;
      }

      id = R.id.artistTextview;
      TextView artistTextview = ViewBindings.findChildViewById(rootView, id);
      if (artistTextview == null) {
        break missingId;
      }

      id = R.id.audiocodectextview;
      TextView audiocodectextview = ViewBindings.findChildViewById(rootView, id);
      if (audiocodectextview == null) {
        break missingId;
      }

      id = R.id.beispieltext;
      TextView beispieltext = ViewBindings.findChildViewById(rootView, id);
      if (beispieltext == null) {
        break missingId;
      }

      id = R.id.bildschirmschonercheckbox;
      CheckBox bildschirmschonercheckbox = ViewBindings.findChildViewById(rootView, id);
      if (bildschirmschonercheckbox == null) {
        break missingId;
      }

      // bottomview is required here, while the next lookup, for bottomview2, is not.
      id = R.id.bottomview;
      View bottomview = ViewBindings.findChildViewById(rootView, id);
      if (bottomview == null) {
        break missingId;
      }

      // Optional lookup: it neither sets id nor breaks, so a missing bottomview2 is bound as null
      // and can never appear in the exception message.
      View bottomview2 = ViewBindings.findChildViewById(rootView, R.id.bottomview2);

      id = R.id.bpmRingview;
      // The typed lookup casts to this app's RingView, so the layout must use that class under
      // this id.
      RingView bpmRingview = ViewBindings.findChildViewById(rootView, id);
      if (bpmRingview == null) {
        break missingId;
      }

      id = R.id.bpmTextview;
      TextView bpmTextview = ViewBindings.findChildViewById(rootView, id);
      if (bpmTextview == null) {
        break missingId;
      }

      id = R.id.center;
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      // Optional like bottomview2; a null here does not stop bind.
      ImageView closenewspopup = ViewBindings.findChildViewById(rootView, R.id.closenewspopup);

      // Optional, unlike coachyyplayerversion, which is looked up next.
      TextView coachyyplayer = ViewBindings.findChildViewById(rootView, R.id.coachyyplayer);

      id = R.id.coachyyplayerversion;
      TextView coachyyplayerversion = ViewBindings.findChildViewById(rootView, id);
      if (coachyyplayerversion == null) {
        break missingId;
      }

      id = R.id.currentTitleTextview;
      TextView currentTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (currentTitleTextview == null) {
        break missingId;
      }

      id = R.id.detectBpm;
      CheckBox detectBpm = ViewBindings.findChildViewById(rootView, id);
      if (detectBpm == null) {
        break missingId;
      }

      id = R.id.fadeoutseekbar;
      SeekBar fadeoutseekbar = ViewBindings.findChildViewById(rootView, id);
      if (fadeoutseekbar == null) {
        break missingId;
      }

      id = R.id.fadeouttimelayout;
      View fadeouttimelayout = ViewBindings.findChildViewById(rootView, id);
      if (fadeouttimelayout == null) {
        break missingId;
      }

      id = R.id.fadeouttimetextview;
      TextView fadeouttimetextview = ViewBindings.findChildViewById(rootView, id);
      if (fadeouttimetextview == null) {
        break missingId;
      }

      id = R.id.fahrtechnikTextview;
      TextView fahrtechnikTextview = ViewBindings.findChildViewById(rootView, id);
      if (fahrtechnikTextview == null) {
        break missingId;
      }

      id = R.id.infoicon;
      ImageView infoicon = ViewBindings.findChildViewById(rootView, id);
      if (infoicon == null) {
        break missingId;
      }

      id = R.id.kommentarTextview;
      TextView kommentarTextview = ViewBindings.findChildViewById(rootView, id);
      if (kommentarTextview == null) {
        break missingId;
      }

      // The include root is fetched as a plain View because it is wrapped in a binding of its own
      // below.
      id = R.id.loginroot2;
      View loginroot2 = ViewBindings.findChildViewById(rootView, id);
      if (loginroot2 == null) {
        break missingId;
      }
      // Runs only after the null test above, so LoginBinding.bind always receives a view. The
      // field later stores this binding instead of the raw view.
      LoginBinding binding_loginroot2 = LoginBinding.bind(loginroot2);

      // Taken from the root itself rather than looked up, since a lookup searches only below the
      // root. No null test is needed because rootView is the argument.
      RelativeLayout mainscreenroot = (RelativeLayout) rootView;

      id = R.id.menuviewpager2;
      // SwitchableViewPager from this app, required and cast by the typed lookup.
      SwitchableViewPager menuviewpager2 = ViewBindings.findChildViewById(rootView, id);
      if (menuviewpager2 == null) {
        break missingId;
      }

      // Each of the three RadioButtons below is required, so a layout missing any one of them
      // fails here even if the other two exist.
      id = R.id.nachrichtenalle30tage;
      RadioButton nachrichtenalle30tage = ViewBindings.findChildViewById(rootView, id);
      if (nachrichtenalle30tage == null) {
        break missingId;
      }

      id = R.id.nachrichtengarnicht;
      RadioButton nachrichtengarnicht = ViewBindings.findChildViewById(rootView, id);
      if (nachrichtengarnicht == null) {
        break missingId;
      }

      id = R.id.nachrichtenwoechentlich;
      RadioButton nachrichtenwoechentlich = ViewBindings.findChildViewById(rootView, id);
      if (nachrichtenwoechentlich == null) {
        break missingId;
      }

      // The four lookups from here on are optional and independent: any subset may be null, and
      // none of them can trigger the exception.
      TextView neuenachricht = ViewBindings.findChildViewById(rootView, R.id.neuenachricht);

      TextView neuenachrichttext = ViewBindings.findChildViewById(rootView, R.id.neuenachrichttext);

      RelativeLayout newslayout = ViewBindings.findChildViewById(rootView, R.id.newslayout);

      View newspopupbackground = ViewBindings.findChildViewById(rootView, R.id.newspopupbackground);

      id = R.id.nextTrackArtist;
      TextView nextTrackArtist = ViewBindings.findChildViewById(rootView, id);
      if (nextTrackArtist == null) {
        break missingId;
      }

      id = R.id.nextTrackBpm;
      TextView nextTrackBpm = ViewBindings.findChildViewById(rootView, id);
      if (nextTrackBpm == null) {
        break missingId;
      }

      id = R.id.nextTrackBtn;
      ImageView nextTrackBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextTrackBtn == null) {
        break missingId;
      }

      id = R.id.nextTrackLaenge;
      TextView nextTrackLaenge = ViewBindings.findChildViewById(rootView, id);
      if (nextTrackLaenge == null) {
        break missingId;
      }

      id = R.id.nextTrackLayout;
      RelativeLayout nextTrackLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextTrackLayout == null) {
        break missingId;
      }

      id = R.id.nextTrackLayoutTop;
      View nextTrackLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (nextTrackLayoutTop == null) {
        break missingId;
      }

      id = R.id.nextTrackTitle;
      TextView nextTrackTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextTrackTitle == null) {
        break missingId;
      }

      // padding1 is required; padding2, right after it, is optional.
      id = R.id.padding1;
      View padding1 = ViewBindings.findChildViewById(rootView, id);
      if (padding1 == null) {
        break missingId;
      }

      // Optional, stored as null when absent.
      View padding2 = ViewBindings.findChildViewById(rootView, R.id.padding2);

      id = R.id.pauseBtn;
      ImageView pauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (pauseBtn == null) {
        break missingId;
      }

      id = R.id.pauseTimerBtn;
      ImageView pauseTimerBtn = ViewBindings.findChildViewById(rootView, id);
      if (pauseTimerBtn == null) {
        break missingId;
      }

      id = R.id.playlistListLayout;
      RelativeLayout playlistListLayout = ViewBindings.findChildViewById(rootView, id);
      if (playlistListLayout == null) {
        break missingId;
      }

      id = R.id.playlistNameView;
      TextView playlistNameView = ViewBindings.findChildViewById(rootView, id);
      if (playlistNameView == null) {
        break missingId;
      }

      id = R.id.playlistsButton;
      TextView playlistsButton = ViewBindings.findChildViewById(rootView, id);
      if (playlistsButton == null) {
        break missingId;
      }

      id = R.id.playlistviewnew;
      // Custom PlaylistListview, required and cast by the typed lookup.
      PlaylistListview playlistviewnew = ViewBindings.findChildViewById(rootView, id);
      if (playlistviewnew == null) {
        break missingId;
      }

      id = R.id.prevTrackBtn;
      ImageView prevTrackBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevTrackBtn == null) {
        break missingId;
      }

      id = R.id.progressTouchRegognizer;
      View progressTouchRegognizer = ViewBindings.findChildViewById(rootView, id);
      if (progressTouchRegognizer == null) {
        break missingId;
      }

      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.progressViewLayout;
      LinearLayout progressViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressViewLayout == null) {
        break missingId;
      }

      id = R.id.pulszonen;
      CheckBox pulszonen = ViewBindings.findChildViewById(rootView, id);
      if (pulszonen == null) {
        break missingId;
      }

      id = R.id.relaxPowerTextview;
      TextView relaxPowerTextview = ViewBindings.findChildViewById(rootView, id);
      if (relaxPowerTextview == null) {
        break missingId;
      }

      id = R.id.remainingTime;
      TextView remainingTime = ViewBindings.findChildViewById(rootView, id);
      if (remainingTime == null) {
        break missingId;
      }

      // Optional container, bound as null when the layout has no rightpartroot.
      RelativeLayout rightpartroot = ViewBindings.findChildViewById(rootView, R.id.rightpartroot);

      id = R.id.runningTime;
      TextView runningTime = ViewBindings.findChildViewById(rootView, id);
      if (runningTime == null) {
        break missingId;
      }

      id = R.id.satzTextview;
      TextView satzTextview = ViewBindings.findChildViewById(rootView, id);
      if (satzTextview == null) {
        break missingId;
      }

      id = R.id.schriftlayout;
      LinearLayout schriftlayout = ViewBindings.findChildViewById(rootView, id);
      if (schriftlayout == null) {
        break missingId;
      }

      id = R.id.schriftseekbar;
      SeekBar schriftseekbar = ViewBindings.findChildViewById(rootView, id);
      if (schriftseekbar == null) {
        break missingId;
      }

      id = R.id.schrifttextview;
      TextView schrifttextview = ViewBindings.findChildViewById(rootView, id);
      if (schrifttextview == null) {
        break missingId;
      }

      id = R.id.sectionview;
      SectionView sectionview = ViewBindings.findChildViewById(rootView, id);
      if (sectionview == null) {
        break missingId;
      }

      id = R.id.selectspotifyplayertextview;
      TextView selectspotifyplayertextview = ViewBindings.findChildViewById(rootView, id);
      if (selectspotifyplayertextview == null) {
        break missingId;
      }

      id = R.id.selecttplistview;
      ListView selecttplistview = ViewBindings.findChildViewById(rootView, id);
      if (selecttplistview == null) {
        break missingId;
      }

      id = R.id.settingslinearlayout;
      LinearLayout settingslinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (settingslinearlayout == null) {
        break missingId;
      }

      // Optional. settingslinearlayout was already required above, so this ScrollView may be
      // absent while the LinearLayout is still present.
      ScrollView settingsscrollview = ViewBindings.findChildViewById(rootView, R.id.settingsscrollview);

      id = R.id.showMehrereTP;
      CheckBox showMehrereTP = ViewBindings.findChildViewById(rootView, id);
      if (showMehrereTP == null) {
        break missingId;
      }

      id = R.id.showNachrichtenCheckbox;
      CheckBox showNachrichtenCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showNachrichtenCheckbox == null) {
        break missingId;
      }

      id = R.id.showNachrichtenTextView;
      TextView showNachrichtenTextView = ViewBindings.findChildViewById(rootView, id);
      if (showNachrichtenTextView == null) {
        break missingId;
      }

      id = R.id.showSongsInPlaylistBtn;
      ImageView showSongsInPlaylistBtn = ViewBindings.findChildViewById(rootView, id);
      if (showSongsInPlaylistBtn == null) {
        break missingId;
      }

      id = R.id.showSongsInPlaylistLayout;
      RelativeLayout showSongsInPlaylistLayout = ViewBindings.findChildViewById(rootView, id);
      if (showSongsInPlaylistLayout == null) {
        break missingId;
      }

      id = R.id.showSongsInPlaylistList;
      ListView showSongsInPlaylistList = ViewBindings.findChildViewById(rootView, id);
      if (showSongsInPlaylistList == null) {
        break missingId;
      }

      id = R.id.showWaveformCheckbox;
      CheckBox showWaveformCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showWaveformCheckbox == null) {
        break missingId;
      }

      id = R.id.singlePlay;
      CheckBox singlePlay = ViewBindings.findChildViewById(rootView, id);
      if (singlePlay == null) {
        break missingId;
      }

      // Optional ImageView; a missing slideBtn leaves the field null.
      ImageView slideBtn = ViewBindings.findChildViewById(rootView, R.id.slideBtn);

      id = R.id.songmenubtn;
      View songmenubtn = ViewBindings.findChildViewById(rootView, id);
      if (songmenubtn == null) {
        break missingId;
      }

      id = R.id.splitline1;
      View splitline1 = ViewBindings.findChildViewById(rootView, id);
      if (splitline1 == null) {
        break missingId;
      }

      id = R.id.spotifyextern;
      RadioButton spotifyextern = ViewBindings.findChildViewById(rootView, id);
      if (spotifyextern == null) {
        break missingId;
      }

      id = R.id.spotifyintern;
      RadioButton spotifyintern = ViewBindings.findChildViewById(rootView, id);
      if (spotifyintern == null) {
        break missingId;
      }

      id = R.id.spotifyinternpitch;
      RadioButton spotifyinternpitch = ViewBindings.findChildViewById(rootView, id);
      if (spotifyinternpitch == null) {
        break missingId;
      }

      id = R.id.startBtn;
      ImageView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.startTimerBtn;
      ImageView startTimerBtn = ViewBindings.findChildViewById(rootView, id);
      if (startTimerBtn == null) {
        break missingId;
      }

      id = R.id.stopBtn;
      ImageView stopBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopBtn == null) {
        break missingId;
      }

      id = R.id.stopTimerBtn;
      ImageView stopTimerBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopTimerBtn == null) {
        break missingId;
      }

      id = R.id.taptarget;
      ImageView taptarget = ViewBindings.findChildViewById(rootView, id);
      if (taptarget == null) {
        break missingId;
      }

      id = R.id.telepromptLayout;
      RelativeLayout telepromptLayout = ViewBindings.findChildViewById(rootView, id);
      if (telepromptLayout == null) {
        break missingId;
      }

      id = R.id.telepromptPruefenBtn;
      TextView telepromptPruefenBtn = ViewBindings.findChildViewById(rootView, id);
      if (telepromptPruefenBtn == null) {
        break missingId;
      }

      id = R.id.telepromptSchliessenBtn;
      TextView telepromptSchliessenBtn = ViewBindings.findChildViewById(rootView, id);
      if (telepromptSchliessenBtn == null) {
        break missingId;
      }

      id = R.id.telepromptedittext;
      // Custom KeyboardEditText, required. The same class is looked up again for tptag2edittext.
      KeyboardEditText telepromptedittext = ViewBindings.findChildViewById(rootView, id);
      if (telepromptedittext == null) {
        break missingId;
      }

      id = R.id.telepromptview;
      TelepromptView telepromptview = ViewBindings.findChildViewById(rootView, id);
      if (telepromptview == null) {
        break missingId;
      }

      // timer1 to timer3 are checked in order, so when several are missing, the message names the
      // lowest-numbered one.
      id = R.id.timer1;
      LinearLayout timer1 = ViewBindings.findChildViewById(rootView, id);
      if (timer1 == null) {
        break missingId;
      }

      id = R.id.timer2;
      LinearLayout timer2 = ViewBindings.findChildViewById(rootView, id);
      if (timer2 == null) {
        break missingId;
      }

      id = R.id.timer3;
      LinearLayout timer3 = ViewBindings.findChildViewById(rootView, id);
      if (timer3 == null) {
        break missingId;
      }

      id = R.id.timerLayout;
      RelativeLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      id = R.id.timerLinearLayout;
      LinearLayout timerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLinearLayout == null) {
        break missingId;
      }

      id = R.id.timerModeLayout;
      // Fetched as a plain View and wrapped in a MainscreenmenuBinding just below, after its null
      // test.
      View timerModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerModeLayout == null) {
        break missingId;
      }
      // Runs only once the include root was found. The binding, not the raw view, goes to the
      // constructor.
      MainscreenmenuBinding binding_timerModeLayout = MainscreenmenuBinding.bind(timerModeLayout);

      id = R.id.timerSchliessenBtn;
      TextView timerSchliessenBtn = ViewBindings.findChildViewById(rootView, id);
      if (timerSchliessenBtn == null) {
        break missingId;
      }

      id = R.id.timerTimeTextview;
      TextView timerTimeTextview = ViewBindings.findChildViewById(rootView, id);
      if (timerTimeTextview == null) {
        break missingId;
      }

      id = R.id.timestampsCheckbox;
      CheckBox timestampsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (timestampsCheckbox == null) {
        break missingId;
      }

      id = R.id.tphelpscrollview;
      ScrollView tphelpscrollview = ViewBindings.findChildViewById(rootView, id);
      if (tphelpscrollview == null) {
        break missingId;
      }

      id = R.id.tphelptextview;
      TextView tphelptextview = ViewBindings.findChildViewById(rootView, id);
      if (tphelptextview == null) {
        break missingId;
      }

      id = R.id.tpnametextview;
      TextView tpnametextview = ViewBindings.findChildViewById(rootView, id);
      if (tpnametextview == null) {
        break missingId;
      }

      id = R.id.tpselect;
      ImageView tpselect = ViewBindings.findChildViewById(rootView, id);
      if (tpselect == null) {
        break missingId;
      }

      id = R.id.tpselectplus;
      ImageView tpselectplus = ViewBindings.findChildViewById(rootView, id);
      if (tpselectplus == null) {
        break missingId;
      }

      id = R.id.tptag2edittext;
      KeyboardEditText tptag2edittext = ViewBindings.findChildViewById(rootView, id);
      if (tptag2edittext == null) {
        break missingId;
      }

      id = R.id.tptag2textview;
      TextView tptag2textview = ViewBindings.findChildViewById(rootView, id);
      if (tptag2textview == null) {
        break missingId;
      }

      id = R.id.trackLenTextview;
      TextView trackLenTextview = ViewBindings.findChildViewById(rootView, id);
      if (trackLenTextview == null) {
        break missingId;
      }

      // Optional and the last unchecked lookup; a missing tutorial leaves the field null.
      Button tutorial = ViewBindings.findChildViewById(rootView, R.id.tutorial);

      id = R.id.usealternativecodec;
      RadioButton usealternativecodec = ViewBindings.findChildViewById(rootView, id);
      if (usealternativecodec == null) {
        break missingId;
      }

      id = R.id.useandroidplayer;
      RadioButton useandroidplayer = ViewBindings.findChildViewById(rootView, id);
      if (useandroidplayer == null) {
        break missingId;
      }

      id = R.id.usespuerpowered;
      RadioButton usespuerpowered = ViewBindings.findChildViewById(rootView, id);
      if (usespuerpowered == null) {
        break missingId;
      }

      id = R.id.volumeSlider;
      SeekBar volumeSlider = ViewBindings.findChildViewById(rootView, id);
      if (volumeSlider == null) {
        break missingId;
      }

      id = R.id.volumeSliderLayout;
      RelativeLayout volumeSliderLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeSliderLayout == null) {
        break missingId;
      }

      id = R.id.volumedownimg;
      ImageView volumedownimg = ViewBindings.findChildViewById(rootView, id);
      if (volumedownimg == null) {
        break missingId;
      }

      id = R.id.volumeupimg;
      ImageView volumeupimg = ViewBindings.findChildViewById(rootView, id);
      if (volumeupimg == null) {
        break missingId;
      }

      id = R.id.waveformview;
      // WaveformView from the waveformview package, required and cast by the typed lookup.
      WaveformView waveformview = ViewBindings.findChildViewById(rootView, id);
      if (waveformview == null) {
        break missingId;
      }

      // Final required lookup. Passing it means every required view was found, so the return below
      // always builds a complete binding.
      id = R.id.yourstuffhere;
      FrameLayout yourstuffhere = ViewBindings.findChildViewById(rootView, id);
      if (yourstuffhere == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order exactly. The root is cast to
      // RelativeLayout again for rootView. The two include bindings built above,
      // binding_loginroot2 and binding_timerModeLayout, are passed where their views would
      // otherwise go.
      return new PlayermainBinding((RelativeLayout) rootView, abkuerzungen, alphaView, alphaView2,
          anzahlmarkertextview, artistTextview, audiocodectextview, beispieltext,
          bildschirmschonercheckbox, bottomview, bottomview2, bpmRingview, bpmTextview, center,
          closenewspopup, coachyyplayer, coachyyplayerversion, currentTitleTextview, detectBpm,
          fadeoutseekbar, fadeouttimelayout, fadeouttimetextview, fahrtechnikTextview, infoicon,
          kommentarTextview, binding_loginroot2, mainscreenroot, menuviewpager2,
          nachrichtenalle30tage, nachrichtengarnicht, nachrichtenwoechentlich, neuenachricht,
          neuenachrichttext, newslayout, newspopupbackground, nextTrackArtist, nextTrackBpm,
          nextTrackBtn, nextTrackLaenge, nextTrackLayout, nextTrackLayoutTop, nextTrackTitle,
          padding1, padding2, pauseBtn, pauseTimerBtn, playlistListLayout, playlistNameView,
          playlistsButton, playlistviewnew, prevTrackBtn, progressTouchRegognizer, progressView,
          progressViewLayout, pulszonen, relaxPowerTextview, remainingTime, rightpartroot,
          runningTime, satzTextview, schriftlayout, schriftseekbar, schrifttextview, sectionview,
          selectspotifyplayertextview, selecttplistview, settingslinearlayout, settingsscrollview,
          showMehrereTP, showNachrichtenCheckbox, showNachrichtenTextView, showSongsInPlaylistBtn,
          showSongsInPlaylistLayout, showSongsInPlaylistList, showWaveformCheckbox, singlePlay,
          slideBtn, songmenubtn, splitline1, spotifyextern, spotifyintern, spotifyinternpitch,
          startBtn, startTimerBtn, stopBtn, stopTimerBtn, taptarget, telepromptLayout,
          telepromptPruefenBtn, telepromptSchliessenBtn, telepromptedittext, telepromptview, timer1,
          timer2, timer3, timerLayout, timerLinearLayout, binding_timerModeLayout,
          timerSchliessenBtn, timerTimeTextview, timestampsCheckbox, tphelpscrollview,
          tphelptextview, tpnametextview, tpselect, tpselectplus, tptag2edittext, tptag2textview,
          trackLenTextview, tutorial, usealternativecodec, useandroidplayer, usespuerpowered,
          volumeSlider, volumeSliderLayout, volumedownimg, volumeupimg, waveformview, yourstuffhere
          );
    }
    // Turns the failing id into its full resource name, in the form package:type/entry. For
    // example, a missing abkuerzungen gives "de.telnedor.coachyyplayer:id/abkuerzungen".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so every binding that bind returns has all required views.
    // String.concat appends the resource name to the fixed prefix; a missing pauseBtn, for
    // example, gives "Missing required view with ID: de.telnedor.coachyyplayer:id/pauseBtn".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
