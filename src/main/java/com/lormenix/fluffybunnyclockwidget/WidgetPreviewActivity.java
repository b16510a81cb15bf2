/*
 * Base screen for editing one widget's settings against a live preview. A WidgetPreviewPresenter
 * owns the settings object (widgetInfo) and the preview view. Setters write a value into those
 * settings or hand it to the presenter, then redraw through refreshPreview or resync the width.
 * resetSavedSettings takes a baseline copy of the settings; on pause saveSettingsChanged stores
 * the current settings, buildChangeList compares them with the baseline, and notifyChanges asks
 * only the affected parts of the widget to update. Subclasses supply the layout and may change the
 * presenter mode, whether the wallpaper is loaded, and whether pausing saves.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.ClockColor;
import unnamed.ClockColorManager;
import unnamed.ConfigStore;
import unnamed.DateFormatPatterns;
import unnamed.DialItem;
import unnamed.ResultCallback;
import unnamed.ScreenTracker;
import unnamed.TabletUtils;
import unnamed.UpdateTrigger;
import unnamed.WidgetKey;
import unnamed.WidgetRef;
import unnamed.WidgetRefList;
import unnamed.WidgetPreviewPresenter;
import unnamed.WidgetUtils;

public abstract class WidgetPreviewActivity extends SystemWallpaperActivity {

  /**
   * Set in initPresenter and kept across resumes; getSettings and the settings getters read
   * presenter.widgetInfo, so the presenter must exist before any of them is called.
   */
  protected WidgetPreviewPresenter presenter;

  @Override  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    TabletUtils.lockOrientation(this);

    setContentView(getLayoutId());

    // The wallpaper is loaded before the presenter is set up, and only when shouldCreateSettings
    // allows it; here it returns true.
    if (shouldCreateSettings()) { loadCurrentWallpaper(); }

    initPresenter();
  }

  private void initPresenter() {
    // initPresenter runs from both onCreate and onResume. The null check keeps a single presenter,
    // while attach and refresh repeat on each run. Each run also retakes the baseline snapshot, so
    // the baseline matches the settings as they are when the screen comes back.
    if (presenter == null) {
      presenter = new WidgetPreviewPresenter(getPresenterMode());
    }
    presenter.attach(findViewById(R.id.widget_imageview), this);
    presenter.refresh();

    resetSavedSettings();

    // Passes the presenter's settings object to the shared ConfigStore instance.
    ConfigStore.getInstance().setConfig(presenter.widgetInfo);
  }

  @Override
  protected void onResume() {
    super.onResume();

    initPresenter();
  }

  @Override
  protected void onPause() {
    super.onPause();

    // With the default isFinishOnPause of true, each pause saves the settings, sends the update
    // and retakes the baseline, all before the presenter is paused.
    if (isFinishOnPause()) { finishOrReset(); }

    presenter.pause();
  }

  protected void setTranslucentStatus() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  // layout used as the content view
  protected abstract int getLayoutId();

  protected AppSettings getSettings() {
    return presenter.widgetInfo;
  }

  public void setNameShown(boolean isEnabled) {
    applyNameShown(isEnabled, "");
  }

  protected void applyNameShown(boolean isEnabled, String widgetId) {
    presenter.setNameShown(isEnabled);
    presenter.syncWidth();
  }

  
  public boolean isNameShown() {
    return getSettings().isLabelDisplayOn();
  }

  
  public void setSaveAsDefaults(boolean enabled) {
    // Switches are stored as the strings "ON" and "OFF", and the matching is... getters read them
    // back as booleans.
    getSettings().setSaveAsDefaults(enabled ? "ON" : "OFF");
  }

  
  public boolean isSaveAsDefaults() {
    return getSettings().isSaveAsDefaultsOn();
  }
  
  public boolean isSecondHandShown() {
    return getSettings().isSecondHandOn();
  }
  
  public void setSecondHandShown(boolean enabled) {
    if (enabled) {
      getSettings().setSecondHand("ON");
      // INVISIBLE hides the content layout but keeps its space, so the screen does not shift. The
      // preview's second hand follows the same flag.
      findViewById(R.id.analog_content_layout).setVisibility(View.VISIBLE);
    } else {
      getSettings().setSecondHand("OFF");
      findViewById(R.id.analog_content_layout).setVisibility(View.INVISIBLE);
    }
    presenter.preview.setClockVisible(enabled);
  }
  
  public void setDateShown(boolean enabled) {
    // Date and name changes go through the presenter and are followed by syncWidth.
    presenter.setDateShown(enabled);
    presenter.syncWidth();
  }

  public boolean isDateShown() {
    return getSettings().isDateDisplayOn();
  }
  
  public void setBackgroundShown(boolean enabled) {
    if (enabled) {
      findViewById(R.id.background).setVisibility(View.VISIBLE);
      getSettings().setBackplateDisplay("ON");
      // The width is resynced only when the backplate is turned on; turning it off just hides the
      // view and keeps its space.
      presenter.syncWidth();
    } else {
      findViewById(R.id.background).setVisibility(View.INVISIBLE);
      getSettings().setBackplateDisplay("OFF");
    }
  }

  /**
   * While this is true, refreshPreview skips redraws. A caller can change several values in a row
   * and then redraw once through resumeUpdates.
   */
  private boolean updateSuspended;

  public void suspendUpdates() {
    updateSuspended = true;
  }

  public void resumeUpdates() {
    updateSuspended = false;
    refreshPreview();
  }

  void refreshPreview() {
    if (!updateSuspended) {
      presenter.updateImage();
    }
  }

  public void setAutoColorOn(boolean enabled) {
    getSettings().setAutoColorMode(enabled ? "ON" : "OFF");
    refreshPreview();
  }

  public void setCustomColorOn(boolean enabled) {
    getSettings().setCustomColorMode(enabled ? "ON" : "OFF");
    refreshPreview();
  }

  public void setColorizeOn(boolean enabled) {
    getSettings().setColorizeMode(enabled ? "ON" : "OFF");
    refreshPreview();
  }

  public void setDefaultColorsOn(boolean enabled) {
    getSettings().setDefaultColorMode(enabled ? "ON" : "OFF");
    refreshPreview();
  }

  public boolean isAutoColorOn() {
    return presenter.widgetInfo.isAutoColorOn();
  }
  
  public boolean isDefaultColorsOn() {
    return presenter.widgetInfo.isDefaultColorOn();
  }

  public boolean isCustomColorOn() {
    return presenter.widgetInfo.isCustomColorOn();
  }

  public boolean isColorizeOn() {
    return presenter.widgetInfo.isColorizeOn();
  }
  
  public void setCustomHue(int hue) {
    // Hue, saturation and value are changed on the settings' custom color object, and each setter
    // redraws unless updates are suspended.
    getSettings().getCustomColor().setHue(hue);
    refreshPreview();
  }
  
  public int getCustomHue() {
    return getSettings().getCustomColor().getHue();
  }
  
  public void setCustomSaturation(int saturation) {
    getSettings().getCustomColor().setSaturation(saturation);
    refreshPreview();
  }
  
  public int getCustomSaturation() {
    return getSettings().getCustomColor().getSaturation();
  }

  public void setCustomValue(int value) {
    getSettings().getCustomColor().setValue(value);
    refreshPreview();
  }
  
  public int getCustomValue() {
    return getSettings().getCustomColor().getValue();
  }
  
  public void setColorizeColor(int color) {
    // The color arrives as a packed RGB int and is stored as a ClockColor; getColorizeColor
    // converts it back with toRgb.
    getSettings().setColorizeColor(ClockColor.fromRgb(color));
    refreshPreview();
  }

  public int getColorizeColor() {
    return getSettings().getColorizeColor().toRgb();
  }
  
  public void setClockName(String clockName) {
    presenter.setNameText(clockName);
    presenter.syncWidth();
  }

  public void setNameOpacity(int opacity) {
    presenter.setNameOpacity(opacity);
  }

  public void setNameSize(int size) {
    presenter.setNameSize(size);
  }

  public void setDateSize(int size) {
    presenter.setDateSize(size);
  }

  public void setDateOpacity(int opacity) {
    presenter.setDateOpacity(opacity);
  }

  public String getClockName() {
    return getSettings().getLabel();
  }

  /**
   * Maps the stored case keyword to its localized label; any keyword other than the three listed
   * shows the normal-case label.
   */
  public String getClockNameCase() {

    switch (getSettings().getNameCase()) {
      case "INITCAP": return getResources().getString(R.string.lstr_case_first);
      case "LOWERCASE": return getResources().getString(R.string.lstr_case_lower);
      case "UPPERCASE": return getResources().getString(R.string.lstr_case_upper);
      default: return getResources().getString(R.string.lstr_case_normal);
    }
  }

  public String getDateCaseLabel() {
    switch (getSettings().getDateCase()) {
      case "INITCAP": return getResources().getString(R.string.lstr_case_first);
      case "LOWERCASE": return getResources().getString(R.string.lstr_case_lower);
      case "UPPERCASE": return getResources().getString(R.string.lstr_case_upper);
      default: return getResources().getString(R.string.lstr_case_normal);
    }
  }

  public String getDateCase() {
    return getSettings().getDateCase();
  }

  /**
   * The picker index order is normal 0, lowercase 1, uppercase 2 and initcap 3, which is not the
   * order the cases are tested in. Unknown values fall back to 0, and getDateCaseIndex uses the
   * same mapping.
   */
  public int getClockNameCaseIndex() {
    switch (getSettings().getNameCase()) {
      case "INITCAP": return 3;
      case "LOWERCASE": return 1;
      case "UPPERCASE": return 2;
      default: return 0;
    }
  }

  public int getDateCaseIndex() {
    switch (getSettings().getDateCase()) {
      case "INITCAP": return 3;
      case "LOWERCASE": return 1;
      case "UPPERCASE": return 2;
      default: return 0;
    }
  }

  public String getClockNameDisplay() {
    return AppUtils.getDisplayName(getSettings().getLabel());
  }

  public void setNameColor(int color) {
    presenter.setNameColor(color);
  }

  public int getNameColor() {
    return getSettings().getNameColor();
  }

  public String getNameFont() {
    // A blank stored font means the automatic choice, and the localized auto label is shown
    // instead of the stored value.
    if (AppUtils.isBlank(getSettings().getNameFont())) {
      return getResources().getString(R.string.lstr_auto);
    }

    return getSettings().getNameFont();
  }

  public void setNameFont(String font) {
    presenter.setNameTypeface(font);
  }

  /**
   * The case is stored first, so the label is re-cased against it. It is then pushed through
   * setClockName so the presenter redraws and syncs its width.
   */
  public void setClockNameCase(String nameCase) {
    getSettings().setNameCase(nameCase);
    getSettings().setLabel(WidgetUtils.changeCase(getSettings().getLabel(), nameCase));
    setClockName(getSettings().getLabel());
  }

  public int getFontIndex(String name) {
    // The search through the font file names ignores case. A name that is not found, or is null,
    // gives index 0, the same as the first font.
    for (int i = 0; i < DateFormatPatterns.FONT_FILES.length; i++) {
      if (DateFormatPatterns.FONT_FILES[i].equalsIgnoreCase(name)) {
        return i;
      }
    }
    return 0;
  }


  public String getDateFont() {
    if (AppUtils.isBlank(getSettings().getDateFont())) {
      return getResources().getString(R.string.lstr_auto);
    }

    return getSettings().getDateFont();
  }

  public void setDateFont(String font) {
    presenter.setDateTypeface(font);
    presenter.syncWidth();
  }

  public void setDateCase(String font, String date, String dateCase) {
    presenter.setDateCase(dateCase);
    presenter.syncWidth();
  }

  public void applyDateFormat(DialItem item) {
    presenter.applyDateFormat(item);
    presenter.syncWidth();
  }

  public WidgetKey getDateFormatKey() {
    return getSettings().getDateFormatKey();
  }

  public String getDateLanguage() {
    return getSettings().getDateLanguage();
  }

  public String getDateLanguageName() {
    return getSettings().getDateLanguageName();
  }

  public void setDateLanguage(String language) {
    getSettings().setDateLanguage(language);
  }

  public void setDateLanguageName(String name) {
    presenter.setDateLanguageName(name);
  }

  public void setDateColor(int color) {
    presenter.setDateColor(color);
  }

  public int getDateColor() {
    return getSettings().getDateColor();
  }

  public ClockColor getColorSettings() {
    return getSettings().getClockColor();
  }

  public void applyColorSettings(ClockColor clockColor) {
    ClockColorManager colorMan = ClockColorManager.getInstance(getApplicationContext());

    ClockColor colorSettings = getColorSettings();

    // Only the id and name come from the argument. Hue, saturation and value are looked up again
    // from the manager's theme with that id, so HSV values carried by clockColor are not used.
    colorSettings.setId(clockColor.getId());
    colorSettings.setName(clockColor.getName());
    colorSettings.setHue(colorMan.findThemeById(colorSettings.getId()).getHue());
    colorSettings.setSaturation(colorMan.findThemeById(colorSettings.getId()).getSaturation());
    colorSettings.setValue(colorMan.findThemeById(colorSettings.getId()).getValue());

    refreshPreview();
  }

  public void setBackplateAlpha(int alpha) {
    getSettings().setBackplateAlpha(alpha);
    // Alpha is stored as 0-255 and applied as a float; for example 128 becomes 128/255 ≈ 0.50.
    findViewById(R.id.background).setAlpha(getBackplateAlpha() / 255.0f);
  }

  public int getBackplateAlpha() {
    return getSettings().getBackplateAlpha();
  }

  public void setBackplateColor(int color) {
    getSettings().setBackplateColor(color);
    ImageView background = findViewById(R.id.background);
    // Alpha is applied again after the color, so the backplate keeps the stored opacity.
    background.setBackgroundColor(getSettings().getBackplateColor());
    background.setAlpha(getBackplateAlpha() / 255.0f);
  }

  public int getBackplateColor() {
    return getSettings().getBackplateColor();
  }
  
  public void setClockOpacity(int opacity) {
    getSettings().setDialAlpha(opacity);
    refreshPreview();
  }

  public int getClockOpacity() {
    return getSettings().getDialAlpha();
  }

  public int getNameOpacity() {
    return getSettings().getNameOpacity();
  }

  public int getNameSize() {
    return getSettings().getNameSizeValue();
  }

  public int getDateSize() {
    return getSettings().getDateSizeValue();
  }

  public int getDateOpacity() {
    return getSettings().getDateOpacity();
  }

  public boolean isBackplateEnabled() {

    return getSettings().isBackplateDisplayOn();
  }

  public int getTapAction() {
    return getSettings().getTapAction();
  }

  public String getTapActionLabel(int action) {
    return getSettings().getLabelForIndex(this,action);
  }

  public void setTapAction(int action) {
    getSettings().setTapAction(action);
  }

  /**
   * Resets the stored tap action of every widget; on success this screen's own tap action goes
   * back to 0 too.
   */
  public void resetTapActions(ResultCallback callback) {
    // The outcome depends on the color manager reporting itself empty. Only then is the tap action
    // set to 0 and onSuccess called; otherwise onFailure is called and nothing is changed.
    if (ClockColorManager.getInstance(this).isEmpty()) {
      setTapAction(0);
      callback.onSuccess();
    } else {
      callback.onFailure();
    }
  }

  public void setDialIndex(int index) {
    getSettings().setDial(index);
    refreshPreview();
  }

  public int getDialIndex() {
    return getSettings().getDial();
  }

  /*
   * previous settings
   */

  // keep a historical record of prefs for the properties that actually change
  private AppSettings savedSettings;

  /**
   * Subclasses can return false to skip loading the wallpaper in onCreate.
   */
  protected boolean shouldCreateSettings() { return true; }


  /**
   * Defaults are filled in before inserting. The result of insert is returned and becomes
   * shouldResetAlarm in notifyChanges. The update call runs only when isSaveAsDefaults() is true.
   */
  protected boolean saveSettingsChanged() {

    ClockColorManager colorManager = ClockColorManager.getInstance(getApplicationContext());


    AppSettings settings = WidgetUtils.ensureDefaults(getSettings());



    boolean shouldSetAlarm = colorManager.insert(settings);
    if (isSaveAsDefaults()) {
      colorManager.update(settings);
    }

    return shouldSetAlarm;
  }


  protected ArrayList<UpdateTrigger> buildChangeList(boolean shouldResetAlarm) {
    // When shouldResetAlarm is true, only General is returned. Otherwise each group of settings is
    // compared with savedSettings and adds its own trigger, so the list is empty when nothing in
    // those groups changed.
    ArrayList<UpdateTrigger> list = new ArrayList<>();
    if (shouldResetAlarm) {
      list.add(UpdateTrigger.General);
      return list;
    }

    // Text values are normalized and compared ignoring case, so changing a label only from "Home"
    // to "HOME" adds no ClockName trigger. Numeric values such as opacity, size adjustment and
    // color must match exactly.
    if (savedSettings.isLabelDisplayOn() != getSettings().isLabelDisplayOn() ||
        !AppUtils.normalize(savedSettings.getLabel()).equalsIgnoreCase(AppUtils.normalize(getSettings().getLabel())) ||
        !AppUtils.normalize(savedSettings.getNameFont()).equalsIgnoreCase(AppUtils.normalize(getSettings().getNameFont())) ||
        savedSettings.getNameOpacity()  != getSettings().getNameOpacity() ||
        !AppUtils.normalize(savedSettings.getNameCase()).equalsIgnoreCase(AppUtils.normalize(getSettings().getNameCase())) ||
        savedSettings.getNameSizeAdjust() != getSettings().getNameSizeAdjust() ||
        savedSettings.getNameColor()  != getSettings().getNameColor()) {
      list.add(UpdateTrigger.ClockName);
    }

    if ( savedSettings.getLocation() != getSettings().getLocation()) {
      //user changed time zone
      list.add(UpdateTrigger.Location);
    }


    // The date group also compares the format key with equals, so picking a different format alone
    // adds a Date trigger.
    if ((savedSettings.isDateDisplayOn() != getSettings().isDateDisplayOn()) ||
            !AppUtils.normalize(savedSettings.getDateFont()).equalsIgnoreCase(AppUtils.normalize(getSettings().getDateFont())) ||
            !AppUtils.normalize(savedSettings.getDateCase()).equalsIgnoreCase(AppUtils.normalize(getSettings().getDateCase())) ||
            savedSettings.getDateOpacity() != getSettings().getDateOpacity() ||
            savedSettings.getDateSizeAdjust() != getSettings().getDateSizeAdjust() ||
            !savedSettings.getDateFormatKey().equals(getSettings().getDateFormatKey()) ||
            !AppUtils.normalize(savedSettings.getDateLanguage()).equalsIgnoreCase(AppUtils.normalize(getSettings().getDateLanguage())) ||
            savedSettings.getDateColor() != getSettings().getDateColor()) {
      list.add(UpdateTrigger.Date);
    }

    if (savedSettings.isWeatherOn()   != getSettings().isWeatherOn() ||
        !savedSettings.getRefreshRate().equals( getSettings().getRefreshRate())) {

      list.add(UpdateTrigger.Weather);
    }

    // Any change to the color modes, custom HSV components, colorize RGB, dial alpha, dial index
    // or selected clock color gives one DialHSVA trigger.
    if ( savedSettings.isAutoColorOn() != getSettings().isAutoColorOn() ||
        savedSettings.isDefaultColorOn() != getSettings().isDefaultColorOn() ||
        savedSettings.isCustomColorOn() != getSettings().isCustomColorOn() ||
        savedSettings.isColorizeOn() != getSettings().isColorizeOn() ||
        savedSettings.getDialAlpha()   != getSettings().getDialAlpha() ||
        savedSettings.getCustomColor().getHue() != getSettings().getCustomColor().getHue() ||
        savedSettings.getCustomColor().getSaturation() != getSettings().getCustomColor().getSaturation() ||
        savedSettings.getCustomColor().getValue() != getSettings().getCustomColor().getValue() ||
        savedSettings.getColorizeColor().toRgb() != getSettings().getColorizeColor().toRgb() ||
        savedSettings.getDial() != getSettings().getDial() ||
        !savedSettings.getClockColor().equals(getSettings().getClockColor())) {
      list.add(UpdateTrigger.DialHSVA);
    }

    if (savedSettings.isBackplateDisplayOn() != getSettings().isBackplateDisplayOn() ||
        savedSettings.getBackplateColor()     != getSettings().getBackplateColor() ||
        savedSettings.getBackplateAlpha()     != getSettings().getBackplateAlpha()) {

      list.add(UpdateTrigger.BackplateHSVA);
    }

    if (savedSettings.isSecondHandOn() != getSettings().isSecondHandOn()) {
      list.add(UpdateTrigger.Seconds);
    }

    return list;
  }

  protected void resetSavedSettings() {
    // Called on every initPresenter and after each save on pause, so the baseline is the settings
    // as last shown or saved.
    savedSettings = new AppSettings(getSettings());
  }

  protected void finishOrReset() {
    // Settings are saved first, so the insert result decides whether notifyChanges sends General
    // or the detailed list.
    notifyChanges(saveSettingsChanged());

    // When finishing on pause is off, the screen closes after saving; when it is on, the screen
    // stays and only the baseline is retaken.
    if (!isFinishOnPause()) {
      finish();
    } else {
      resetSavedSettings();
    }
  }

  /**
   * A subclass returning false makes onPause skip saving, and finishOrReset then closes the screen
   * whenever it is called.
   */
  protected boolean isFinishOnPause() { return true; }

  // mode passed to the preview presenter; subclasses may override
  int getPresenterMode() { return 2; }


  private void notifyChanges(boolean shouldResetAlarm) {
    ArrayList<UpdateTrigger> list = buildChangeList(shouldResetAlarm);
    // The update request names only this widget, by id and grid size, while the second-hand timer
    // is refreshed from the list of all widgets loaded.
    SWApplication.requestUpdate(WidgetRefList.ofWidget(new WidgetRef(getSettings().getWidgetId(), getSettings().getGridSize())),
        list);
    SWApplication.updateSecondHandTimer(WidgetRefList.loadAll(this));
  }

  void showNoInternetDialog() {
    // canShowDialogs comes from the superclass; when it is false, no dialog is built.
    if (!canShowDialogs) { return; }

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getResources().getString(R.string.lts_alert_noinet_title));
    // The dialog is not cancelable, so the user must choose either Retry, which calls the
    // onRetryInternet hook, or Cancel, which also finishes the screen.
    builder.setMessage(getResources().getString(R.string.lts_alert_noinet))
        .setCancelable(false)
        .setPositiveButton(getResources().getString(R.string.lbl_noinet_retry), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            onRetryInternet();
            ScreenTracker.sendEvent(getTrackingName(), "ShowNoInternetDialog", "Retry");
            dialog.cancel();
          }
        })
        .setNegativeButton(getResources().getString(R.string.lbl_alert_cancel), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            ScreenTracker.sendEvent(getTrackingName(), "ShowNoInternetDialog", "Cancel");
            dialog.cancel();
            finish();
          }
        });
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Empty hook that subclasses can override to retry their network work when Retry is pressed.
   */
  void onRetryInternet() {
  }

}
